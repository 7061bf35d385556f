/*
 * Records one smartcard tap as a Realm object that is also Serializable and converts to and from
 * JSON with Gson: device, time, card, pass, outcome and source address. jsonToString and fromJSON
 * each build a default Gson, which reads and writes the annotated fields directly. The JSON keys
 * are therefore the snake_case names given below, not the getter names.
 */
package com.quatelin.paymodels.models.fixedroute;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class SmartcardTapDTO extends RealmObject implements Serializable {

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("card_id")
    public String cardId;

    @SerializedName("pass_name")
    public String passName;

    @SerializedName("pass_sku")
    public String passSku;

    @SerializedName("from_ip")
    public String fromIp;

    @SerializedName("from_port")
    public Integer fromPort;

    /**
     * Compare against SUCCESS_STATUS (1) or FAILURE_STATUS (2); the setter accepts any Integer,
     * including null.
     */
    @SerializedName("tap_status")
    public Integer tapStatus;

    /**
     * These are static and not final, so neither Gson nor Realm stores them, and any code can
     * reassign the values for all callers.
     */
    public static int SUCCESS_STATUS = 1;
    public static int FAILURE_STATUS = 2;

    public SmartcardTapDTO() {
    }

	/**
	 * Here tapStatus comes before fromIp and fromPort, unlike the field order.
	 */
	public SmartcardTapDTO(String deviceId,
						   String timestamp,
						   String cardId,
						   String passName,
						   String passSku,
						   Integer tapStatus,
						   String fromIp,
						   Integer fromPort) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.cardId = cardId;
        this.passName = passName;
        this.passSku = passSku;
        this.tapStatus = tapStatus;
        this.fromIp = fromIp;
        this.fromPort = fromPort;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPassName() {
        return passName;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }

    public String getPassSku() {
        return passSku;
    }

    public void setPassSku(String passSku) {
        this.passSku = passSku;
    }

    public String getFromIp() {
        return fromIp;
    }

    public void setFromIp(String fromIp) {
        this.fromIp = fromIp;
    }

    public Integer getFromPort() {
        return fromPort;
    }

    public void setFromPort(Integer fromPort) {
        this.fromPort = fromPort;
    }

    public Integer getTapStatus() {
        return this.tapStatus;
    }

    public void setTapStatus(Integer tapStatus) {
        this.tapStatus = tapStatus;
    }

    /**
     * A default Gson omits null fields, so a tap with no tapStatus yields JSON without a
     * "tap_status" key.
     */
    public String jsonToString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        // Leaves out tapStatus and wraps fromPort in quotes even though it is a number.
        return "SmartcardTapDTO{" +
                "deviceId='" + deviceId + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", cardId='" + cardId + '\'' +
                ", passName='" + passName + '\'' +
                ", passSku='" + passSku + '\'' +
                ", fromIp='" + fromIp + '\'' +
                ", fromPort='" + fromPort + '\'' +
                '}';
    }

    /**
     * Missing keys leave fields null and unknown keys are ignored. Null or empty input returns
     * null, and malformed JSON throws JsonSyntaxException.
     */
    public static SmartcardTapDTO fromJSON(String jsonString){
        Gson gson = new Gson();
        return gson.fromJson(jsonString, SmartcardTapDTO.class);
    }
}
