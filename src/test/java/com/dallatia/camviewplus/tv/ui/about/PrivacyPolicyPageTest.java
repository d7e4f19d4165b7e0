/*
 * Tests PrivacyPolicyActivity, which loads the current policy URL from PrivacyPolicyHolder into a
 * WebView. The page callbacks are driven by hand through the shadow WebViewClient. onPageFinished
 * reveals the agree and disagree buttons only when the activity was opened with isShowAgreeLayout,
 * and onReceivedError shows the no-internet text. Choosing a button with the D-pad sets the
 * enableBugly preference to match and finishes the activity.
 */
package com.dallatia.camviewplus.tv.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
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

    /**
     * The extra is added only when agreeLayout is true, so the read-only case launches with no
     * extra at all.
     */
    private static PrivacyPolicyActivity open(boolean agreeLayout) {
        MainScreen.enableClicks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class);
        if (agreeLayout) {
            intent.putExtra("isShowAgreeLayout", true);
        }
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePolicyThenTheRemoteAgreesOrDisagrees() {
        // Runs the same flow once for each button; each pass starts the flag at the opposite
        // value, so the final assertion proves the click changed it.
        for (boolean agree : new boolean[]{true, false}) {
            ConfigReader.putBoolean(RuntimeEnvironment.getApplication(), "enableBugly", !agree);
            PrivacyPolicyActivity activity = open(true);
            WebView web = activity.findViewById(R.id.privacy_webview);
            String url = PrivacyPolicyHolder.current.getUrl();
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            View button = activity.findViewById(agree ? R.id.btn_agree : R.id.btn_disagree);
            // The buttons stay hidden until the page has finished loading.
            assertEquals(View.GONE, button.getVisibility());

            // Robolectric loads no real page, so the finish callback is invoked directly with the
            // same URL.
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            assertEquals(View.VISIBLE, button.getVisibility());
            // once the buttons are laid out: down from the page onto Agree, right onto Disagree, OK
            MainScreen.settle();
            MainScreen.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
            if (!agree) {
                MainScreen.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            assertTrue(button.isFocused());
            MainScreen.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            // Agree stores true and Disagree stores false.
            assertEquals(agree, ConfigReader.getBoolean(activity, "enableBugly"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void readOnlyPageShowsNoButtonsAndTheNoInternetTextOnError() {
        PrivacyPolicyActivity activity = open(false);
        WebView web = activity.findViewById(R.id.privacy_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, PrivacyPolicyHolder.current.getUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_agree).getVisibility());
        // A successful load on the read-only page keeps the no-internet text hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet_tips).getVisibility());

        // Calls the four-argument onReceivedError overload, which takes an error code, a
        // description and the failing URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED",
                PrivacyPolicyHolder.current.getUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_tips).getVisibility());
        // The error also hides the progress bar.
        assertEquals(View.GONE, activity.findViewById(R.id.privacy_progressbar).getVisibility());
    }
}
