/*
 * Opens the Settings tab of a fresh MainActivity for each test and finishes it afterwards. Each
 * test drives one setting and checks where it lands: ConfigReader, the media folders, the shared
 * FileManagerRepository list, the hotkey table or the description panel. pick reads the labels of
 * the option dialog shown last and clicks one row. mediaFile writes a one-byte file and registers
 * it in the files list, so clearing shows both on disk and in the list.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.HotkeyModel;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SettingsPageTest {

    @After
    public void tearDown() {
        // Closes the activity started in openSettings so the next test starts fresh.
        MainScreen.finish();
    }

    private MainActivity activity;

    @Before
    public void openSettings() {
        activity = MainScreen.start();
        MainScreen.open(activity, activity.getString(R.string.header_title_settings));
    }

    /** Picks row n of the option dialog shown last and returns its labels. */
    private static String[] pick(int n) {
        // Relies on the latest dialog, so it must be called right after the click that opens a
        // picker.
        OptionPickerDialog picker = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        String[] labels = new String[picker.optionList.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (String) picker.optionList.getItemAtPosition(i);
        }
        // Clicks with no row view, using n as both position and id. The dialog must close on
        // selection.
        picker.optionList.performItemClick(null, n, n);
        assertFalse(picker.isShowing());
        MainScreen.idle();
        return labels;
    }

    private static File mediaFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        // The media folder may not exist yet in a fresh test run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // One byte makes the file non-empty.
            out.write(1);
        }
        FileManagerRepository.INSTANCE.files.add(new FileItemData(file));
        return file;
    }

    @Test
    public void streamTypeStoresMainSubOrMobileForTheLivePage() {
        Button stream = activity.findViewById(R.id.btn_stream_set);
        // Sub stream is the default shown label.
        assertEquals(activity.getString(R.string.MENU_SUB_STREAM), stream.getText().toString());
        // Row 0 stores 0, row 1 stores 1 and row 2 stores 4. A missing key reads back as -9 and
        // fails the check.
        int[] codes = {0, 1, 4};
        for (int i = 0; i < codes.length; i++) {
            stream.performClick();
            String[] labels = pick(i);
            assertEquals(activity.getString(R.string.MENU_MAIN_STREAM), labels[0]);
            assertEquals(activity.getString(R.string.MENU_SUB_STREAM), labels[1]);
            assertEquals(activity.getString(R.string.MENU_MOBILE_STREAM), labels[2]);
            assertEquals(codes[i], ConfigReader.getInt(activity, "configMaxSizeStreamType", -9));
            // The button then shows the label of the chosen row.
            assertEquals(labels[i], stream.getText().toString());
        }
    }

    @Test
    public void clearAppCacheEmptiesTheMediaFoldersAndTheFilesList() throws IOException {
        File image = mediaFile(MediaFiles.imagesDir, "1%^%Dev%^%2%^%Ch%^%1700000000000.jpg");
        activity.findViewById(R.id.btn_clear_app_cache).performClick();
        MainScreen.idle();
        // The negative button leaves the file in place.
        MainScreen.clickDialog(R.id.btn_neg);
        assertTrue(image.exists());

        activity.findViewById(R.id.btn_clear_app_cache).performClick();
        MainScreen.idle();
        // Confirming deletes the file but keeps the folder itself, and empties the shared files
        // list.
        MainScreen.clickDialog(R.id.btn_pos);
        assertFalse(image.exists());
        assertTrue(new File(MediaFiles.imagesDir).isDirectory());
        assertTrue(FileManagerRepository.INSTANCE.files.isEmpty());
    }

    @Test
    public void clearImageCacheEmptiesTheCacheAndTheFilesListFollows() throws IOException {
        // A file in the image cache folder, also listed in the files list, so both disappear on
        // confirm.
        File cached = mediaFile(MediaFiles.glideDir, "1%^%Dev%^%2%^%Ch%^%1700000000000.jpg");
        activity.findViewById(R.id.btn_clear_image_cache).performClick();
        MainScreen.idle();
        MainScreen.clickDialog(R.id.btn_pos);
        assertFalse(cached.exists());
        assertTrue(FileManagerRepository.INSTANCE.files.isEmpty());
    }

    @Test
    public void describePanelFollowsTheFocusedItem() {
        View panel = activity.findViewById(R.id.ll_describe);
        TextView text = activity.findViewById(R.id.tv_describe);
        // The stream button's listener is fed other views too, showing it picks the text from the
        // view passed in.
        View.OnFocusChangeListener focus = activity.findViewById(R.id.btn_stream_set).getOnFocusChangeListener();
        focus.onFocusChange(activity.findViewById(R.id.btn_clear_image_cache), true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(activity.getString(R.string.SETTING_CLEAR_IMAGE_CACHE_DESCRIBE), text.getText().toString());
        // Losing focus on one item and gaining it on another keeps the panel shown with the new
        // text. Losing focus with no new gain hides it.
        focus.onFocusChange(activity.findViewById(R.id.btn_clear_image_cache), false);
        focus.onFocusChange(activity.findViewById(R.id.btn_stream_set), true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(activity.getString(R.string.SETTING_STREAM_SETTING_DESCRIBE), text.getText().toString());
        focus.onFocusChange(activity.findViewById(R.id.btn_stream_set), false);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void hotkeyPadBindsOneFunctionPerDigitKey() {
        activity.findViewById(R.id.btn_hotkey_set).performClick();
        MainScreen.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SettingHotkeyFragment"));

        // Key 3 first takes row 1, then row 0. The second choice replaces the first rather than
        // adding a row.
        activity.findViewById(R.id.hot_key_3).performClick();
        // The labels from the first dialog are used to check all later choices, which assumes each
        // key's dialog lists the same functions.
        String[] functions = pick(1);
        MainScreen.idle();
        activity.findViewById(R.id.hot_key_3).performClick();
        pick(0);
        activity.findViewById(R.id.hot_key_0).performClick();
        pick(6);

        // Sorted by key code so KEYCODE_0 comes before KEYCODE_3, giving two rows: key 0 with
        // function 6 and key 3 with function 0.
        List<HotkeyModel> rows = DaoHolder.daoSession.hotkeyModelDao.queryBuilder().orderAsc(
                com.dallatia.camviewplus.db.HotkeyModelDao.Properties.keyValue).list();
        assertEquals(2, rows.size());
        assertEquals(KeyEvent.KEYCODE_0, rows.get(0).keyValue);
        assertEquals(functions[6], rows.get(0).funcation);
        assertEquals(KeyEvent.KEYCODE_3, rows.get(1).keyValue);
        assertEquals(functions[0], rows.get(1).funcation);

        // back closes the pad again
        activity.onBackPressed();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SettingHotkeyFragment"));
    }
}
