/*
 * Stands in for the Play-services GCM network manager API (com.google.android.gms.gcm), which no registry
 * here serves. Only what the job queue's GcmJobSchedulerService and GcmScheduler reference, so that
 * RetroJobService compiles and loads; that scheduler is only chosen below API 21, where tasks would need
 * Play services on the device.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Gives null here, unlike Play services.
        return null;
    }
}
