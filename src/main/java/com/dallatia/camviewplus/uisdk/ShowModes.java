package com.dallatia.camviewplus.uisdk;

/**
 * Named showMode values; OpenGLSurfaceView also tests raw modes 5 and 7.
 */
public final class ShowModes {
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
}
