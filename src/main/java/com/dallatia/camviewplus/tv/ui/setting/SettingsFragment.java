/*
 * Runs the settings page: three action buttons with a description panel that follows focus, plus a
 * button that opens the hotkey page. onAttach keeps the host MainActivity, onCreateView binds the
 * views, and onActivityCreated registers this fragment as the focus listener and labels the stream
 * button from the stored stream type. Clicks on the two clear buttons open confirm dialogs whose
 * OK runs clearAppCache or clearImageCache. The stream button opens an OptionPickerDialog whose
 * chosen label comes back through onError and is saved as a stream type, and the hotkey button
 * replaces frame_menu with SettingHotkeyFragment on the back stack.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.callback.ErrorListener;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.base.BaseMainFragment;
import com.dallatia.camviewplus.uisdk.dialog.AlertDialogFactory;

import java.io.File;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingsFragment extends BaseMainFragment implements View.OnFocusChangeListener, ErrorListener{


    @BindView(R.id.btn_clear_app_cache) Button mBtnClearAppCache;
    @BindView(R.id.btn_clear_image_cache) Button mBtnClearImageCache;
    @BindView(R.id.btn_stream_set) Button mBtnStreamSet;

    @BindView(R.id.tv_describe) TextView mTvDescribe;
    @BindView(R.id.ll_describe) LinearLayout mLayoutDescribe;

    Unbinder unbinder;

    /**
     * Host activity, set only when the fragment is attached to a MainActivity and reset to null in
     * onDetach; it is the context for dialogs, for config reads and writes, and for the fragment
     * transaction.
     */
    private MainActivity activity;

    /**
     * Stream type as stored under configMaxSizeStreamType; it stays -1 until onActivityCreated
     * reads it.
     */
    private int streamType = -1;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With any other host, activity stays null, so the page relies on being shown inside
        // MainActivity.
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final String getLogTag() {
        return "SettingsFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBtnClearAppCache.setOnFocusChangeListener(this);
        mBtnClearImageCache.setOnFocusChangeListener(this);
        mBtnStreamSet.setOnFocusChangeListener(this);

        // Reads the stored stream type and uses 1 when nothing has been saved yet.
        streamType = ConfigReader.getInt(activity, "configMaxSizeStreamType", 1);
        // Maps type to label: -1, 1 and 2 show the sub stream label, 0 the main and 4 the mobile;
        // for example a stored 2 shows the sub stream label, and a value such as 3 leaves the
        // layout's own text.
        switch (streamType) {
            case -1:
            case 1:
            case 2:
                mBtnStreamSet.setText(getString(R.string.MENU_SUB_STREAM));
                break;
            case 0:
                mBtnStreamSet.setText(getString(R.string.MENU_MAIN_STREAM));
                break;
            case 4:
                mBtnStreamSet.setText(getString(R.string.MENU_MOBILE_STREAM));
                break;
        }
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();

        // The focus listener only fires on changes, so on first show the panel is set from
        // whichever button already holds focus, and it is hidden when none does.
        if (mBtnClearAppCache.isFocused() || mBtnClearImageCache.isFocused() || mBtnStreamSet.isFocused()) {
            mLayoutDescribe.setVisibility(View.VISIBLE);
        } else {
            mLayoutDescribe.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * btn_hotkey_set has no field here; it is bound only for clicks.
     */
    @OnClick({R.id.btn_clear_app_cache, R.id.btn_clear_image_cache, R.id.btn_stream_set, R.id.btn_hotkey_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_app_cache:
                // OK runs clearAppCache and Cancel has no action, so nothing is cleared until the
                // user confirms.
                AlertDialogFactory.showDialog(activity,
                        getString(R.string.SETTING_DIALOG_TITLE),
                        getString(R.string.SETTING_DIALOG_CONTENT_CLEAR_APP_CACHE),
                        getString(R.string.SETTING_DIALOG_OK),
                        view1 -> clearAppCache(view1),
                        getString(R.string.SETTING_DIALOG_CANCEL),
                        null,
                        true);
                break;
            case R.id.btn_clear_image_cache:
                AlertDialogFactory.showDialog(activity,
                        getString(R.string.SETTING_DIALOG_TITLE),
                        getString(R.string.SETTING_DIALOG_CONTENT_CLEAR_IMAGE_CACHE),
                        getString(R.string.SETTING_DIALOG_OK),
                        view1 -> clearImageCache(view1),
                        getString(R.string.SETTING_DIALOG_CANCEL),
                        null,
                        true);
                break;
            case R.id.btn_stream_set:
                String[] options = getResources().getStringArray(R.array.setting_stream_values);
                // This fragment is passed as the listener, so the picked label arrives in onError.
                OptionPickerDialog optionPickerDialog = new OptionPickerDialog(activity, options, this);
                optionPickerDialog.show();
                break;
            case R.id.btn_hotkey_set:
                // The digit pad opens beside the page; back pops it.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_menu,
                        new SettingHotkeyFragment(), "SettingHotkeyFragment").addToBackStack(null).commit();
                break;
        }
    }

    /**
     * Static, so it uses no fragment state, and the view argument is ignored.
     */
    private static void clearImageCache(View view) {
        String dir = MediaFiles.baseDir;
        boolean isSpace;
        // A null or all-whitespace baseDir counts as no directory: for "   " the loop reaches the
        // end without a non-space character, isSpace becomes true and null is passed on, while for
        // "/media" the first character stops the loop with isSpace false.
        if (dir == null) {
            isSpace = true;
        } else {
            int i = 0;
            int len = dir.length();
            while (true) {
                if (i >= len) {
                    isSpace = true;
                    break;
                } else if (!Character.isWhitespace(dir.charAt(i))) {
                    isSpace = false;
                    break;
                } else {
                    ++i;
                }
            }
        }

        if (isSpace) {
            dir = null;
        }
        // Deletes the contents of baseDir rather than the folder itself when a directory was
        // found.
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(dir == null ? null : new File(dir));
        // The snapshots and recordings under baseDir went with it.
        FileManagerRepository.INSTANCE.files.clear();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus hides the panel, and gaining focus shows it. When focus moves between two
        // buttons, the loss comes before the gain, so the panel ends up visible with the new
        // button's text. When the page's view is removed it is already unbound, and its focused
        // button loses focus then.
        if (mLayoutDescribe == null) {
            return;
        }
        mLayoutDescribe.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

        // Only the three action buttons set text, and only on gaining focus, so a loss leaves the
        // old text in the hidden panel.
        switch (view.getId()) {
            case R.id.btn_clear_app_cache:
                if (hasFocus) {
                    mTvDescribe.setText(getString(R.string.SETTING_CLEAR_APP_CACHE_DESCRIBE));
                }
                break;
            case R.id.btn_clear_image_cache:
                if (hasFocus) {
                    mTvDescribe.setText(getString(R.string.SETTING_CLEAR_IMAGE_CACHE_DESCRIBE));
                }
                break;
            case R.id.btn_stream_set:
                if (hasFocus) {
                    mTvDescribe.setText(getString(R.string.SETTING_STREAM_SETTING_DESCRIBE));
                }
                break;
        }
    }

    @Override
    public final void onError(String label) {
        // A null label is ignored and nothing is saved.
        if (label != null) {
            // The button shows the picked label even when it matches none of the three known
            // labels.
            mBtnStreamSet.setText(label);
            // Labels are compared with the current locale's strings; for example picking the main
            // stream label sets 0, which onActivityCreated later shows as the main label again.
            if (label.equals(getString(R.string.MENU_MAIN_STREAM))) {
                streamType = 0;
            } else if (label.equals(getString(R.string.MENU_SUB_STREAM))) {
                streamType = 1;
            } else if (label.equals(getString(R.string.MENU_MOBILE_STREAM))) {
                streamType = 4;
            }
            // Saved for every non-null label; an unknown label saves the previous streamType
            // unchanged.
            ConfigReader.putInt(activity, "configMaxSizeStreamType", streamType);
        }
    }

    private void clearAppCache(View view) {
        // clearDirs empties the media folders, then the Files list is cleared to match.
        MediaFiles.clearDirs();
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        if (repository.files != null) {
            repository.files.clear();
        }
    }
}
