package com.dallatia.camviewplus.functions.command;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import org.json.JSONException;

/**
 * Sends one named command with its content; the returned code is the outcome, and JSON problems
 * surface as JSONException.
 */
public interface RemoteCommand {
    RSDefine.RSErrorCode getErrorCode();

    RSDefine.RSErrorCode sendCommand(String cmd, String content) throws JSONException;
}
