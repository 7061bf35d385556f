/*
 * Describes the rider on a trip as a Realm object keyed by trip id, holding name, contact, fare,
 * balance, smart card, trip info and attendant details that Gson fills from the JSON keys named in
 * the annotations. getDataType tags it as a rider for code that handles P2pModel values. The
 * realmGet$ and realmSet$ methods implement the Realm proxy interface by reading and writing the
 * public fields directly.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;
import com.quatelin.paymodels.models.P2pModel;
import com.quatelin.paymodels.models.SmartCard;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quatelin_paymodels_models_hhv_RiderRealmProxyInterface;

public class Rider extends RealmObject implements P2pModel, com_quatelin_paymodels_models_hhv_RiderRealmProxyInterface {

    /**
     * Returned by getDataType so code holding a P2pModel can tell a rider apart from an
     * HhvTransaction, which returns DATA_TYPE_TRANSACTION instead.
     */
    public static final String DATA_TYPE_RIDER = "DATA_TYPE_RIDER";

    /**
     * Realm primary key, so at most one stored rider exists per trip id; its JSON key is the
     * camel-case "tripId", unlike the "trip_id" key that HhvTransaction uses.
     */
    @PrimaryKey
    @SerializedName("tripId")
    public Integer tripId;

    @SerializedName("forename")
    public String forename;

    @SerializedName("surname")
    public String surname;

    @SerializedName("rmpayemail")
    public String rmpayemail;

    @SerializedName("tripDate")
    public String tripDate;

    @SerializedName("fareCost")
    public Long fareCost;

    /**
     * The boxed Integer, Long and Boolean fields stay null when the JSON omits their key, while
     * the primitive isAttendantRequired falls back to false.
     */
    @SerializedName("customer_internal_id")
    public Integer customerInternalId;

    @SerializedName("balance")
    public Integer balance;

    @SerializedName("rmpayCustomer")
    public Boolean rmpayCustomer;

    /**
     * Gson builds this from the nested JSON object under "smartCard"; it stays null when that key
     * is absent.
     */
    @SerializedName("smartCard")
    public SmartCard smartCard;

    /**
     * The field name and the JSON key "requiredAttendant" differ, so parsing depends on this
     * annotation to set the flag.
     */
    @SerializedName("requiredAttendant")
    public boolean isAttendantRequired;

    @SerializedName("telephone_number")
    public String telephoneNumber;

    @SerializedName("rmid")
    public Integer rmid;

    @SerializedName("user_id")
    public Integer userId;

    @SerializedName("type")
    public String type;

    @SerializedName("tripInfo")
    public TripInfo tripInfo;

    /**
     * No-argument constructor used by Gson and Realm to create instances, so every field starts
     * null except isAttendantRequired, which starts false.
     */
    public Rider() {
    }

    @Override
    public String getDataType() {
        return DATA_TYPE_RIDER;
    }

    /**
     * Realm proxy getters: each returns its field unchanged, with no conversion or default, so
     * null values pass straight through.
     */
    @Override
    public Integer realmGet$tripId() {
        return tripId;
    }

    @Override
    public String realmGet$forename() {
        return forename;
    }

    @Override
    public String realmGet$surname() {
        return surname;
    }

    @Override
    public String realmGet$rmpayemail() {
        return rmpayemail;
    }

    @Override
    public String realmGet$tripDate() {
        return tripDate;
    }

    @Override
    public Long realmGet$fareCost() {
        return fareCost;
    }

    @Override
    public Integer realmGet$customerInternalId() {
        return customerInternalId;
    }

    @Override
    public Integer realmGet$balance() {
        return balance;
    }

    @Override
    public Boolean realmGet$rmpayCustomer() {
        return rmpayCustomer;
    }

    @Override
    public SmartCard realmGet$smartCard() {
        return smartCard;
    }

    @Override
    public boolean realmGet$isAttendantRequired() {
        return isAttendantRequired;
    }

    @Override
    public String realmGet$telephoneNumber() {
        return telephoneNumber;
    }

    @Override
    public Integer realmGet$rmid() {
        return rmid;
    }

    @Override
    public Integer realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public TripInfo realmGet$tripInfo() {
        return tripInfo;
    }

    /**
     * Realm proxy setters: each assigns its argument straight to the field with no checks, so a
     * null is stored as given, except for isAttendantRequired, whose primitive parameter cannot
     * take null.
     */
    @Override
    public void realmSet$tripId(Integer tripId) {
        this.tripId = tripId;
    }

    @Override
    public void realmSet$forename(String forename) {
        this.forename = forename;
    }

    @Override
    public void realmSet$surname(String surname) {
        this.surname = surname;
    }

    @Override
    public void realmSet$rmpayemail(String rmpayemail) {
        this.rmpayemail = rmpayemail;
    }

    @Override
    public void realmSet$tripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    @Override
    public void realmSet$fareCost(Long fareCost) {
        this.fareCost = fareCost;
    }

    @Override
    public void realmSet$customerInternalId(Integer customerInternalId) {
        this.customerInternalId = customerInternalId;
    }

    @Override
    public void realmSet$balance(Integer balance) {
        this.balance = balance;
    }

    @Override
    public void realmSet$rmpayCustomer(Boolean rmpayCustomer) {
        this.rmpayCustomer = rmpayCustomer;
    }

    @Override
    public void realmSet$smartCard(SmartCard smartCard) {
        this.smartCard = smartCard;
    }

    @Override
    public void realmSet$isAttendantRequired(boolean isAttendantRequired) {
        this.isAttendantRequired = isAttendantRequired;
    }

    @Override
    public void realmSet$telephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    @Override
    public void realmSet$rmid(Integer rmid) {
        this.rmid = rmid;
    }

    @Override
    public void realmSet$userId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$tripInfo(TripInfo tripInfo) {
        this.tripInfo = tripInfo;
    }
}
