/*
 * Callbacks for the embedded server's start, stop and error events.
 */
package com.dallatia.camviewplus.tv.andserver;

public interface ServerListener {
    void onError(String message);

    void onStarted(String hostAddress, int port);

    void onStopped();
}
