package com.quatelin.payment.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.network.NetworkConnectivity;
import com.quatelin.payment.util.TransactionHelper;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.Transaction;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import routematch.payment.R;

/**
 * Task scheduler runs in the background to handle authenticating devices that were either
 * barred from log-in due to network connection or any retry transaction that failed due
 * to network connectivity
 */
public class TaskSchedulerReceiver extends BroadcastReceiver {
    private static final String MSG_NETWORK_UNREACHABLE = "Network is unreachable";
    private static final String MSG_DRIVER_NOT_EXIST = "The driver does not exist";
    private static final String MSG_DRIVER_NOT_AUTHENTICATED = "The driver is not authenticated from back-end, retry to log the driver in";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Connectivity is checked as the 200/500 code from NetworkConnectivity, not the raw
        // network type.
        int conn = NetworkConnectivity.getInstance(context).getConnectivityStatusCode();
        TransactionHelper transactionHelper = TransactionHelper.getInstance(context);

        DatabaseHelper databaseHelper = MainApplication.getDataManager().getDatabaseHelper();
        // Only the first stored driver is considered, and it may be null.
        final Driver driver = databaseHelper.findFirst(Driver.class);
        boolean retry = false;

        // setup any task that needs to be retried when network connection is established
        // once connected - attempt to retry the task if driver exists in DB
        List<Payment> payments = databaseHelper.findAll(Payment.class, "paymentType", "credit");
        List<Transaction> transactions = databaseHelper.findAll(Transaction.class);

        if((payments.size() > 0) || (transactions.size() > 0))
            retry = true;

        // Any code other than 200 or 500 would skip both branches below;
        // getConnectivityStatusCode only returns those two.
        if(conn == 200 && driver != null) {
            // if the driver was authenticated - go over all the existing transactions attempting to resend
            // if the driver was never authenticated - attempt to re-log driver back again
            if(driver.getStatus()) {
                // if the database had any payments saved on local DB - check if status is true before retrying
                if(retry) {
                    transactionHelper.retryTopUp(payments);
                    transactionHelper.retryTransaction(transactions);
                }
            } else {
                // This check repeats the else condition and is always true here.
                if(!driver.getStatus()) {
                    RmLogger.getInstance(context).info(MSG_DRIVER_NOT_AUTHENTICATED);

                    // Asynchronous: the receiver returns before the response arrives, and success
                    // marks the driver authenticated so the next run retries stored work.
                    MainApplication.getDataManager().getRestService().authenticateDriver(driver).enqueue(new Callback<Driver>() {
                        @Override
                        public void onResponse(@NonNull Call<Driver> call, @NonNull Response<Driver> response) {
                            if(response.isSuccessful() && response.body() != null) {
                                // Driver authenticated.
                                Driver driver = response.body();
                                driver.setStatus(true);
                                MainApplication.getDataManager().getDatabaseHelper().saveOrUpdateAsync(driver);
                            } else {
                                RmLogger.getInstance(MainApplication.getAppContext()).error("Task Scheduler login error");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Driver> call, @NonNull Throwable t) {
                            RmLogger.getInstance(MainApplication.getAppContext()).error(t, "Task Scheduler login error");
                        }
                    });
                }
            }
        } else if(conn == 500) {
            RmLogger.getInstance(context).info(MSG_NETWORK_UNREACHABLE);
        } else if((driver == null) && retry) {
            // in the event a driver did not exist - this must be reported by background task
            RmLogger.getInstance(context).info(context.getString(R.string.msg_retry_transaction_failure) + MSG_DRIVER_NOT_EXIST);
        }
    }
}
