/*
 * Callback that receives a string result on success or on failure.
 */
package com.dallatia.sdkwrapper.callback;

public interface ResultListener {

    void onSuccess(String result);

    void onFailure(String result);

}
