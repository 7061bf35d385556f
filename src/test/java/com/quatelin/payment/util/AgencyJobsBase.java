package com.quatelin.payment.util;

import static com.quatelin.payment.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.quatelin.payment.TestHost;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.stubs.agency.AgencyServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Set-up shared by the background job tests: the agency REST stand-in on 127.0.0.1:18080, an empty
 * database, and CustomerService started with the intent the other app sends.
 */
public abstract class AgencyJobsBase {
    static final String LOGIN_DATA = "{\"driverId\":4711,\"driverPassword\":\"demo-driver-pass\"}";

    AgencyServer mServer;
    MainApplication mApp;
    DatabaseHelper mDb;
    /** The replies to "receiver", each with its result code under "code". */
    final List<Bundle> mReplies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.freshProcess();
        mApp = (MainApplication) RuntimeEnvironment.getApplication();
        mDb = MainApplication.getDataManager().getDatabaseHelper();
        mDb.deleteAllData();
        mServer = startServer();
    }

    @After
    public void tearDown() {
        // Stops whichever server is current, including one that a test restarted through
        // startServer.
        mServer.stop();
    }

    static AgencyServer startServer() throws IOException {
        AgencyServer server = new AgencyServer(18080, "stubs/com/quatelin/stubs/agency/agency-data.json");
        server.start();
        return server;
    }

    /**
     * Starts CustomerService with the command and the extras given as name, value pairs.
     */
    void start(String command, String... extras) {
        Intent intent = new Intent(mApp, CustomerService.class).putExtra("version", "1.5.2")
                .putExtra("command", command)
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // A ResultReceiver with a null handler runs this on the sending thread, so
                        // replies can arrive off the test thread. The copy-on-write list keeps
                        // those adds consistent with the test's removes.
                        resultData.putInt("code", resultCode);
                        mReplies.add(resultData);
                    }
                });
        // Extras come in name, value pairs, and an odd count makes extras[i + 1] throw.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildService(CustomerService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Waits for a reply and removes the oldest, so replies are taken in arrival order.
     */
    Bundle reply() throws InterruptedException {
        waitFor(() -> !mReplies.isEmpty());
        return mReplies.remove(0);
    }

    void login() throws InterruptedException {
        start("login", "Login Data", LOGIN_DATA);
        assertEquals("SUCCESS", reply().getString("StatusCode"));
    }

}
