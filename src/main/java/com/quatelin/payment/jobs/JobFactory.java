package com.quatelin.payment.jobs;

import com.birbit.android.jobqueue.Params;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.hhv.HhvTransaction;

import java.util.List;

/**
 * Used to create a job for the queue to run at a later time.
 * <p>
 * This will be used to store the {@link HhvTransaction} data locally and then send to the REST API when able.
 */

public class JobFactory {

    private static final String GROUP_ID = "PrimaryGroupId";

    // Higher priority jobs run first
    private static final int PRIORITY = 1;

    /**
     * Returns the {@link Params} that can be used in jobs created.
     *
     * @return The {@link Params} to use for jobs.
     */
    private static Params getParams() {

        // The job is persisted and waits for network, so batches survive restarts. A shared group
        // id makes jobs in this group run one at a time, in order.
        return new Params(PRIORITY).requireNetwork()
                                   .persist()
                                   .setGroupId(GROUP_ID);
    }

    /**
     * Creates a job in order to submit the transactions later.
     *
     * @param list The transactions to submit.
     *
     * @return A job that will submit the transactions.
     */
    public static BatchTransactionsJob batchTransactionsJob(List<HhvTransaction> list) {

        BatchTransactionsJob job = new BatchTransactionsJob(getParams());
        // The list is serialized now, so later changes to the caller's list do not alter the
        // queued job.
        String transactionString = GsonProvider.getGson()
                                               .toJson(list);
        job.setTransactions(transactionString);
        return job;
    }
}
