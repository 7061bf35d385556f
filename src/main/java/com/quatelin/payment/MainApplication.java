/*
 * Builds the app's shared objects once in onCreate and exposes them through static accessors, so
 * those accessors work only after onCreate has run. The Dagger component supplies the DataManager,
 * and the Otto bus carries in-app events between screens. The JobManager runs queued jobs through
 * a platform scheduler chosen by Android version.
 */
package com.quatelin.payment;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.quatelin.data.controller.RmData;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.injection.component.ApplicationComponent;
import com.quatelin.payment.injection.component.DaggerApplicationComponent;
import com.quatelin.payment.injection.module.ApplicationModule;
import com.quatelin.payment.jobs.ModernJobService;
import com.quatelin.payment.jobs.RetroJobService;
import com.quatelin.payment.tasks.TaskScheduler;
import com.squareup.otto.Bus;

/**
 * Holds the process-wide objects: the Dagger graph, the Otto bus and the job queue.
 */
public class MainApplication extends Application {
    private static MainApplication sInstance;
    private static Bus sBus;

    private ApplicationComponent mComponent;
    private JobManager mJobManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the graph and Rule read the application context through getAppContext.
        sInstance = this;
        sBus = new Bus();

        mComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        Configuration.Builder builder = new Configuration.Builder(this);
        // From API 21 the framework job scheduler backs the queue; older versions use the
        // GCM-based one, each with its own service class.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, ModernJobService.class), true);
        } else {
            builder.scheduler(GcmJobSchedulerService.createSchedulerFor(this, RetroJobService.class), true);
        }
        mJobManager = new JobManager(builder.build());

        TaskScheduler.setTaskScheduler(this).startTaskScheduler();
    }

    public static MainApplication getMainApplication() {
        return sInstance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set the instance.
        return sInstance.getApplicationContext();
    }

    public static Bus getBusInstance() {
        return sBus;
    }

    public static DataManager getDataManager() {
        return sInstance.mComponent.dataManager();
    }

    /**
     * Starts the Wi-Fi P2P link the hand-held validator screen uses.
     */
    public static void initRmData() {
        // Selects the Wi-Fi P2P service-discovery protocol; FixedActivity calls init with the LAN
        // protocol instead.
        RmData.init(getAppContext(), RmData.WIFI_P2P_SD_PROTOCOL);
    }

    public ApplicationComponent getComponent() {
        return mComponent;
    }

    public JobManager getJobManager() {
        return mJobManager;
    }

    public void addJob(Job job) {
        // Returns without waiting, because the job is added on a background thread.
        mJobManager.addJobInBackground(job);
    }
}
