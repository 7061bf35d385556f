package com.quatelin.payment.util;

import static com.quatelin.payment.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallback;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quatelin.payment.jobs.JobFactory;
import com.quatelin.payment.tasks.TaskScheduler;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.Transaction;
import com.quatelin.paymodels.models.hhv.HhvTransaction;

import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The retry alarm (TaskScheduler, TaskSchedulerReceiver) and the batch job of HHV payments, against
 * the agency REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryJobsTest extends AgencyJobsBase {

    @Test
    public void retryAlarmResendsStoredTransactionsAndTopUpsAndDeletesThemOnceTaken() throws Exception {
        RealmList<Payment> payments = new RealmList<>();
        // A 2.5 cash debit, the payment of the transaction below.
        payments.add(new Payment(2.5, "cash", "debit"));
        // No driver is logged in yet, so the transaction is stored for the alarm.
        TransactionHelper.getInstance(mApp).makeTransaction(mApp,
                new Transaction(9001L, 4711L, "1001", "20240115", 2.5, payments, 501L));
        // A 5.0 credit payment saved directly stands for a top-up waiting to be sent.
        mDb.saveOrUpdateSync(new Payment(9001L, 5.0, "cash", "credit"));
        assertEquals(1, mDb.count(Transaction.class));
        login();

        fireAlarm();
        // Both the transaction and the credit must be deleted once the server takes them.
        waitFor(() -> mDb.count(Transaction.class) == 0 && mDb.findAll(Payment.class, "paymentType", "credit").isEmpty());
        List<JsonElement> fares = mServer.getPosted("fare");
        assertEquals(1, fares.size());
        assertEquals("1001", fares.get(0).getAsJsonObject().get("rideReference").getAsString());
        // The top-up goes to the payments endpoint with its 5.0 amount.
        assertEquals(5.0, mServer.getPosted("payments").get(0).getAsJsonObject().get("amount").getAsDouble(), 0);
    }

    @Test
    public void aRefusedTransactionAndTopUpAreKeptUntilTheServerTakesThem() throws Exception {
        // A token and password the server refuses: every call is answered 401.
        mDb.saveOrUpdateSync(GsonProvider.getGson().fromJson(
                "{\"driverId\":4711,\"driverPassword\":\"wrong\",\"authToken\":\"old\",\"status\":true}", Driver.class));
        RealmList<Payment> payments = new RealmList<>();
        payments.add(new Payment(2.5, "cash", "debit"));
        TransactionHelper.getInstance(mApp).makeTransaction(mApp,
                new Transaction(9001L, 4711L, "1001", "20240115", 2.5, payments, 501L));
        // Unlike in the first test, the top-up goes through TransactionHelper, which must keep it
        // after the refusal.
        TransactionHelper.getInstance(mApp).topUp(new Payment(9001L, 5.0, "cash", "credit"));
        waitFor(() -> mDb.count(Transaction.class) == 1 && mDb.findAll(Payment.class, "paymentType", "credit").size() == 1);
        fireAlarm();
        // The alarm's attempts with the refused driver are counted by their logged 401 answers,
        // and four must appear before the test logs in.
        waitFor(() -> refusals() == 4);

        login();
        fireAlarm();
        waitFor(() -> mDb.count(Transaction.class) == 0 && mDb.findAll(Payment.class, "paymentType", "credit").isEmpty());
        // The server records one fare post and one payments post.
        assertEquals(1, mServer.getPosted("fare").size());
        assertEquals(1, mServer.getPosted("payments").size());
    }

    private static long refusals() {
        // Counts the RmLogger log lines that report a 401 answer.
        return ShadowLog.getLogsForTag("RmLogger").stream().filter(log -> log.msg.contains("REST response 401")).count();
    }

    @Test
    public void retryAlarmLogsInAgainADriverWhoseLoginFailed() throws Exception {
        // With the server down, the login fails but leaves the driver stored with status false.
        mServer.stop();
        start("login", "Login Data", LOGIN_DATA);
        assertEquals("FAILURE", reply().getString("StatusCode"));
        assertFalse(mDb.findFirst(Driver.class).getStatus());
        // A new server on the same port, which tearDown stops because mServer now refers to it.
        mServer = startServer();

        fireAlarm();
        waitFor(() -> mDb.findFirst(Driver.class).getStatus());
        assertEquals(3, mDb.findFirst(Driver.class).getAuthToken().split("\\.").length);
    }

    @Test
    public void batchJobPostsTheTransactionsAndIsRetriedAfterANon2xxAnswer() throws Exception {
        List<Integer> results = new CopyOnWriteArrayList<>();
        // Records the result code of every job run, so the test can wait for the retry and then
        // the success.
        mApp.getJobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onAfterJobRun(Job job, int resultCode) {
                results.add(resultCode);
            }
        });
        login();
        // Kept so it can be saved back later, undoing the refused credentials below.
        Driver loggedIn = mDb.findFirst(Driver.class);
        // A token and password the server refuses: the batch is answered 401.
        mDb.saveOrUpdateSync(GsonProvider.getGson().fromJson(
                "{\"driverId\":4711,\"driverPassword\":\"wrong\",\"authToken\":\"old\",\"status\":true}", Driver.class));
        List<HhvTransaction> paid = GsonProvider.getGson().fromJson(
                "[{\"trip_id\":1001,\"is_paid\":true,\"payments\":[{\"amount\":250,\"fare_media\":\"cash\"}]}]",
                new TypeToken<List<HhvTransaction>>() { }.getType());
        mApp.addJob(JobFactory.batchTransactionsJob(paid));
        // The 401 answer makes the job report a failure it will retry.
        waitFor(() -> results.contains(JobManagerCallback.RESULT_FAIL_WILL_RETRY));

        // Restoring the logged-in driver lets the retried job through.
        mDb.saveOrUpdateSync(loggedIn);
        waitFor(() -> results.contains(JobManagerCallback.RESULT_SUCCEED));
        // The batch body is a JSON array, and its first element is the posted transaction of trip
        // 1001.
        JsonObject posted = mServer.getPosted("batch").get(0).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1001, posted.get("trip_id").getAsInt());
        // The server records exactly one batch post.
        assertEquals(1, mServer.getPosted("batch").size());
    }

    /**
     * Fires the alarm MainApplication starts. This JVM keeps the first application's scheduler, so
     * it is started again for this application, as a new process would.
     */
    private void fireAlarm() {
        // Clears the scheduler kept in the static field, so setTaskScheduler builds one for this
        // application.
        ReflectionHelpers.setStaticField(TaskScheduler.class, "mTS", null);
        TaskScheduler.setTaskScheduler(mApp).startTaskScheduler();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 5 * 60 * 1000 = 300000 ms, a five-minute repeat.
        assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
    }
}
