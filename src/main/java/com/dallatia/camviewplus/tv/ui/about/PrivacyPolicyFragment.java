/*
 * Shows the current privacy policy page in a WebView and reports the user's agree or disagree
 * choice to the host through its Loader callback. onAttach keeps the host as both activity and
 * callback when it is a PrivacyPolicyActivity. onCreate runs through an AspectJ lifecycle aspect,
 * whose closure calls performCreate to read the host's showAgreeLayout flag and the page URL. Each
 * onResume loads that URL, and the WebViewClient switches the progress bar, buttons and offline
 * tip as loading ends or fails.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.callback.Loader;
import com.dallatia.camviewplus.tv.policy.PrivacyPolicyHolder;
import com.dallatia.camviewplus.uisdk.fragment.BaseFragment;

/**
 * Privacy policy fragment
 */

public class PrivacyPolicyFragment extends BaseFragment {

    // Static join point describing the execution of onCreate
    private static final org.aspectj.lang.JoinPoint.StaticPart ON_CREATE_STATIC_PART;

    /**
     * Set by ButterKnife.bind in onCreateView and used once in onDestroyView to clear the bound
     * fields.
     */
    Unbinder unbinder;
    @BindView(R.id.privacy_webview)
    WebView privacyWebview;
    @BindView(R.id.btn_disagree)
    Button btnDisagree;
    @BindView(R.id.btn_agree)
    Button btnAgree;
    @BindView(R.id.no_internet_tips)
    TextView noInternetTips;
    @BindView(R.id.privacy_progressbar)
    ProgressBar privacyProgressbar;

    /**
     * Stays false when the host is not a PrivacyPolicyActivity, so the buttons are then never
     * revealed after a load.
     */
    private boolean agreeLayoutVisible;
    private String pageUrl;
    /**
     * Null before onAttach, after onDetach, or when the host is another activity; the click
     * handler checks it each time.
     */
    Loader callback;
    private PrivacyPolicyActivity activity;

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PrivacyPolicyFragment.java", PrivacyPolicyFragment.class);
        ON_CREATE_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.dallatia.camviewplus.tv.ui.about.PrivacyPolicyFragment", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 93);
    }

    public static PrivacyPolicyFragment newInstance() {
        Bundle args = new Bundle();

        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PrivacyPolicyActivity) {
            activity = (PrivacyPolicyActivity) context;
            callback = (Loader) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
        callback = null;
    }

    // Body of onCreate, invoked through the aspect's around advice
    static final void performCreate(PrivacyPolicyFragment fragment, Bundle savedInstanceState) {
        // Runs before the host is read. onAttach has already run by now, so activity is set
        // whenever the host is a PrivacyPolicyActivity.
        fragment.superOnCreate(savedInstanceState);

        PrivacyPolicyActivity activity = fragment.activity;
        if (activity != null) {
            fragment.agreeLayoutVisible = activity.showAgreeLayout;
        }
        // Read once per creation. A later change of PrivacyPolicyHolder.current does not reach
        // this fragment until it is created again.
        fragment.pageUrl = PrivacyPolicyHolder.current.getUrl();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ON_CREATE_STATIC_PART, this, this, savedInstanceState);
        app.aop.aspect.lifecycle.LifecycleAspect.aspectOf();
        // Order matters: PrivacyPolicyFragmentInvoker.run reads the fragment at index 0 and the
        // bundle at index 1.
        Object[] state = {this, savedInstanceState, joinPoint};
        // The body in performCreate, and with it super.onCreate, runs only if the around advice
        // proceeds on this closure.
        app.aop.aspect.lifecycle.LifecycleAspect.aroundOnCreate(new PrivacyPolicyFragmentInvoker(state).linkClosureAndJoinPoint());
    }

    @Override
    public String getLogTag() {
        return "PrivacyPolicyFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Both buttons take no press until either one first takes focus; they stay enabled, as a
        // disabled view takes no focus. Each listener then clears both listeners, so this happens
        // once.
        btnAgree.setClickable(false);
        btnDisagree.setClickable(false);
        btnAgree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnAgree.setClickable(true);
                    btnDisagree.setClickable(true);

                    btnAgree.setOnFocusChangeListener(null);
                    btnDisagree.setOnFocusChangeListener(null);
                }
            }
        });
        btnDisagree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnAgree.setClickable(true);
                    btnDisagree.setClickable(true);

                    btnAgree.setOnFocusChangeListener(null);
                    btnDisagree.setOnFocusChangeListener(null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied on every resume, and loadUrl restarts the page each time, so returning to this
        // screen reloads it and shows the progress bar again.
        WebSettings webSettings = privacyWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLoadsImagesAutomatically(true);
        privacyWebview.setWebChromeClient(new WebChromeClient());
        privacyWebview.setWebViewClient(webViewClient);
        privacyWebview.loadUrl(pageUrl);
    }

    /**
     * Created with the fragment, so it exists before the first onResume installs it. Its callbacks
     * touch the bound views, which are valid only between onCreateView and onDestroyView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            privacyProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            privacyProgressbar.setVisibility(View.GONE);
            // Buttons appear only after a page finishes, and only when the host asked for the
            // agree layout.
            if (agreeLayoutVisible) {
                btnAgree.setVisibility(View.VISIBLE);
                btnDisagree.setVisibility(View.VISIBLE);
            }
        }

        // On a load failure the progress bar and both buttons are hidden, and the offline tip is
        // shown in their place.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            privacyProgressbar.setVisibility(View.GONE);
            btnAgree.setVisibility(View.GONE);
            btnDisagree.setVisibility(View.GONE);
            noInternetTips.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Must run before unbind, which sets privacyWebview to null.
        privacyWebview.destroy();
        unbinder.unbind();
    }

    /**
     * Reached through the debouncing listeners of the generated binding. Agree asks the host to
     * load and disagree asks it to cancel; either does nothing while detached.
     */
    @OnClick({R.id.btn_agree, R.id.btn_disagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                if (null != callback) {
                    callback.load();
                }
                break;
            case R.id.btn_disagree:
                if (null != callback) {
                    callback.cancel();
                }
                break;
        }
    }

    /**
     * Lets the static performCreate reach the superclass onCreate, which only an instance method
     * of this class can call through super.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
