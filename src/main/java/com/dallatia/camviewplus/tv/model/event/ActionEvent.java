package com.dallatia.camviewplus.tv.model.event;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

/**
 * A menu or page action for the pages listening on the EventBus; data is the action's argument or
 * null.
 */
public class ActionEvent {
    public RSDefine.ActionEventType type;
    public Object data;

    public ActionEvent(RSDefine.ActionEventType type) {
        this.type = type;
    }

    public ActionEvent(RSDefine.ActionEventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
