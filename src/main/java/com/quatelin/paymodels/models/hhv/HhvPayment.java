/*
 * Holds one payment amount and its fare media as a Realm-stored object that Gson fills from the
 * "amount" and "fare_media" keys.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HhvPayment extends RealmObject {

    @PrimaryKey
    public transient Integer id;

    @SerializedName("amount")
    public Integer amount;

    @SerializedName("fare_media")
    public String fareMedia;

    public HhvPayment() {
    }
}
