package com.dallatia.sdkwrapper.callback;

public interface MessageCallback {
    /**
     * A playback status arrives as a JSON string with a "status" key.
     */
    void onMessage(String msg);
}
