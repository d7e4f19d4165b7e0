/*
 * No-op onMessage, so subclasses override it only when they need it.
 */
package com.dallatia.sdkwrapper.callback;

public abstract class AbstractMessageListener implements MessageCallback {

    @Override
    public void onMessage(String msg) {
    }
}
