/*
 * Implements ConfigComponent as a component that depends on an ApplicationComponent and creates
 * per-activity subcomponents from it. The Builder must receive the ApplicationComponent before
 * build. activityComponent then returns a fresh ActivityComponentImpl, whose inject methods each
 * set the activity's data manager field by calling the parent's dataManager(). Nothing is cached
 * here, so each activity receives whatever the parent returns at injection time.
 */
package com.quatelin.payment.injection.component;

import com.quatelin.payment.activities.FixedActivity;
import com.quatelin.payment.activities.FixedActivity_MembersInjector;
import com.quatelin.payment.activities.HhvControlActivity;
import com.quatelin.payment.activities.HhvControlActivity_MembersInjector;
import com.quatelin.payment.activities.HomeActivity;
import com.quatelin.payment.activities.HomeActivity_MembersInjector;
import com.quatelin.payment.activities.SettingsActivity;
import com.quatelin.payment.activities.SettingsActivity_MembersInjector;
import com.quatelin.payment.activities.payment.CouponPaymentActivity;
import com.quatelin.payment.activities.payment.CouponPaymentActivity_MembersInjector;
import com.quatelin.payment.activities.payment.NoPayActivity;
import com.quatelin.payment.activities.payment.NoPayActivity_MembersInjector;
import com.quatelin.payment.activities.payment.RMPayActivity;
import com.quatelin.payment.activities.payment.RMPayActivity_MembersInjector;
import com.quatelin.payment.activities.payment.SmartCardPaymentActivity;
import com.quatelin.payment.activities.payment.SmartCardPaymentActivity_MembersInjector;
import com.quatelin.payment.injection.module.ActivityModule;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerConfigComponent implements ConfigComponent {
  /**
   * The only state this class keeps, set once by the constructor from the Builder.
   */
  private final ApplicationComponent applicationComponent;

  private DaggerConfigComponent(Builder builder) {
    this.applicationComponent = builder.applicationComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    // Null is rejected with NullPointerException, and each call builds a new subcomponent, so two
    // activities never share an ActivityComponentImpl unless the caller reuses one.
    Preconditions.checkNotNull(activityModule);
    return new ActivityComponentImpl(activityModule);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Unlike the optional modules of the application component builder, this one has no default:
     * build throws IllegalStateException naming ApplicationComponent if it was never set.
     */
    public ConfigComponent build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConfigComponent(this);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Inner rather than static, so every instance reads the enclosing component's
   * applicationComponent field when injecting.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private ActivityComponentImpl(ActivityModule activityModule) {
    }

    /**
     * Each overload delegates to a private method for its exact type; the static type of the
     * argument decides which overload runs.
     */
    @Override
    public void inject(final HomeActivity activity) {
      injectHomeActivity(activity);
    }

    @Override
    public void inject(final HhvControlActivity activity) {
      injectHhvControlActivity(activity);
    }

    @Override
    public void inject(final FixedActivity activity) {
      injectFixedActivity(activity);
    }

    @Override
    public void inject(final SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    @Override
    public void inject(final NoPayActivity activity) {
      injectNoPayActivity(activity);
    }

    @Override
    public void inject(final RMPayActivity activity) {
      injectRMPayActivity(activity);
    }

    @Override
    public void inject(final SmartCardPaymentActivity activity) {
      injectSmartCardPaymentActivity(activity);
    }

    @Override
    public void inject(final CouponPaymentActivity activity) {
      injectCouponPaymentActivity(activity);
    }

    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivity_MembersInjector.injectMDataManager(
          instance, Preconditions.checkNotNull(
              applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private HhvControlActivity injectHhvControlActivity(HhvControlActivity instance) {
      HhvControlActivity_MembersInjector.injectMDataManager(
          instance, Preconditions.checkNotNull(
              applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private FixedActivity injectFixedActivity(FixedActivity instance) {
      FixedActivity_MembersInjector.injectMDataManager(
          instance, Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * Settings gets the same DataManager binding as the payment screens; no activity receives
     * anything else from this component.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectMDataManager(
          instance, Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private NoPayActivity injectNoPayActivity(NoPayActivity instance) {
      NoPayActivity_MembersInjector.injectMDataManager(
          instance, Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private RMPayActivity injectRMPayActivity(RMPayActivity instance) {
      RMPayActivity_MembersInjector.injectMDataManager(
          instance, Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * Like the other injectors it returns the instance, but the public inject methods ignore that
     * return value.
     */
    private SmartCardPaymentActivity injectSmartCardPaymentActivity(SmartCardPaymentActivity instance) {
      SmartCardPaymentActivity_MembersInjector.injectMDataManager(
          instance, Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * This is the last of eight injectors, which match the eight inject overloads of
     * ActivityComponent one to one.
     */
    private CouponPaymentActivity injectCouponPaymentActivity(CouponPaymentActivity instance) {
      CouponPaymentActivity_MembersInjector.injectMDataManager(
          instance, Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }
}
