/*
 * Base activity that hides the system navigation bar in sticky immersive mode and builds a
 * per-activity Dagger component on first request.
 */
package com.quatelin.payment.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quatelin.payment.MainApplication;
import com.quatelin.payment.injection.component.ActivityComponent;
import com.quatelin.payment.injection.component.DaggerConfigComponent;
import com.quatelin.payment.injection.module.ActivityModule;

/**
 * Base of the app's screens: full screen without the system navigation bar, with the activity's
 * injector.
 */
public class BaseNoNavBarActivity extends AppCompatActivity {
    private ActivityComponent mActivityComponent;

    public ActivityComponent activityComponent() {
        // Built once per activity on first use. It needs the application's component, so it must
        // not be called before MainApplication.onCreate.
        if (mActivityComponent == null) {
            mActivityComponent = DaggerConfigComponent.builder()
                    .applicationComponent(MainApplication.getMainApplication().getComponent())
                    .build()
                    .activityComponent(new ActivityModule(this));
        }
        return mActivityComponent;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, so the bar is hidden again after another
        // window, such as a dialog, had focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
