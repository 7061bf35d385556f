/*
 * Binds nine views from the coupon payment layout to CouponPaymentActivity's fields, and clears
 * them again. Each view is found by id and cast to its field's type in the constructor. unbind()
 * can run only once: it nulls each of those fields and drops the held activity.
 */
package com.quatelin.payment.activities.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import routematch.payment.R;

public class CouponPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Kept for unbind() and set to null there, which is how a repeated unbind() is caught.
   */
  private CouponPaymentActivity target;

  @UiThread
  public CouponPaymentActivity_ViewBinding(CouponPaymentActivity target) {
    // Searches the whole decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponPaymentActivity_ViewBinding(CouponPaymentActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or the view is not of the given class, and
    // the quoted name identifies the field in that failure.
    target.mCouponSelectionListView = Utils.findRequiredViewAsType(source, R.id.coupon_selection_listView, "field 'mCouponSelectionListView'", ListView.class);
    target.mCouponListView = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'mCouponListView'", ListView.class);
    target.mCouponTotal = Utils.findRequiredViewAsType(source, R.id.coupon_total, "field 'mCouponTotal'", TextView.class);
    target.mCouponTotalDecimal = Utils.findRequiredViewAsType(source, R.id.coupon_total_decimal, "field 'mCouponTotalDecimal'", TextView.class);
    target.mFarePriceTV = Utils.findRequiredViewAsType(source, R.id.fare_price, "field 'mFarePriceTV'", TextView.class);
    target.mFarePriceDecimalTV = Utils.findRequiredViewAsType(source, R.id.fare_price_decimal, "field 'mFarePriceDecimalTV'", TextView.class);
    target.mNextBtnFlipView = Utils.findRequiredViewAsType(source, R.id.next_btn_flip_layout, "field 'mNextBtnFlipView'", ViewFlipper.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNextBtn'", Button.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponPaymentActivity target = this.target;
    // Calling unbind() twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's click handlers and bus handler use these fields, so they must not run after
    // this clearing.
    target.mCouponSelectionListView = null;
    target.mCouponListView = null;
    target.mCouponTotal = null;
    target.mCouponTotalDecimal = null;
    target.mFarePriceTV = null;
    target.mFarePriceDecimalTV = null;
    target.mNextBtnFlipView = null;
    target.mNextBtn = null;
    target.mCancelBtn = null;
  }
}
