package com.quatelin.payment.jobs;

import android.support.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.quatelin.payment.MainApplication;

/**
 * Allows us to hook into the {@link android.app.job.JobScheduler} service that runs on 21+.
 */

public class ModernJobService
        extends FrameworkJobSchedulerService {

    @NonNull
    @Override
    protected JobManager getJobManager() {

        // Must return the same JobManager the app uses, so scheduled wakeups run the queue that
        // holds the jobs.
        return MainApplication.getMainApplication()
                              .getJobManager();
    }


}
