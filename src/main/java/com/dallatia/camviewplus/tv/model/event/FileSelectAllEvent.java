package com.dallatia.camviewplus.tv.model.event;

/**
 * Selects (selected = true) or clears (selected = false) every file of the list.
 */
public class FileSelectAllEvent {
    public boolean selected;
}
