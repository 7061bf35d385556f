/*
 * Fare price stored in Realm, mapped by Gson from value and symbol; the value is settable, the
 * symbol is read-only here.
 */
package com.quatelin.paymodels.models.fixedroute;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.math.BigDecimal;

/**
 * Price of a fare product, in hundredths (250 is 2.50), with its currency symbol.
 */
public class Price extends RealmObject {

    @SerializedName("value")
    private int mValue;
    @SerializedName("symbol")
    private String mSymbol;

    public Price() {
    }

    public Price(int value) {
        mValue = value;
    }

    /**
     * Returns BigDecimal.valueOf(mValue) at scale 0, so 250 gives 250, not 2.50.
     */
    public BigDecimal getRealValue() {
        return BigDecimal.valueOf(mValue);
    }

    public void setValue(int value) {
        mValue = value;
    }

    public String getSymbol() {
        return mSymbol;
    }

    @Override
    public String toString() {
        // Symbol and raw hundredths with no separator: symbol "$" and 250 print as "Price: $250".
        return "Price: " + mSymbol + mValue;
    }
}
