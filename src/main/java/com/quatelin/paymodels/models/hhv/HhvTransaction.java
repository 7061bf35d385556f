/*
 * Stores one trip's transaction as a Realm object keyed by trip id, with its card number, paid
 * flag, date, timestamp and a list of HhvPayment entries, all filled by Gson from the annotated
 * JSON keys. getDataType tags it as a transaction for code that handles P2pModel values.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;
import com.quatelin.paymodels.models.P2pModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxyInterface;

public class HhvTransaction extends RealmObject implements P2pModel, com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxyInterface {

    public static final String DATA_TYPE_TRANSACTION = "DATA_TYPE_TRANSACTION";

    @PrimaryKey
    @SerializedName("trip_id")
    public Integer tripId;

    @SerializedName("payments")
    public RealmList<HhvPayment> mHhvPayments;

    @SerializedName("card_number")
    public String cardNumber;

    @SerializedName("is_paid")
    public boolean isPaid;

    @SerializedName("date")
    public String date;

    @SerializedName("timestamp")
    public String timestamp;

    /**
     * Starts unpaid with an empty payment list, so a parsed transaction whose JSON lacks
     * "payments" still holds a non-null list.
     */
    public HhvTransaction() {
        isPaid = false;
        mHhvPayments = new RealmList<>();
    }

    @Override
    public String getDataType() {
        return DATA_TYPE_TRANSACTION;
    }

    @Override
    public void realmSet$isPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }
}
