/*
 * Driver stored in Realm and mapped from server JSON by Gson, with a boxed Long id as primary key;
 * plain getters and setters, with password and token kept out of toString.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The logged-in driver; its token authorizes the calls to the agency server.
 */
public class Driver extends RealmObject {

    @PrimaryKey
    @SerializedName("driverId")
    private Long id;
    /**
     * Filled by Gson from driverPassword, but it has no getter or setter here.
     */
    @SerializedName("driverPassword")
    private String password;
    /**
     * Left out of toString, so logging a Driver does not print the token.
     */
    @SerializedName("authToken")
    private String authToken;
    @SerializedName("agencyDesignator")
    private String agencyDesignator;
    /**
     * A primitive boolean, so it stays false when status is absent from the JSON.
     */
    @SerializedName("status")
    private boolean status;

    public Driver() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAgencyDesignator() {
        return agencyDesignator;
    }

    public void setAgencyDesignator(String agencyDesignator) {
        this.agencyDesignator = agencyDesignator;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints only id, agency designator and status.
        return "Driver{" +
                "id=" + id +
                ", agencyDesignator='" + agencyDesignator + '\'' +
                ", status=" + status +
                '}';
    }
}
