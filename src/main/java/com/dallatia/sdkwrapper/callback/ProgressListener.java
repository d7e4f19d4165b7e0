/*
 * Callback that receives progress updates as a single string.
 */
package com.dallatia.sdkwrapper.callback;

public interface ProgressListener {
    void onProgress(String result);
}
