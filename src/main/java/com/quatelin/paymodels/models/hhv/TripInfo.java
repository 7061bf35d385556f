/*
 * Holds a trip's start time, end time and comments as plain strings in a Realm model that Gson
 * fills from the annotated JSON keys, so the times stay unparsed text. Each field is reached only
 * through the realmGet$/realmSet$ pairs of the proxy interface, which a Realm proxy subclass can
 * override to serve stored values.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_quatelin_paymodels_models_hhv_TripInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Times and comments of a rider's trip.
 */
public class TripInfo extends RealmObject implements com_quatelin_paymodels_models_hhv_TripInfoRealmProxyInterface {

    @SerializedName("startDateTime")
    private String startDateTime;
    @SerializedName("endDateTime")
    private String endDateTime;
    @SerializedName("comments")
    private String comments;

    public TripInfo() {
        // Only a proxy subclass gets its Realm object context injected; plain instances keep their
        // fields as set.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$startDateTime() {
        return startDateTime;
    }

    @Override
    public String realmGet$endDateTime() {
        return endDateTime;
    }

    @Override
    public String realmGet$comments() {
        return comments;
    }

    @Override
    public void realmSet$startDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    @Override
    public void realmSet$endDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    @Override
    public void realmSet$comments(String comments) {
        this.comments = comments;
    }
}
