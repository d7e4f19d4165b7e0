package com.dallatia.sdkwrapper.callback;

public interface SearchCallback {
    /**
     * One found device as a JSON string; null ends the search.
     */
    void onMessage(String msg);
}
