package com.dallatia.camviewplus.tv.callback;

/**
 * 状态监听
 */
public interface StatusListener {

    /**
     * Delivers the item's new focus state and its position together.
     */
    void onStateChanged(boolean hasFocus, int position);
}
