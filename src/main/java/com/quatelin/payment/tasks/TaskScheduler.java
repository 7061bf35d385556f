package com.quatelin.payment.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** TaskScheduler is used to start or stop the task responsible for checking
 *  network connectivity and authenticating the device with the server.
 */
public class TaskScheduler {
    /**
     * Fixed request code, so the same PendingIntent is found again for update and cancel.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * Captured once at class load, so later starts use a time in the past and the first alarm
     * fires right away.
     */
    private static final long START_TIME = System.currentTimeMillis();
    /**
     * Five minutes: 1000 ms times 60 times 5 is 300000 ms.
     */
    private static final long TIME_INTERVAL = 1000 * 60 * 5;
    private static TaskScheduler mTS = null;
    private Intent mIntent;
    private PendingIntent mPendingIntent;
    private AlarmManager mAlarm;

    private TaskScheduler() {

    }

    private TaskScheduler(Context context) {
        mIntent = new Intent(context, TaskSchedulerReceiver.class);
        mPendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Returns null until setTaskScheduler has been called.
     */
    public static TaskScheduler getTaskScheduler() {
        return mTS;
    }

    public static TaskScheduler setTaskScheduler(Context context) {
        if (mTS == null)
            mTS = new TaskScheduler(context);

        return mTS;
    }

    /**
     * The function starts a broadcast service that will inexactly schedule an alarm every TIME_INTERVAL msec to perform actions located
     * in TaskSchedulerReceiver
     */
    public void startTaskScheduler() {
        // Cancelling first means a restart replaces the existing alarm instead of running two
        // schedules.
        stopTaskScheduler();
        // RTC does not wake the device, so alarms due while it sleeps arrive when it next wakes.
        mAlarm.setInexactRepeating(AlarmManager.RTC, START_TIME, TIME_INTERVAL, mPendingIntent);
    }

    /**
     * Stops any broadcast pertaining to the PendingIntent
     */
    public void stopTaskScheduler() {
        mAlarm.cancel(mPendingIntent);
    }
}
