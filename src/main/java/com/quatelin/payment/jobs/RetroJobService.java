package com.quatelin.payment.jobs;

import android.support.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.quatelin.payment.MainApplication;

/**
 * Allows us to hook into the GCM based job scheduler service in order to handle jobs.
 */

public class RetroJobService
        extends GcmJobSchedulerService {

    @NonNull
    @Override
    protected JobManager getJobManager() {

        // Shares the application's JobManager with ModernJobService, so both schedulers drive one
        // queue.
        return MainApplication.getMainApplication()
                              .getJobManager();
    }
}
