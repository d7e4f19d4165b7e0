/*
 * Callback that receives a single string for each warning.
 */
package com.dallatia.sdkwrapper.callback;

public interface WarningListener {
    void onWarning(String sign);
}
