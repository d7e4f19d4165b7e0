/*
 * Declares one query through which an object reports whether it is checked.
 */
package com.dallatia.camviewplus.tv.callback;

/**
 * 可选中
 */
public interface Checkable {

    boolean isChecked();
}
