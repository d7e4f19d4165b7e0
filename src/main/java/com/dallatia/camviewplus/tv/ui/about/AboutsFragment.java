/*
 * Shows the About page: a label with the app name and a fixed version text, a plan button that
 * opens a popup, a rate button that opens a dialog whose answer is stored through ConfigReader,
 * and a privacy button that starts PrivacyPolicyActivity. Views are bound in onCreateView and
 * released in onDestroyView through the kept Unbinder. The focus listener is attached in
 * onActivityCreated, after binding. planPopup is only created by that listener, so a click reuses
 * the popup built on the last focus gain.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.base.BaseMainFragment;

public class AboutsFragment extends BaseMainFragment {

    @BindView(R.id.about_tv_version) TextView aboutTvVersion;
    @BindView(R.id.about_btn_rate) Button aboutBtnRate;
    @BindView(R.id.about_btn_plan) Button aboutBtnPlan;
    /**
     * Replaced on every rate click; the confirm and cancel listeners read this field, so they
     * always dismiss the dialog from the latest click.
     */
    RateAppDialog rateDialog;
    /**
     * Set in onCreateView and used in onDestroyView; unbinding the same binding twice throws
     * IllegalStateException.
     */
    Unbinder unbinder;
    /**
     * Null until the plan button first gains focus; each later focus gain replaces it with a new
     * popup.
     */
    private AboutPlanPopup planPopup;

    public static AboutsFragment newInstance() {
        AboutsFragment fragment = new AboutsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The base class throws here if the host context does not implement
        // OnFragmentInteractionListener.
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_abouts, container, false);
        // Writes aboutTvVersion, aboutBtnRate and aboutBtnPlan and wires the three click handlers;
        // these fields stay null until this runs.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();
        String appName = getResources().getString(R.string.app_name);
        String appVersion = "1.0.1(build003)";
        // The label reads the app name, one space, then the version text.
        aboutTvVersion.setText(String.format("%s %s",appName,appVersion));

    }

    @Override
    public final void onUserVisible() {
        // The base class reports onFragmentResumed to the host listener.
        super.onUserVisible();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are null after this, so nothing may touch them until onCreateView binds
        // again.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so aboutBtnPlan is already bound; only the plan button gets
        // this listener, which is why the switch below has a single case.
        aboutBtnPlan.setOnFocusChangeListener(focusListener);
    }

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()){
                case R.id.about_btn_plan:
                    if(hasFocus){
                        // A fresh popup anchored on the plan button is built on every focus gain.
                        planPopup = new AboutPlanPopup(getActivity(),aboutBtnPlan);
                        planPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Clears the highlight when the popup closes, so the button does
                                // not stay selected after dismissal.
                                aboutBtnPlan.setSelected(false);
                            }
                        });
                        planPopup.show();
                        // Keeps the button highlighted while the popup is up; losing focus clears
                        // it again.
                        v.setSelected(true);
                    } else {
                        v.setSelected(false);
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.about_btn_plan, R.id.about_btn_rate,R.id.about_btn_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_btn_plan:
                // Null when the button is clicked without ever having gained focus, so the click
                // then does nothing.
                if(planPopup!=null){
                    planPopup.show();
                }
                break;
            case R.id.about_btn_rate:
                rateDialog = new RateAppDialog(getContext());
                rateDialog.titleText = getString(R.string.ABOUT_RATE_DIALOG_TITLE);
                rateDialog.setConfirmAction(getString(R.string.ABOUT_RATE_DIALOG_CONFIRM), new RateAppDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm stores evaluateState as true before closing.
                        ConfigReader.put(getContext(),
                                "evaluateState", true);
                        rateDialog.dismiss();
                    }
                });
                rateDialog.setCancelAction(getString(R.string.ABOUT_RATE_DIALOG_CANCEL), new RateAppDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        rateDialog.dismiss();
                        // Cancel closes first, then stores the current time in milliseconds under
                        // installDate.
                        ConfigReader.put(getContext(),
                                "installDate", System.currentTimeMillis());
                    }
                });
                rateDialog.show();
                // The window size is applied after show().
                RateAppDialog.setWindowSize(rateDialog,getContext());
                break;
            case R.id.about_btn_privacy:
                // Opened without the isShowAgreeLayout extra, so the activity reads that flag as
                // false.
                startActivity(new Intent(getContext(), PrivacyPolicyActivity.class));
                break;
        }
    }

    @Override
    public final String getLogTag() {
        return "AboutsFragment";
    }

}
