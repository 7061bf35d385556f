/*
 * Declares the per-activity injection graph: a subcomponent in the PerActivity scope that uses
 * ActivityModule and whose inject methods fill the injectable fields of eight activities. It
 * reaches its parent's bindings through the component that creates it, as DaggerConfigComponent
 * does from an ApplicationComponent.
 */
package com.quatelin.payment.injection.component;

import com.quatelin.payment.activities.FixedActivity;
import com.quatelin.payment.activities.HhvControlActivity;
import com.quatelin.payment.activities.HomeActivity;
import com.quatelin.payment.activities.SettingsActivity;
import com.quatelin.payment.activities.payment.CouponPaymentActivity;
import com.quatelin.payment.activities.payment.NoPayActivity;
import com.quatelin.payment.activities.payment.RMPayActivity;
import com.quatelin.payment.activities.payment.SmartCardPaymentActivity;
import com.quatelin.payment.injection.module.ActivityModule;
import com.quatelin.payment.injection.scope.PerActivity;

import dagger.Subcomponent;

@PerActivity
@Subcomponent(
        modules = {
                ActivityModule.class
        }
)
public interface ActivityComponent {
    // Each overload fills the fields of exactly the type passed, so a subclass passed here gets
    // only this type's fields filled unless it has its own overload.
    void inject(HomeActivity activity);
    void inject(HhvControlActivity activity);
    void inject(FixedActivity activity);
    void inject(SettingsActivity activity);
    void inject(NoPayActivity activity);
    void inject(RMPayActivity activity);
    void inject(SmartCardPaymentActivity activity);
    void inject(CouponPaymentActivity activity);
}
