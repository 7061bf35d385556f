/*
 * Stands in for the Play-services GCM network manager API (com.google.android.gms.gcm), which no registry
 * here serves. Only what the job queue's GcmJobSchedulerService and GcmScheduler reference, so that
 * RetroJobService compiles and loads; that scheduler is only chosen below API 21, where tasks would need
 * Play services on the device.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

public class TaskParams {

    public Bundle getExtras() {
        // Null here, unlike Play services.
        return null;
    }
}
