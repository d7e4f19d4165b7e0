/*
 * Lazily creates one shared holder for the hotkey DAO and an in-memory hotkey list; hotkeyDao
 * starts null and is set from outside.
 */
package com.dallatia.camviewplus.tv.storage;

import com.dallatia.camviewplus.db.HotkeyModelDao;
import com.dallatia.camviewplus.tv.model.HotkeyModel;

import java.util.ArrayList;
import java.util.List;

public final class HotkeyManager {
    private static HotkeyManager instance;

    public HotkeyModelDao hotkeyDao;
    public List<HotkeyModel> hotkeys = new ArrayList<>();

    private HotkeyManager() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized HotkeyManager getInstance(){
        if (instance == null) {
            instance = new HotkeyManager();
        }
        return instance;
    }
}
