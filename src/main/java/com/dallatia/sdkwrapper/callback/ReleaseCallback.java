/*
 * Callback with no arguments, signalling that a release has finished.
 */
package com.dallatia.sdkwrapper.callback;

public interface ReleaseCallback {
    void onFinished();
}
