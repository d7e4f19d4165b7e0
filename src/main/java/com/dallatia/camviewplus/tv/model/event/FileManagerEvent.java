package com.dallatia.camviewplus.tv.model.event;

/**
 * Switches the file list into or out of select mode.
 */
public class FileManagerEvent {
    public boolean selectMode;
}
