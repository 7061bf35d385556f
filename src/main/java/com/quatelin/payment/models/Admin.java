package com.quatelin.payment.models;

import com.google.gson.annotations.SerializedName;

/**
 * Admin credentials sent to log in on behalf of an agency.
 */
public class Admin {

    @SerializedName("agencyId")
    private String agencyId;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    /**
     * Values are stored as given. None is checked for null or empty.
     */
    public Admin(String agencyId, String username, String password) {
        this.agencyId = agencyId;
        this.username = username;
        this.password = password;
    }
}
