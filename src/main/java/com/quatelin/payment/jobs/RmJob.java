package com.quatelin.payment.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import timber.log.Timber;

/**
 * Template for job creation.
 */

public abstract class RmJob
        extends Job {

    // Constants
    static final         String LOCATION_KEY               = "location";
    private static final int    M_INT_INITIAL_BACK_OFF_IN_MS = 100;
    /**
     * Returned from getRetryLimit; this becomes the maxRunCount compared against runCount below.
     */
    private static final int    M_INT_RETRY_LIMIT            = 15;
    static final         String OPTIME_KEY                 = "operation_time";
    static final         String STATUS_KEY                 = "status";
    private              String mJobName;

    /**
     * Constructor.
     *
     * @param params Job parameters.
     */
    protected RmJob(Params params) {

        super(params);
    }

    @Override
    public void onAdded() {

        // job has been added to the queue
    }

    @Override
    protected void onCancel(int cancelReason,
                            @Nullable Throwable throwable) {

        // job has been canceled
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable,
                                                     int runCount,
                                                     int maxRunCount) {

        RetryConstraint retryConstraint;

        Timber.d("Job %s failed with message (%s)", getJobName(), throwable.getMessage());

        // Stop once the run limit has been reached
        if (runCount >= maxRunCount) {
            Timber.e("Job %s ran too many times. Stopping.", getJobName());
            Timber.e(throwable);
            // make sure to stop the job! it will be removed from the queue
            retryConstraint = new RetryConstraint(false);
        } else {

            Timber.d("Retrying Job");
            // Reschedule with exponential back off
            retryConstraint = RetryConstraint.createExponentialBackoff(runCount, getInitialBackOffInMs());
        }
        return retryConstraint;
    }

    @Override
    protected int getRetryLimit() {

        return M_INT_RETRY_LIMIT;
    }

    public String getJobName() {

        return mJobName;
    }

    public void setJobName(String mJobName) {

        this.mJobName = mJobName;
    }

    protected int getInitialBackOffInMs() {

        return M_INT_INITIAL_BACK_OFF_IN_MS;
    }

}
