/*
 * Contract for something that can be started with load and stopped with cancel.
 */
package com.dallatia.camviewplus.tv.callback;

public interface Loader {
    void load();

    void cancel();
}
