package com.dallatia.camviewplus.tv.model;

/**
 * A remote-control digit key (keyValue, a KeyEvent code) bound to a function (table HOTKEY_MODEL).
 */
public class HotkeyModel {
    public Long primaryKey;
    public int keyValue;
    public String funcation;

    public HotkeyModel(Long primaryKey, int keyValue, String funcation) {
        this.primaryKey = primaryKey;
        this.keyValue = keyValue;
        this.funcation = funcation;
    }
}
