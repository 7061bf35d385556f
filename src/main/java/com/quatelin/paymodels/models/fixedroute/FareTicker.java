/*
 * Describes a purchasable fare as a Realm object keyed by its identifier and filled from JSON by
 * Gson: its price, availability window, route, payment medium and display colour. A count, set to
 * zero by both constructors, is changed by setCount, increment and decrement. Price-related calls
 * delegate to the Price object, so it must be set before getValue, setValue or toString are used.
 */
package com.quatelin.paymodels.models.fixedroute;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.math.BigDecimal;
import java.util.Date;

public class FareTicker extends RealmObject {
    /**
     * These are values that mType may hold; nothing in this class compares mType against them.
     */
    public static final String TYPE_MONTHLY = "Monthly";
    public static final String TYPE_FREE = "Free";
    public static final String TYPE_DISCOUNT = "Discount";
    public static final String TYPE_GREEN = "Green";
    public static final String TYPE_BLUE = "Blue";
    public static final String TYPE_CASH = "Cash";
    public static final String TYPE_MOBILE = "Mobile";
    /**
     * The only constant this class reads, in isSmartcard.
     */
    public static final String MEDIUM_SMARTCARD = "SmartCard";

    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    /**
     * As Realm's primary key, each stored fare needs a distinct identifier; saving another with
     * the same one either conflicts with or replaces the stored entry, depending on the Realm call
     * used.
     */
    @SerializedName("identifier")
    @PrimaryKey
    private String mSku;
    @SerializedName("ticker_type")
    private String mType;
    @SerializedName("price")
    private Price mPrice;
    @SerializedName("agency")
    private String mAgency;
    /**
     * Here "available_from" feeds the start time and "available_to" feeds the end time.
     */
    @SerializedName("available_from")
    private Date mAvailableStartTime;
    @SerializedName("available_to")
    private Date mAvailableEndTime;
    @SerializedName("route_identifier")
    private String mRouteIdentifier;
    @SerializedName("route_identifier_alias")
    private String mRouteIdentifierAlias;
    @SerializedName("payment_medium")
    private String mPaymentMedium;
    @SerializedName("ticker_fare_name")
    private String mFareName;
    @SerializedName("ticker_fare_name_alias")
    private String mFareNameAlias;

    /**
     * Package-private, unlike the other fields, yet still mapped by Gson from "count" and stored
     * by Realm.
     */
    @SerializedName("count")
    int mCount;

    @SerializedName("colour")
    private String mColor;

    /**
     * Static and not final, so Realm and Gson skip it, and reassigning it changes the indentation
     * of toString output for every instance.
     */
    public static String TAB = "    ";

    /**
     * Only the count is set; mPrice stays null until setPrice or deserialisation fills it.
     */
    public FareTicker() {
        setCount(0);
    }

    public FareTicker(String name, String description, String type, int value) {
        setCount(0);
        setName(name);
        setDescription(description);
        setType(type);
        // The int is wrapped in a new Price, so getValue afterwards returns whatever
        // Price.getRealValue derives from it.
        setPrice(new Price(value));
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Delegates to mPrice and throws NullPointerException when no price has been set.
     */
    public BigDecimal getValue() {
        return mPrice.getRealValue();
    }

    public void setValue(int value) {
        mPrice.setValue(value);
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Returns this so calls can be chained, as in new FareTicker().setCount(3).
     */
    public FareTicker setCount(int count) {
        mCount = count;
        return this;
    }

    public void increment() {
        mCount++;
    }

    /**
     * There is no lower bound: from 0, one call leaves the count at -1.
     */
    public void decrement() {
        mCount--;
    }

    public String getColor() {
        return mColor;
    }

    /**
     * Color.parseColor accepts forms such as "#FF0000", giving 0xFFFF0000, and throws
     * IllegalArgumentException for a string it cannot read.
     */
    public int getColorInt() {
        return Color.parseColor(mColor);
    }

    public void setColor(String color) {
        mColor = color;
    }

    public Date getAvailableStartTime() {
        return mAvailableStartTime;
    }

    public void setAvailableStartTime(Date availableStartTime) {
        mAvailableStartTime = availableStartTime;
    }

    public Date getAvailableEndTime() {
        return mAvailableEndTime;
    }

    public void setAvailableEndTime(Date availableEndTime) {
        mAvailableEndTime = availableEndTime;
    }

    public String getRouteIdentifier() {
        return mRouteIdentifier;
    }

    public void setRouteIdentifier(String routeIdentifier) {
        mRouteIdentifier = routeIdentifier;
    }

    public String getAgency() {
        return mAgency;
    }

    public void setAgency(String agency) {
        mAgency = agency;
    }

    public Price getPrice() {
        return mPrice;
    }

    public void setPrice(Price price) {
        mPrice = price;
    }

    public String getRouteIdentifierAlias() {
        return mRouteIdentifierAlias;
    }

    public void setRouteIdentifierAlias(String routeIdentifierAlias) {
        mRouteIdentifierAlias = routeIdentifierAlias;
    }

    public String getPaymentMedium() {
        return mPaymentMedium;
    }

    public void setPaymentMedium(String paymentMedium) {
        mPaymentMedium = paymentMedium;
    }

    public String getFareName() {
        return mFareName;
    }

    public void setFareName(String fareName) {
        mFareName = fareName;
    }

    public String getFareNameAlias() {
        return mFareNameAlias;
    }

    public void setFareNameAlias(String fareNameAlias) {
        mFareNameAlias = fareNameAlias;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public boolean isSmartcard() {
        // The constant comes first so that a null payment medium yields false instead of throwing.
        return MEDIUM_SMARTCARD.equals(mPaymentMedium);
    }

    @Override
    public String toString() {
        // Calls mPrice.toString() directly, so a ticker without a price throws here rather than
        // printing null.
        return "FareTicker" +
                " \n" + TAB + "Name: " + mName +
                "\n" + TAB + "FareName: " + mFareName +
                "\n" + TAB + "FareNameAlias: " + mFareNameAlias +
                "\n" + TAB + "Description: " + mDescription +
                "\n" + TAB + "Type: " + mType +
                "\n" + TAB + mPrice.toString() +
                "\n" + TAB + "Count: " + mCount +
                "\n" + TAB + "color: " + mColor +
                "\n" + TAB + "availableStart: " + mAvailableStartTime +
                "\n" + TAB + "availableEnd: " + mAvailableEndTime +
                "\n" + TAB + "routeIdentifier: " + mRouteIdentifier +
                "\n" + TAB + "routeIdentifierAlias: " + mRouteIdentifierAlias +
                "\n" + TAB + "paymentMedium: " + mPaymentMedium +
                "\n" + TAB + "identifier: " + mSku +
                "\n" + TAB + "agency: " + mAgency;
    }
}
