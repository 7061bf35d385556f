package com.quatelin.payment.injection.module;

import android.app.Activity;

import dagger.Provides;

/**
 * Holds the activity it was constructed with and provides that same instance whenever an Activity
 * is injected.
 */
@dagger.Module
public class ActivityModule {
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    Activity provideActivity() {
        return mActivity;
    }
}
