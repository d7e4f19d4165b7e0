package com.dallatia.camviewplus.tv.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.policy.PrivacyPolicyHolder;
import com.dallatia.camviewplus.tv.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PrivacyPolicyPageTest {

    private static PrivacyPolicyActivity open(boolean agreeLayout) {
        MainScreen.enableClicks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class);
        if (agreeLayout) {
            intent.putExtra("isShowAgreeLayout", true);
        }
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePolicyThenAgreeTurnsReportingOn() {
        PrivacyPolicyActivity activity = open(true);
        WebView web = activity.findViewById(R.id.privacy_webview);
        String url = PrivacyPolicyHolder.current.getUrl();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View agree = activity.findViewById(R.id.btn_agree);
        assertEquals(View.GONE, agree.getVisibility());

        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_disagree).getVisibility());
        agree.performClick();
        assertTrue(ConfigReader.getBoolean(activity, "enableBugly"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeTurnsReportingOff() {
        ConfigReader.putBoolean(RuntimeEnvironment.getApplication(), "enableBugly", true);
        PrivacyPolicyActivity activity = open(true);
        WebView web = activity.findViewById(R.id.privacy_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, PrivacyPolicyHolder.current.getUrl());
        activity.findViewById(R.id.btn_disagree).performClick();
        assertFalse(ConfigReader.getBoolean(activity, "enableBugly"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readOnlyPageShowsNoButtonsAndTheNoInternetTextOnError() {
        PrivacyPolicyActivity activity = open(false);
        WebView web = activity.findViewById(R.id.privacy_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, PrivacyPolicyHolder.current.getUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_agree).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet_tips).getVisibility());

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED",
                PrivacyPolicyHolder.current.getUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_tips).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.privacy_progressbar).getVisibility());
    }
}
