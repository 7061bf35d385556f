package com.quatelin.payment.jobs;

import com.birbit.android.jobqueue.Params;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quatelin.debugger.RmDebugger;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.remote.RestException;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.hhv.HhvTransaction;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Used to send the {@link HhvTransaction} to the server in batch form.
 */

public class BatchTransactionsJob
        extends RmJob {

    /**
     * Transactions are held as a JSON string rather than objects, so the persisted job carries
     * only this string.
     */
    private String mTransactionsString;

    /**
     * Constructor.
     *
     * @param params Job parameters.
     */
    protected BatchTransactionsJob(Params params) {

        super(params);
        setJobName(BatchTransactionsJob.class.getName());
    }

    /**
     * Sets the transactions that are being batched.
     *
     * @param transactions The transactions to send to the server, serialized as JSON.
     */
    public void setTransactions(String transactions) {

        mTransactionsString = transactions;
    }

    @Override
    public void onRun()
            throws Throwable {

        // A null or empty string yields a null list here, and the loop below would then throw.
        ArrayList<HhvTransaction> myTransactionList = GsonProvider.getGson().fromJson(mTransactionsString, new TypeToken<ArrayList<HhvTransaction>>() {
        }.getType());

        // Creating a string of trips
        StringBuilder tripIds = new StringBuilder("Trip Ids ==> (");
        for (HhvTransaction hhvTransaction : myTransactionList) {
            tripIds.append(hhvTransaction.tripId);

            // indexOf searches by equality, so duplicate transactions can match an earlier index
            // and add an extra trailing comma. For three items the output is "Trip Ids ==> (a, b,
            // c)".
            int index = myTransactionList.indexOf(hhvTransaction);
            if (index < myTransactionList.size() - 1) {
                tripIds.append(", ");
            }
        }
        tripIds.append(")");

        RmLogger.getInstance(getApplicationContext())
                .info("Executing batch transactions. " + tripIds.toString());

        // The request runs synchronously on the job thread; a thrown exception hands control to
        // RmJob's retry logic.
        Response<JsonObject> response = MainApplication.getDataManager()
                                                       .getRestService()
                                                       .batchTransactions(myTransactionList)
                                                       .execute();

        // Checking the response to see if it is successful or not
        if (!response.isSuccessful()) {
            RmDebugger.e("BatchTransactionsJob::onRun ==> Unsuccessful");
            // Throwing marks the run as failed so the queue retries it instead of dropping the
            // batch.
            throw new RestException(response);
        }
    }
}
