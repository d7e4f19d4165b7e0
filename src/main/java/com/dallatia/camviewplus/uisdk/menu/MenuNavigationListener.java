/*
 * Receives D-pad left and right presses for the focused menu item; returning true from the right
 * handler keeps focus in place.
 */
package com.dallatia.camviewplus.uisdk.menu;

public interface MenuNavigationListener {
    boolean onDPadKeyRight(MenuItem item);
    boolean onDPadKeyLeft(MenuItem item);
}
