package com.dallatia.camviewplus.uisdk;

/**
 * Variable and property ids of the uisdk bindings (generated as BR by the Android build): 0 means
 * all properties, 1 is MenuItem's name, and 2 is the model variable of every binding here.
 */
public class BR {
    public static final int _all = 0;
    public static final int name = 1;
    public static final int model = 2;
}
