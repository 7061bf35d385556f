/*
 * Extra stored in Realm with its item name and count; Gson also maps totalPrice, which Realm does
 * not store.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.math.BigDecimal;

/**
 * A chosen extra (companion, luggage, ...): how many, and their total price.
 */
public class Extra extends RealmObject {

    @SerializedName("itemName")
    private String itemName;
    @SerializedName("amount")
    private int amount;
    @Ignore
    @SerializedName("totalPrice")
    private BigDecimal totalPrice;

    public Extra() {
    }

    public Extra(String itemName, int amount, BigDecimal totalPrice) {
        this.itemName = itemName;
        this.amount = amount;
        this.totalPrice = totalPrice;
    }

    public String getItemName() {
        return itemName;
    }

    public int getAmount() {
        return amount;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }
}
