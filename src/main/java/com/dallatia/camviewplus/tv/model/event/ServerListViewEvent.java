/*
 * Server-list event with an int code; the payload constructor always sets code 5, and the int
 * constructor leaves payload null.
 */
package com.dallatia.camviewplus.tv.model.event;

public class ServerListViewEvent {
    public int eventCode;
    public Object payload;

    public ServerListViewEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public ServerListViewEvent(Object payload) {
        this.eventCode = 5;
        this.payload = payload;
    }
}
