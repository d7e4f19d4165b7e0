package com.dallatia.sdkwrapper.callback;

/**
 * Two overloads: a sign alone, or a sign with a message.
 */
public interface MessageListener {

    void onMessage(String sign);

    void onMessage(String sign, String msg);

}
