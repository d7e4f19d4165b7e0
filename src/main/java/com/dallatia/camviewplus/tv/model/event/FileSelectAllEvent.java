package com.dallatia.camviewplus.tv.model.event;

/**
 * Selects (a = true) or clears (a = false) every file of the list.
 */
public class FileSelectAllEvent {
    public boolean a;
}
