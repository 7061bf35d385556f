/*
 * Payload for the validator with message, details and timestamp, set once in the constructor;
 * getDataType always returns DATA_TYPE_ERROR.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

/**
 * Error reported to the hand-held validator.
 */
public class ErrorMessage implements P2pModel {

    /**
     * Public type tag that tells this payload apart from other P2pModel types.
     */
    public static final String DATA_TYPE_ERROR = "DATA_TYPE_ERROR";

    @SerializedName("message")
    private String message;

    @SerializedName("details")
    private String details;

    /**
     * Sent as text in whatever format the caller passes.
     */
    @SerializedName("timestamp")
    private String timestamp;

    public ErrorMessage(String message, String details, String timestamp) {
        this.message = message;
        this.details = details;
        this.timestamp = timestamp;
    }

    @Override
    public String getDataType() {
        return DATA_TYPE_ERROR;
    }
}
