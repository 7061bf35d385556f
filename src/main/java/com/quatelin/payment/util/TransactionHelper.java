package com.quatelin.payment.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.network.NetworkConnectivity;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.Transaction;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.realm.RealmList;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHelper {

    private static TransactionHelper sInstance;
    @NonNull
    private final NetworkConnectivity mNetworkConnectivity;
    @NonNull
    private final DataManager mDataManager;

    private static final String ERROR_MSG_UNREACHABLE_NETWORK = "Network is unreachable";
    private static final String ERROR_MSG_DRIVER_NULL = "no driver logged in ";

    /**
     * Gets the singleton instance for this static class. This method should be called to obtain the
     * instance to be used.
     *
     * @param context context to be used
     * @return the instance for this static class
     */
    public static TransactionHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new TransactionHelper(NetworkConnectivity.getInstance(context));
        }
        return sInstance;
    }

    private TransactionHelper(@NonNull NetworkConnectivity networkConnectivity) {
        mNetworkConnectivity = networkConnectivity;
        mDataManager = MainApplication.getDataManager();
    }

    /**
     * Handles the topping up of a wallet
     *
     * @param payment Payment object
     */
    public void topUp(Payment payment) {
        commitTopUp(payment, false);
    }

    /**
     * Creates a transaction from a customer object. Also updates customer balance
     *
     * @param customer customer object
     * @return transaction object
     */
    public Transaction createTransaction(Customer customer) {
        BigDecimal change = customer.getChange();
        // Change is split into the fare as cash debit plus the excess as a cash_overpayment
        // credit, unless a coupon paid. Example: fare 2.00, change 3.00 gives debit 2.00 and
        // credit 3.00.
        if (change.compareTo(BigDecimal.ZERO) > 0 && !customer.getPayments().containsKey("coupon")) {
            customer.addPayment(new Payment(customer.getFarePrice().doubleValue(),
                    "cash", "debit"));
            customer.addPayment(new Payment(change.doubleValue(),
                    "cash_overpayment", "credit"));
        }

        RealmList<Payment> payments = new RealmList<>();
        ArrayList<Payment> payList = new ArrayList<>(customer.getPayments().values());

        // A free ride still gets a zero rmpay debit so the transaction is never sent without
        // payments.
        if (customer.getFarePrice().compareTo(BigDecimal.ZERO) == 0) {
            payList.add(new Payment(0.0, "rmpay", "debit"));
        }

        for (Payment payment : payList) {
            payments.add(payment);
        }

        // Date uses the device's default time zone, formatted like 20240131.
        SimpleDateFormat payDateGen = new SimpleDateFormat("yyyyMMdd");
        String payDate = payDateGen.format(new Date());

        // Update the customer's balance. Add change.
        customer.setBalance(customer.getBalance().add(change));
        MainApplication.getDataManager().getDatabaseHelper().saveOrUpdateAsync(customer);

        return new Transaction(customer.getRmid(), customer.getDriverId(),
                customer.getRideReference(), payDate, customer.getPaidTotal().doubleValue(),
                payments, customer.getUserId());
    }

    /**
     * Handles making a transaction
     *
     * @param context context
     * @param transaction transaction to commit
     */
    public void makeTransaction(Context context, Transaction transaction) {
        // Offline or with no driver logged in, the transaction is stored locally for a later retry
        // instead of being sent.
        RmLogger.getInstance(context).info("Customer made the payment " + transaction);

        if(canSend(context)){
            commitTransaction(transaction, false);
        }else{
            RmLogger.getInstance(context).info("Saved the transaction With TridId " + transaction.getRideReference() +
                    " and DriverId " + transaction.getDriverId());
            mDataManager.getDatabaseHelper().saveOrUpdateAsync(transaction);
        }
    }

    /**
     * Tries to post payment details to back-end endpoint for an update in the front-end
     * @param payments payments list form realm
     */
    public void retryTopUp(List<Payment> payments) {
        // Each payment is sent as a retry, so it is deleted from the database only when the server
        // accepts it.
        Observable.fromIterable(payments).subscribe((payment) -> {
            commitTopUp(payment,true);
        }, (e) -> {
            RmLogger rmLogger = RmLogger.getInstance(MainApplication.getAppContext());
            rmLogger.error("Failed to retry topup due to " + e.getMessage());
        });
    }

    /**
     * Tries to post transaction details to back-end endpoint for an update in the front-end
     * @param transactions transactions list from realm
     */
    public void retryTransaction(List<Transaction> transactions) {
        Observable.fromIterable(transactions).subscribe((transaction) -> {
            commitTransaction(transaction, true);
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
            RmLogger.getInstance(MainApplication.getAppContext()).error( e,
                    "Failed to retry transaction upload error");
            }
        }, () -> {
            RmLogger.getInstance(MainApplication.getAppContext()).info("Retried Payments");
        });
    }

    /**
     * Checks to see validity of connectivity status and whether a driver is logged in
     * @param context context used for logging
     * @return true if a driver is logged in and there is an available connection
     */
    public boolean canSend(Context context){
        Driver driver = MainApplication.getDataManager().getDatabaseHelper().
                findFirst(Driver.class);
        int connectivityStatus =  mNetworkConnectivity.getConnectivityStatusCode();

        String errorMessage;
        if(connectivityStatus == 500
                || driver == null){

            errorMessage = driver == null? ERROR_MSG_DRIVER_NULL : ERROR_MSG_UNREACHABLE_NETWORK;

            RmLogger.getInstance(context).info("Failed to post transactions to back-end due to " + errorMessage);
            return false;
        } else if (mNetworkConnectivity.getConnectivityStatusCode() == 200) {
            return true;
        }
        return false;
    }

    /**
     * Sends transaction to back-end
     * @param transaction transaction to send
     * @param isRetry whether the transaction was loaded from the database for a retry
     */
    private void commitTransaction(Transaction transaction, boolean isRetry) {
        // Retries pass the plain copy loaded from the database, sent like a new transaction.
        Call<List<JSONObject>> call = mDataManager.getRestService().pay(transaction);

        call.enqueue(new Callback<List<JSONObject>>() {
            @Override
            public void onResponse(Call<List<JSONObject>> call, Response<List<JSONObject>> response) {
                // Only an accepted transaction leaves the database; a refused first attempt is kept
                // for the retry.
                if(isRetry && response.isSuccessful())
                    mDataManager.getDatabaseHelper().deleteObject(transaction);
                else if(!isRetry && !response.isSuccessful())
                    mDataManager.getDatabaseHelper().saveOrUpdateAsync(transaction);
            }

            @Override
            public void onFailure(Call<List<JSONObject>> call, Throwable t) {
                if(!isRetry)
                    mDataManager.getDatabaseHelper().saveOrUpdateAsync(transaction);

                RmLogger rmLogger = RmLogger.getInstance(MainApplication.getAppContext());
                rmLogger.error("Fare Payment is failed due to " + t.getMessage() +
                        ", With RMID: " + transaction.getRmid());
            }
        });
    }

    /**
     * Sends payment to be handled
     * @param payment payment to send
     * @param isRetry whether the payment was loaded from the database for a retry
     */
    private void commitTopUp(Payment payment, boolean isRetry) {
        // Same send, save and delete rules as commitTransaction, applied to a top-up payment.
        Call<JSONObject> call = mDataManager.getRestService().updateBalance(payment);

        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if(isRetry && response.isSuccessful())
                    mDataManager.getDatabaseHelper().deleteObject(payment);
                else if(!isRetry && !response.isSuccessful())
                    mDataManager.getDatabaseHelper().saveOrUpdateAsync(payment);
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if(!isRetry) {
                    mDataManager.getDatabaseHelper().saveOrUpdateAsync(payment);
                }

                RmLogger rmLogger = RmLogger.getInstance(MainApplication.getAppContext());
                rmLogger.error("Failed to topup due to " + t.getMessage() +
                        ",  with RMID: " + payment.getRmid());
            }
        });
    }
}
