/*
 * Pairs a numeric id with a display name; toString prints both fields as Title{id=...,
 * name='...'}.
 */
package com.dallatia.camviewplus.tv.model;

public class Title {
    public long id;
    public String name;

    public Title(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "Title{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
