package com.dallatia.camviewplus.tv.ui.setting;

/**
 * A page that offers a MENU-key menu (the live page).
 */
public interface MenuProvider {
}
