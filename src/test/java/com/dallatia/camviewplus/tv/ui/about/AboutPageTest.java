/*
 * Checks the About page of MainActivity. Before each test the main screen is opened, switched to
 * the About header, and its AboutsFragment is pulled from the fragment manager; after each test
 * MainScreen.finish closes it. Tests click the rate, plan and privacy buttons, then read results
 * from the latest dialog, the fragment's popup, the queue of started activities and ConfigReader
 * preferences. The plan popup is a private field of the fragment, so it is reached by reflection.
 */
package com.dallatia.camviewplus.tv.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AboutPageTest {

    @After
    public void tearDown() {
        // Paired with MainScreen.start in openAbout.
        MainScreen.finish();
    }

    private MainActivity activity;
    private AboutsFragment about;

    @Before
    public void openAbout() {
        activity = MainScreen.start();
        MainScreen.open(activity, activity.getString(R.string.header_title_about));
        // get() throws if the About header did not attach an AboutsFragment, which fails setup at
        // once.
        about = (AboutsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AboutsFragment).findFirst().get();
    }

    /**
     * Clicks the rate button and idles the main looper so the dialog is shown; the cast fails if
     * the latest dialog is not a RateAppDialog.
     */
    private RateAppDialog openRateDialog() {
        activity.findViewById(R.id.about_btn_rate).performClick();
        MainScreen.idle();
        RateAppDialog dialog = (RateAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void showsTheVersion() {
        TextView version = activity.findViewById(R.id.about_tv_version);
        // Expects exactly the app name, a space, then the version and build label.
        assertEquals(activity.getString(R.string.app_name) + " 1.0.1(build003)", version.getText().toString());
    }

    @Test
    public void rateDialogShowsTheStoreCodeAndRemembersTheChoice() {
        RateAppDialog dialog = openRateDialog();
        assertEquals(activity.getString(R.string.ABOUT_RATE_DIALOG_TITLE),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.img_qr)).getDrawable());
        // The time is taken before cancel so the installDate that cancel writes can be checked to
        // be no earlier than this moment.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ConfigReader.getLong(activity, "installDate") >= before);
        // Cancel leaves evaluateState false; confirm on the second dialog below sets it true.
        assertFalse(ConfigReader.getBoolean(activity, "evaluateState"));

        MainScreen.idle();
        dialog = openRateDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ConfigReader.getBoolean(activity, "evaluateState"));
    }

    @Test
    public void planPopupAgreeOpensThePolicyToAgreeAndDisagreeTurnsReportingOff() {
        // Reporting is switched on first so the disagree click has something to turn off.
        ConfigReader.putBoolean(activity, "enableBugly", true);
        // The popup opens on focus rather than click, so the fragment's focus listener is called
        // with focus gained on the plan button.
        about.focusListener.onFocusChange(about.aboutBtnPlan, true);
        AboutPlanPopup popup = planPopup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_disagree).performClick();
        assertFalse(popup.isShowing());
        assertFalse(ConfigReader.getBoolean(activity, "enableBugly"));
        // Disagree only clears the flag and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        about.focusListener.onFocusChange(about.aboutBtnPlan, true);
        planPopup().getContentView().findViewById(R.id.tv_agree).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        // isShowAgreeLayout set to true asks the policy page for its agree and disagree buttons;
        // the privacy button below sends it false or leaves it out.
        assertTrue(started.getBooleanExtra("isShowAgreeLayout", false));
    }

    @Test
    public void privacyButtonOpensThePolicyToRead() {
        activity.findViewById(R.id.about_btn_privacy).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("isShowAgreeLayout", false));
    }

    /**
     * Reads the fragment's private planPopup field and turns any reflective failure into an
     * AssertionError, so the test fails instead of erroring.
     */
    private AboutPlanPopup planPopup() {
        try {
            java.lang.reflect.Field field = AboutsFragment.class.getDeclaredField("planPopup");
            field.setAccessible(true);
            return (AboutPlanPopup) field.get(about);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
