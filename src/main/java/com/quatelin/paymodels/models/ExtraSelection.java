package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * An extra that can be chosen; price is the decimal price of one, as text (for example "2.50").
 */
public class ExtraSelection extends RealmObject {

    @SerializedName("itemName")
    private String itemName;
    @SerializedName("amount")
    private int amount;
    /**
     * Parse with new BigDecimal(price) to keep exact cents: "2.50" stays 2.50. A null price makes
     * that constructor throw.
     */
    @SerializedName("price")
    private String price;

    public ExtraSelection() {
    }

    public ExtraSelection(String itemName, int amount, String price) {
        this.itemName = itemName;
        this.amount = amount;
        this.price = price;
    }

    public String getItemName() {
        return itemName;
    }

    public int getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }
}
