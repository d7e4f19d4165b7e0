/*
 * Callback that receives an error described only by a message string.
 */
package com.dallatia.camviewplus.tv.callback;

public interface ErrorListener {

    void onError(String message);

}
