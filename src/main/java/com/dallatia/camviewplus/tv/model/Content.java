package com.dallatia.camviewplus.tv.model;

/**
 * The constructor leaves imageRes at zero, so callers must set it themselves.
 */
public class Content {
    private int type;
    public String text;
    public int imageRes;

    public Content(int type, String text) {
        this.type = type;
        this.text = text;
    }

}
