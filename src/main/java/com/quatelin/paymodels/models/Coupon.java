/*
 * Coupon stored in Realm and mapped by Gson with a long primary key; it has only constructors and
 * getters, so its values are set once at construction.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A ticket that pays a fare. value is in hundredths; total is value times the selected count in
 * the decimal amount.
 */
public class Coupon extends RealmObject {

    /**
     * Primary key, so ids must be unique within Realm's coupon table.
     */
    @PrimaryKey
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private int value;
    @SerializedName("selectedCount")
    private int selectedCount;
    @SerializedName("total")
    private double total;

    public Coupon() {
    }

    /**
     * The arguments take selectedCount before value, unlike the field order; both are int, so a
     * swap would compile unnoticed.
     */
    public Coupon(long id, String name, int selectedCount, int value, double total) {
        this.id = id;
        this.name = name;
        this.selectedCount = selectedCount;
        this.value = value;
        this.total = total;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public double getTotal() {
        return total;
    }
}
