package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import org.json.JSONException;

/**
 * Implementations report the stream's state through the returned code. JSON build or read problems
 * are thrown instead.
 */
public interface StreamErrorChecker {

    /**
     * Checks the stream of a specific stream type.
     * 
     * @param streamType The type of stream to check
     * @return The resulting error code
     * @throws JSONException If building or reading JSON fails
     */
    RSDefine.RSErrorCode checkStream(RSDefine.StreamType streamType) throws JSONException;
}
