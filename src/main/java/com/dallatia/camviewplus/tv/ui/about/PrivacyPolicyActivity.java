/*
 * Hosts PrivacyPolicyFragment and stores the user's choice: load saves enableBugly as true, cancel
 * saves it as false, and each then finishes the activity. The fragment gets all of the launching
 * intent's extras as its arguments and calls back through the Loader interface.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.callback.Loader;

public class PrivacyPolicyActivity extends FragmentActivity implements Loader {

    boolean showAgreeLayout;
    private PrivacyPolicyFragment policyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        if(getIntent()!=null){
            // Defaults to false when the extra is absent.
            showAgreeLayout = getIntent().getBooleanExtra("isShowAgreeLayout",false);
        }
        policyFragment = PrivacyPolicyFragment.newInstance();
        policyFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.privacy_fragment, policyFragment).commit();
        // Assigned right after commit(), which runs asynchronously, so the callback is already set
        // when the fragment's lifecycle starts.
        policyFragment.callback = this;
    }



    @Override
    public final void load() {
        ConfigReader.put(this,"enableBugly",true);
        finish();
    }

    @Override
    public final void cancel() {
        ConfigReader.put(this,"enableBugly",false);
        finish();
    }
}
