package com.dallatia.sdkwrapper.callback;

/**
 * A login status alone, or a report type with its message.
 */
public interface MessageListener {

    void onStatus(String sign);

    void onMessage(String sign, String msg);

}
