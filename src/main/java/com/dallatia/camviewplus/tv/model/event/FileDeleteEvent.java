package com.dallatia.camviewplus.tv.model.event;

/**
 * Posted after files were deleted, so the file pages reload.
 */
public class FileDeleteEvent {
}
