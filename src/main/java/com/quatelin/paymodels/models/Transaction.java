/*
 * Holds one ride's payment record as a Realm-persisted object that Gson maps to and from JSON
 * through the SerializedName keys, and that Parceler passes between Android components through its
 * getters and setters. The full constructor fills every field and stamps a fresh random
 * identifier. The empty one leaves all fields unset, for the libraries that create instances
 * reflectively. Apart from that identifier, the class only stores and returns values.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_quatelin_paymodels_models_TransactionRealmProxy;

import java.util.UUID;

import org.parceler.Parcel;

/**
 * Listing the Realm proxy class lets Parceler wrap instances that Realm returns, not only plain
 * ones built with new. BEAN mode makes it copy values through the getter and setter pairs below.
 */
@Parcel(
        implementations = { com_quatelin_paymodels_models_TransactionRealmProxy.class },
        value = Parcel.Serialization.BEAN,
        analyze = { SmartCard.class })
public class Transaction extends RealmObject {
    @SerializedName("rmid") private Long rmid;
    @SerializedName("trip_date") private String tripDate;
    @SerializedName("driver_id") private Long driverId;
    @SerializedName("rideReference") private String rideReference;
    @SerializedName("user_id") private Long userId;
    // With no SerializedName here, Gson uses the field names "total" and "payments" as the JSON
    // keys.
    private double total;
    private RealmList<Payment> payments;
    @SerializedName("transactionId") private String transactionId;

    public Transaction() { }

    // Parameter order differs from field order, and rideReference and date are both Strings, so
    // swapping them compiles but stores each in the other's field.
    public Transaction(Long rmid, Long driverId, String rideReference, String date,
                       double totalPayment, RealmList<Payment> payments, Long userId) {
        setRmid(rmid);
        setDriverId(driverId);
        setRideReference(rideReference);
        setTotal(totalPayment);
        setPayments(payments);
        setTripDate(date);
        // Each call produces a new identifier, so two transactions built from the same arguments
        // still differ; the empty constructor leaves transactionId null.
        setTransactionId(UUID.randomUUID().toString());
        setUserId(userId);
    }

    public Long getRmid() {
        return rmid;
    }

    public void setRmid(Long rmid) {
        this.rmid = rmid;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getRideReference() {
        return rideReference;
    }

    public void setRideReference(String rideReference) {
        this.rideReference = rideReference;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public RealmList<Payment> getPayments() {
        return payments;
    }

    public void setPayments(RealmList<Payment> payments) {
        this.payments = payments;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "Transaction{" +
                "rmid=" + rmid +
                ", transactionId='" + transactionId + '\'' +
                ", tripDate='" + tripDate + '\'' +
                ", driverId=" + driverId +
                ", rideReference='" + rideReference + '\'' +
                ", userId=" + userId +
                ", total=" + total +
                ", payments=" + payments +
                '}';
    }
}
