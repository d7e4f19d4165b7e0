/*
 * Device event holding an int type, a private payload with no getter shown, and an extra that only
 * the three-argument constructor sets.
 */
package com.dallatia.camviewplus.tv.model.event;

public class RSDeviceEvent {
    public int eventType;
    private Object payload;
    public Object extra;

    public RSDeviceEvent(int eventType, Object payload) {
        this.eventType = eventType;
        this.payload = payload;
    }

    public RSDeviceEvent(int eventType, Object payload, Object extra) {
        this.eventType = eventType;
        this.extra = extra;
        this.payload = payload;
    }
}
