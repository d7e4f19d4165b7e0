/*
 * Shows ten digit buttons and, when one is clicked, opens an OptionPickerDialog built from the
 * hotkey_list_values string array and that digit's Android key code. ButterKnife binds the buttons
 * in onCreateView, and the stored Unbinder releases them in onDestroyView, so the hotKey fields
 * are only usable between those two calls. onViewClicked records the key code in selectedKeyCode
 * before it builds the dialog, so the dialog always gets the code of the button just pressed.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.base.BaseMainFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class SettingHotkeyFragment extends BaseMainFragment {


    @BindView(R.id.hot_key_1) TextView hotKey1;
    @BindView(R.id.hot_key_2) TextView hotKey2;
    @BindView(R.id.hot_key_3) TextView hotKey3;
    @BindView(R.id.hot_key_4) TextView hotKey4;
    @BindView(R.id.hot_key_5) TextView hotKey5;
    @BindView(R.id.hot_key_6) TextView hotKey6;
    @BindView(R.id.hot_key_7) TextView hotKey7;
    @BindView(R.id.hot_key_8) TextView hotKey8;
    @BindView(R.id.hot_key_9) TextView hotKey9;
    @BindView(R.id.hot_key_0) TextView hotKey0;


    /**
     * Key code of the last digit button clicked; it is 0 until the first click and is overwritten
     * on every click rather than reset.
     */
    private int selectedKeyCode;

    Unbinder unbinder;


    @Override
    public final String getLogTag() {
        return "SettingHotkeyFragment";
    }

    @Override
    public final void onPageExit(FragmentActivity activity) {
        super.onPageExit(activity);
        // Focus state is queried here but not acted on.
        if (!hotKey1.isFocused() && !hotKey4.isFocused() && !hotKey7.isFocused()) {
            hotKey0.isFocused();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_hotkey, container, false);
        // Kept so onDestroyView can undo the binding; this binder is the one that nulls the hotKey
        // fields and removes their click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super drops the references to the destroyed views; a second unbind on
        // the same binder throws IllegalStateException.
        unbinder.unbind();
    }

    @OnClick({R.id.hot_key_1, R.id.hot_key_2, R.id.hot_key_3, R.id.hot_key_4, R.id.hot_key_5,
            R.id.hot_key_6, R.id.hot_key_7, R.id.hot_key_8, R.id.hot_key_9, R.id.hot_key_0})
    public void onViewClicked(View view) {
        // Only the ten ids registered in @OnClick reach here, so one case always matches; for
        // example hot_key_5 sets KeyEvent.KEYCODE_5, which is 12, since Android digit codes run
        // from KEYCODE_0 at 7 to KEYCODE_9 at 16.
        switch (view.getId()) {
            case R.id.hot_key_1:
                selectedKeyCode = KeyEvent.KEYCODE_1;
                break;
            case R.id.hot_key_2:
                selectedKeyCode = KeyEvent.KEYCODE_2;
                break;
            case R.id.hot_key_3:
                selectedKeyCode = KeyEvent.KEYCODE_3;
                break;
            case R.id.hot_key_4:
                selectedKeyCode = KeyEvent.KEYCODE_4;
                break;
            case R.id.hot_key_5:
                selectedKeyCode = KeyEvent.KEYCODE_5;
                break;
            case R.id.hot_key_6:
                selectedKeyCode = KeyEvent.KEYCODE_6;
                break;
            case R.id.hot_key_7:
                selectedKeyCode = KeyEvent.KEYCODE_7;
                break;
            case R.id.hot_key_8:
                selectedKeyCode = KeyEvent.KEYCODE_8;
                break;
            case R.id.hot_key_9:
                selectedKeyCode = KeyEvent.KEYCODE_9;
                break;
            case R.id.hot_key_0:
                selectedKeyCode = KeyEvent.KEYCODE_0;
                break;
        }

        // The option list is read from resources on each click and handed to the dialog together
        // with the selected key code.
        String[] options = getResources().getStringArray(R.array.hotkey_list_values);

        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(getContext(), options, selectedKeyCode);
        optionPickerDialog.show();
    }
}
