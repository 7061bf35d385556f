/*
 * Ping for the P2P exchange with both fields set once in the constructor and only read afterwards;
 * getDataType always returns DATA_TYPE_PING.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

/**
 * Ping carrying the name and address of the sending device.
 */
public class PingMsg implements P2pModel {

    /**
     * Public type tag that tells a ping apart from other P2pModel payloads such as ErrorMessage.
     */
    public static final String DATA_TYPE_PING = "DATA_TYPE_PING";

    @SerializedName("deviceName")
    private String deviceName;

    @SerializedName("deviceAddress")
    private String deviceAddress;

    public PingMsg(String deviceName, String deviceAddress) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    @Override
    public String getDataType() {
        return DATA_TYPE_PING;
    }
}
