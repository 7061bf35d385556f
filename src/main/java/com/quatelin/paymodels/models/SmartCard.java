/*
 * Smart card stored in Realm and mapped by Gson, keyed by its String id; its getters and setters
 * are plain field access. SmartCardReader sends id, keyA, keyB, iv, secret and accessCode, in that
 * order, as POLL fields, and userId is not sent.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A rider's smart card with the keys the card reader needs to read it.
 */
public class SmartCard extends RealmObject {

    /**
     * String primary key; the same id is the first card field sent in POLL.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;
    /**
     * The JSON key is snake case, user_id, unlike the camelCase keys of the other fields.
     */
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("keyA")
    private String keyA;
    @SerializedName("keyB")
    private String keyB;
    @SerializedName("iv")
    private String iv;
    /**
     * A null key field reaches the reader as an empty field, not as the text "null".
     */
    @SerializedName("secret")
    private String secret;
    @SerializedName("accessCode")
    private String accessCode;

    public SmartCard() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getKeyA() {
        return keyA;
    }

    public void setKeyA(String keyA) {
        this.keyA = keyA;
    }

    public String getKeyB() {
        return keyB;
    }

    public void setKeyB(String keyB) {
        this.keyB = keyB;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }
}
