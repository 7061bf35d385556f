/*
 * A not-paid reason stored in Realm and mapped by Gson: a Long primary key, its text and an active
 * flag, set only through the constructor.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A reason for recording a ride as not paid.
 */
public class Reason extends RealmObject {

    /**
     * Boxed Long, so a Reason parsed without an id has a null key.
     */
    @PrimaryKey
    @SerializedName("id")
    private Long id;
    @SerializedName("reason")
    private String reason;
    /**
     * A primitive boolean, so it is false when active is absent from the JSON.
     */
    @SerializedName("active")
    private boolean active;

    public Reason() {
    }

    public Reason(Long id, String reason, boolean active) {
        this.id = id;
        this.reason = reason;
        this.active = active;
    }

    public Long getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public boolean getActive() {
        return active;
    }
}
