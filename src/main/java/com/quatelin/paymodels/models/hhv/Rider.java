package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;
import com.quatelin.paymodels.models.P2pModel;
import com.quatelin.paymodels.models.SmartCard;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm rider keyed by trip id; one stored rider per trip.
 */
public class Rider extends RealmObject implements P2pModel {

    public static final String DATA_TYPE_RIDER = "DATA_TYPE_RIDER";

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

    /**
     * Fare is a Long while balance is an Integer; values are copied across as they stand, with no
     * unit change here.
     */
    @SerializedName("fareCost")
    public Long fareCost;

    @SerializedName("customer_internal_id")
    public Integer customerInternalId;

    @SerializedName("balance")
    public Integer balance;

    @SerializedName("rmpayCustomer")
    public Boolean rmpayCustomer;

    @SerializedName("smartCard")
    public SmartCard smartCard;

    /**
     * The JSON key is "requiredAttendant" though the field name differs; renaming the field does
     * not change the wire format.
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

    public Rider() {
    }

    @Override
    public String getDataType() {
        return DATA_TYPE_RIDER;
    }
}
