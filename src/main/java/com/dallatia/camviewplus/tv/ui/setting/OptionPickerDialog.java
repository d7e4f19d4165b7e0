package com.dallatia.camviewplus.tv.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallatia.camviewplus.tv.callback.ErrorListener;
import com.dallatia.camviewplus.tv.model.HotkeyModel;
import com.dallatia.camviewplus.tv.storage.HotkeyManager;

/**
 * Lists the given labels; picking one closes the dialog and either hands the label to the
 * listener (stream type) or binds it to the digit key keyCode in the hotkey table.
 */
public class OptionPickerDialog extends AlertDialog {

    final ListView optionList;

    public OptionPickerDialog(Context context, String[] options, ErrorListener listener) {
        this(context, options, listener, 0);
    }

    public OptionPickerDialog(Context context, String[] options, int keyCode) {
        this(context, options, null, keyCode);
    }

    private OptionPickerDialog(Context context, String[] options, ErrorListener listener, int keyCode) {
        super(context);
        optionList = new ListView(context);
        optionList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options));
        optionList.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onError(options[position]);
            } else {
                bindHotkey(keyCode, options[position]);
            }
        });
        setView(optionList);
    }

    /**
     * One row per key: a key bound before gets the new function.
     */
    private static void bindHotkey(int keyCode, String function) {
        HotkeyManager manager = HotkeyManager.getInstance();
        HotkeyModel hotkey = null;
        for (HotkeyModel model : manager.hotkeys) {
            if (model.keyValue == keyCode) {
                hotkey = model;
            }
        }
        if (hotkey == null) {
            hotkey = new HotkeyModel(null, keyCode, function);
            manager.hotkeys.add(hotkey);
        }
        hotkey.funcation = function;
        manager.hotkeyDao.insertOrReplace(hotkey);
    }
}
