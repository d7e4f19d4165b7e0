package com.dallatia.camviewplus.tv.model;

/**
 * The constructor leaves length at zero, so callers must set it themselves.
 */
public class Content {
    private int type;
    public String text;
    public int length;

    public Content(int type, String text) {
        this.type = type;
        this.text = text;
    }

}
