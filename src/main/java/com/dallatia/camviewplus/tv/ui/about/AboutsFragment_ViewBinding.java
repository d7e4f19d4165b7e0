/*
 * Binds AboutsFragment's views by id and routes clicks on the plan, rate and privacy buttons to
 * its onViewClicked, then undoes all of it in unbind. The constructor writes the fragment's
 * package-visible fields directly, so the layout must already be inflated when it runs. It is the
 * Unbinder the fragment keeps from ButterKnife.bind. Each clickable view is kept here so unbind
 * can remove its listener.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class AboutsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value means the bindings were already cleared.
     */
    private AboutsFragment target;

    /**
     * The privacy button has no field on the fragment, so this reference is the only way to detach
     * its listener later.
     */
    private View privacyButtonView;
    private View rateButtonView;
    private View planButtonView;

    @UiThread
    public AboutsFragment_ViewBinding(final AboutsFragment target, View source) {
        this.target = target;

        // Fails with the given description if the id is missing from the inflated layout.
        target.aboutTvVersion = Utils.findRequiredViewAsType(source, R.id.about_tv_version, "field 'aboutTvVersion'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.about_btn_rate, "field 'aboutBtnRate' and method 'onViewClicked'");
        target.aboutBtnRate = Utils.castView(view, R.id.about_btn_rate, "field 'aboutBtnRate'", Button.class);
        rateButtonView = view;
        // The debouncing listener drops repeat clicks posted before the previous one is handled,
        // so one press calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_btn_plan, "field 'aboutBtnPlan' and method 'onViewClicked'");
        target.aboutBtnPlan = Utils.castView(view, R.id.about_btn_plan, "field 'aboutBtnPlan'", Button.class);
        planButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_btn_privacy, "method 'onViewClicked'");
        privacyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutsFragment target = this.target;
        // A second unbind throws, so the fragment may call this only once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the state reads as unbound from this point on.
        this.target = null;

        target.aboutTvVersion = null;
        target.aboutBtnRate = null;
        target.aboutBtnPlan = null;

        // Removing the listeners keeps the views from calling into the fragment after its fields
        // are null.
        rateButtonView.setOnClickListener(null);
        rateButtonView = null;
        planButtonView.setOnClickListener(null);
        planButtonView = null;
        privacyButtonView.setOnClickListener(null);
        privacyButtonView = null;
    }
}
