package com.dallatia.camviewplus.tv.callback;

/**
 * 状态监听
 */
public interface StatusListener {

    /**
     * Delivers the new running state and a status code together.
     */
    void onStateChanged(boolean running, int code);
}
