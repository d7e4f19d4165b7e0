package com.dallatia.camviewplus.functions.command;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import org.json.JSONException;

/**
 * Records a session to a file: startRecord writes the recording to fileName (and a picture to
 * pictureName), stopRecord ends it; the returned code is the outcome, and JSON problems surface as
 * JSONException.
 */
public interface RemoteCommand {
    RSDefine.RSErrorCode stopRecord();

    RSDefine.RSErrorCode startRecord(String fileName, String pictureName) throws JSONException;
}
