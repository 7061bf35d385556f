/*
 * Stands in for the Play-services GCM network manager API (com.google.android.gms.gcm), which no registry
 * here serves. Only what the job queue's GcmJobSchedulerService and GcmScheduler reference, so that
 * RetroJobService compiles and loads; that scheduler is only chosen below API 21, where tasks would need
 * Play services on the device.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {

    public static class Builder {

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        /**
         * Settings are dropped and unchecked here, unlike Play services' builder.
         */
        public OneoffTask build() {
            return new OneoffTask();
        }
    }
}
