/*
 * Stands in for the Play-services GCM network manager API (com.google.android.gms.gcm), which no registry
 * here serves. Only what the job queue's GcmJobSchedulerService and GcmScheduler reference, so that
 * RetroJobService compiles and loads; that scheduler is only chosen below API 21, where tasks would need
 * Play services on the device.
 * Scheduling is refused: nothing here would run the task.
 */
package com.google.android.gms.gcm;

import android.content.Context;

public class GcmNetworkManager {

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager();
    }

    public void schedule(Task task) {
        throw new UnsupportedOperationException("GCM network manager is not available");
    }

    /**
     * Throws here too; Play services cancels the service's tasks.
     */
    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
        throw new UnsupportedOperationException("GCM network manager is not available");
    }
}
