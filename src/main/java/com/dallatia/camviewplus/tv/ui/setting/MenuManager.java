package com.dallatia.camviewplus.tv.ui.setting;

/**
 * Holds the page that currently offers the menu.
 */
public final class MenuManager {
    private static final MenuManager INSTANCE = new MenuManager();
    public MenuProvider menuProvider;

    public static MenuManager getInstance() {
        return INSTANCE;
    }
}
