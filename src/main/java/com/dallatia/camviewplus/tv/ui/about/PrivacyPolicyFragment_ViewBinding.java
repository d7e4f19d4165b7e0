/*
 * ButterKnife binding made by ButterKnife.bind in PrivacyPolicyFragment.onCreateView. It looks up
 * each required view in the inflated root, stores it in the fragment's fields and routes clicks on
 * both buttons to onViewClicked. unbind, called from onDestroyView, clears those fields and the
 * click listeners and may run only once.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
    private PrivacyPolicyFragment target;

    private View disagreeView;
    private View agreeView;

    @UiThread
    public PrivacyPolicyFragment_ViewBinding(final PrivacyPolicyFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type makes the lookup throw, with the quoted text
        // naming the field in the message.
        target.privacyWebview = Utils.findRequiredViewAsType(source, R.id.privacy_webview, "field 'privacyWebview'", WebView.class);
        view = Utils.findRequiredView(source, R.id.btn_disagree, "field 'btnDisagree' and method 'onViewClicked'");
        target.btnDisagree = Utils.castView(view, R.id.btn_disagree, "field 'btnDisagree'", Button.class);
        // The raw view is kept so unbind can still remove its listener after the fragment field is
        // cleared.
        disagreeView = view;
        // The debouncing listener drops a further click that arrives before the reset it posts
        // after the first one has run, so a quick double press calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onViewClicked'");
        target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.noInternetTips = Utils.findRequiredViewAsType(source, R.id.no_internet_tips, "field 'noInternetTips'", TextView.class);
        target.privacyProgressbar = Utils.findRequiredViewAsType(source, R.id.privacy_progressbar, "field 'privacyProgressbar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyPolicyFragment target = this.target;
        // A null target marks the bindings as already cleared, so a second call throws instead of
        // touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.privacyWebview = null;
        target.btnDisagree = null;
        target.btnAgree = null;
        target.noInternetTips = null;
        target.privacyProgressbar = null;

        disagreeView.setOnClickListener(null);
        disagreeView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
