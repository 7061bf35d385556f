/*
 * Binds eighteen view fields of HomeActivity to views found by id under a root view, and nulls
 * them in unbind. The fields cover amounts, the user's name and avatar, progress wheels, lists and
 * buttons. No click listeners are attached here, so unbind only clears fields. The class is final,
 * so it cannot be subclassed to extend unbind, and its unbind carries no @CallSuper.
 */
package com.quatelin.payment.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import routematch.payment.R;

public final class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // With the decor view as root, the ids must all be present in the layout the activity has
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // The balance, fare price and extras total each bind two TextViews, one under an id ending in
    // decimal. Every one of these lookups fails if its id is missing or the view is not a
    // TextView.
    target.mBalanceAmountTV = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalanceAmountTV'", TextView.class);
    target.mBalanceAmountDecimalTV = Utils.findRequiredViewAsType(source, R.id.balance_decimal, "field 'mBalanceAmountDecimalTV'", TextView.class);
    target.mPaymentTypesListView = Utils.findRequiredViewAsType(source, R.id.payment_types_listView, "field 'mPaymentTypesListView'", ListView.class);
    // mBalanceView takes a plain View, so the layout can use any view class at balance_container.
    target.mBalanceView = Utils.findRequiredView(source, R.id.balance_container, "field 'mBalanceView'");
    target.mExtraListView = Utils.findRequiredViewAsType(source, R.id.extras_list, "field 'mExtraListView'", ListView.class);
    target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTV'", TextView.class);
    target.mUserAvatarIV = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatarIV'", ImageView.class);
    // ProgressWheel is a view class from the materialish-progress library. The typed lookup fails
    // if the layout uses another class at these ids.
    target.balancePW = Utils.findRequiredViewAsType(source, R.id.balance_progress_wheel, "field 'balancePW'", ProgressWheel.class);
    target.profilePW = Utils.findRequiredViewAsType(source, R.id.profile_progress_wheel, "field 'profilePW'", ProgressWheel.class);
    target.topUpBtn = Utils.findRequiredViewAsType(source, R.id.top_up_btn, "field 'topUpBtn'", Button.class);
    target.mAddExtraBtn = Utils.findRequiredViewAsType(source, R.id.add_extra, "field 'mAddExtraBtn'", Button.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.active_finish_btn, "field 'mNextBtn'", Button.class);
    target.mFarePriceTV = Utils.findRequiredViewAsType(source, R.id.fare_price, "field 'mFarePriceTV'", TextView.class);
    target.mFarePriceDecimalTV = Utils.findRequiredViewAsType(source, R.id.fare_price_decimal, "field 'mFarePriceDecimalTV'", TextView.class);
    target.mExtraChargeTV = Utils.findRequiredViewAsType(source, R.id.extras_total, "field 'mExtraChargeTV'", TextView.class);
    target.mExtraChargeDecimalTV = Utils.findRequiredViewAsType(source, R.id.extras_total_decimal, "field 'mExtraChargeDecimalTV'", TextView.class);
    // A ViewFlipper shows one of its children at a time. Its type is checked here like the other
    // typed fields.
    target.mFinishBtnVF = Utils.findRequiredViewAsType(source, R.id.finish_btn_layout, "field 'mFinishBtnVF'", ViewFlipper.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a second unbind throw at the check above rather than run
    // twice.
    this.target = null;

    // Only the activity's fields are set to null here. The views themselves and their listeners
    // are left unchanged.
    target.mBalanceAmountTV = null;
    target.mBalanceAmountDecimalTV = null;
    target.mPaymentTypesListView = null;
    target.mBalanceView = null;
    target.mExtraListView = null;
    target.mUserNameTV = null;
    target.mUserAvatarIV = null;
    target.balancePW = null;
    target.profilePW = null;
    target.topUpBtn = null;
    target.mAddExtraBtn = null;
    target.mNextBtn = null;
    target.mFarePriceTV = null;
    target.mFarePriceDecimalTV = null;
    target.mExtraChargeTV = null;
    target.mExtraChargeDecimalTV = null;
    target.mFinishBtnVF = null;
    target.mCancelBtn = null;
  }
}
