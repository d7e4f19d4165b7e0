/*
 * Prints what the application's start set up (database file, version, write-ahead logging, row
 * counts of each table, privacy policy, crash handler), then drives StartupActivity and
 * MainActivity, saving a PNG and the visible texts of each screen under target/start. The device
 * is added and given time to connect before MainActivity is built, so the activity starts with one
 * device in the repository. Each page is opened by clicking its title, after which the main looper
 * is advanced and background image loads are given time before the screen is drawn.
 */
package com.dallatia.camviewplus.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.policy.PrivacyPolicyHolder;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under its host (Robolectric): run with
 * {@code mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}. Robolectric creates
 * DallaTiaApplication as the manifest names it; this prints what its start did.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Where the screens are written. */
    private static final File SCREENS = new File("target/start");

    @Test
    public void start() throws Exception {
        // The instance Robolectric created from the manifest when the test started.
        DallaTiaApplication app = DallaTiaApplication.getInstance();
        System.out.println("== Application " + app.getClass().getName() + " started");
        System.out.println("database: " + DaoHolder.helper.getDatabaseName()
                + " (version " + DaoHolder.database.getVersion()
                + ", WAL " + DaoHolder.database.isWriteAheadLoggingEnabled() + ")");
        Cursor cursor = DaoHolder.database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY name", null);
        while (cursor.moveToNext()) {
            String table = cursor.getString(0);
            // Table names come from sqlite_master and are put in double quotes so each is read as
            // an identifier in the SQL.
            Cursor count = DaoHolder.database.rawQuery("SELECT count(*) FROM \"" + table + "\"", null);
            // count(*) always yields one row, which moveToFirst positions on before getInt.
            count.moveToFirst();
            System.out.println("  table " + table + ": " + count.getInt(0) + " rows");
            count.close();
        }
        cursor.close();
        System.out.println("privacy policy: " + PrivacyPolicyHolder.current.getClass().getSimpleName()
                + " " + PrivacyPolicyHolder.current.getUrl());
        System.out.println("uncaught exception handler: " + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());

        // StartupActivity: the signature check stays in force, so under the host it warns
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Runs the work the activity posted, so its warning dialog exists before getLatestDialog
        // looks for it.
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        screen("startup-warning", warning.getWindow().getDecorView(), "StartupActivity warning");

        // behind the check: MainActivity, the recorder stand-in serving one device
        DeviceModel model = new DeviceModel();
        model.devName = "DVR-Lab";
        model.address = "127.0.0.1";
        model.port = 9000;
        model.password = "123456";
        RSDevice device = new RSDevice(model);
        // Adding the device starts its login, which goes on off the main thread.
        DeviceRepository.INSTANCE.addDevice(device);
        // At most 500 rounds of 20 ms, about 10 s, running the main looper each round; the test
        // goes on even if the device never connected and only prints the state.
        for (int i = 0; i < 500 && !device.connected.get(); i++) {
            Thread.sleep(20);
            idle();
        }
        System.out.println("== device " + model.devName + " " + model.address + ":" + model.port
                + " connected: " + device.connected.get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        HorizontalGridView titles = main.findViewById(R.id.hg_title);
        // Only the titles laid out as children of the grid are visited; screens are numbered from
        // 1 in bar order.
        for (int i = 0; i < titles.getChildCount(); i++) {
            TextView title = titles.getChildAt(i).findViewById(R.id.tv_title);
            title.performClick();
            // lets the pager's scroll to the page finish
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // and images that load in the background (Glide) arrive
            Thread.sleep(300);
            idle();
            // e.g. the first title "Live" gives main-1-live.png.
            screen("main-" + (i + 1) + "-" + title.getText().toString().toLowerCase(),
                    main.getWindow().getDecorView(), "MainActivity page " + title.getText());
        }
        // Preview on the Devices page opens the device on the Live page
        titles.getChildAt(2).findViewById(R.id.tv_title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.btn_dev_preview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen("main-8-device-preview", main.getWindow().getDecorView(), "MainActivity after Preview on the Devices page");
        // Ends the device's connection so it does not outlive the test.
        device.logout();
    }

    private static void idle() {
        // Runs the main-looper tasks due now without moving the clock on, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a PNG of the view and prints the texts it shows. */
    private static void screen(String name, View view, String what) throws IOException {
        SCREENS.mkdirs();
        File png = new File(SCREENS, name + ".png");
        // The bitmap takes the view's laid-out size; a view never laid out has width 0, which
        // createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        System.out.println("== " + what + " (" + png.getPath() + ", " + view.getWidth() + "x" + view.getHeight() + ")");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out and line breaks become spaces, so each text prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // of the pager's pages only the one shown
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    collectTexts(child, texts);
                }
            }
        }
    }
}
