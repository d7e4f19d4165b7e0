package com.dallatia.camviewplus.uisdk;

/**
 * Variable ids of the uisdk bindings (generated as BR by the Android build): 0 means all
 * properties, and the Ptz panels' model uses the same id 2 as the other bindings' variable
 * (ShowModes.MODE_TWO).
 */
public class BR {
    public static final int _all = 0;
    public static final int model = 2;
}
