/*
 * Bundles one grid input for the event bus: a kind code, a value and a MotionEvent; the
 * one-argument form keeps kind 4, a scroll distance.
 */
package com.dallatia.camviewplus.uisdk.RSGridView;

public final class RSGridEvent {
    Object event;
    Object value;
    int kind = 4;
    public RSGridEvent(Object value){
        this.value = value;
    }

    public RSGridEvent(int kind, Object value, Object event){
        this.kind = kind;
        this.event = event;
        this.value = value;
    }
}
