/*
 * Realm-stored fixed-route product that Gson fills from JSON. It pairs a string identifier with
 * the FareTicker read from the "attributes" object, and the accessors only read and write these
 * two fields.
 */
package com.quatelin.payment.models;

import com.google.gson.annotations.SerializedName;
import com.quatelin.paymodels.models.fixedroute.FareTicker;

import io.realm.RealmObject;

/**
 * The Class Product
 * defines products for fixed route fare
 */
public class Product extends RealmObject {

    @SerializedName("identifier")
    private String identifier;

    /**
     * The JSON key differs from the field name, so this annotation alone links "attributes" to
     * this field.
     */
    @SerializedName("attributes")
    private FareTicker fareTicker;

    /**
     * getters and setter
     */

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public FareTicker getFareTicker() {
        return fareTicker;
    }

    public void setFareTicker(FareTicker fareTicker) {
        this.fareTicker = fareTicker;
    }
}
