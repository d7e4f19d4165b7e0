/*
 * Receives PTZ commands in a one-shot form and a continuous start/stop form.
 */
package com.dallatia.camviewplus.uisdk.ptz;

public interface PtzControlListener {
    void sendCommand(String cmd, int step);

    void sendCommand(String cmd, int step, String continuous);
}
