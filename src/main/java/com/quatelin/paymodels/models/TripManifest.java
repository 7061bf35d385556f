/*
 * Stores a trip's identifier and date as a Realm object keyed by tripId, with Gson mapping the
 * date to the JSON key "date" and Parceler copying both values through the accessors.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quatelin_paymodels_models_TripManifestRealmProxy;

import org.parceler.Parcel;

@Parcel(
        implementations = { com_quatelin_paymodels_models_TripManifestRealmProxy.class },
        value = Parcel.Serialization.BEAN,
        analyze = { SmartCard.class })
public class TripManifest extends RealmObject {

    // As the Realm primary key, tripId must be unique among stored manifests.
    @PrimaryKey
    @SerializedName("tripId")
    String tripId;
    @SerializedName("date")
    String tripDate;

    public TripManifest(){
    }

    // Date comes first here, the reverse of the field order; both are Strings, so the compiler
    // will not catch a swap.
    public TripManifest(String tripDate, String tripId ) {
        this.tripDate = tripDate;
        this.tripId = tripId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }
}
