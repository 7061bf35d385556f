/*
 * Binds eleven views from the SummaryActivity layout to that activity's fields, and clears them
 * again. The constructor looks up each view by id and casts it to the field's type. unbind() can
 * run only once: it drops the held activity and nulls every field it set.
 */
package com.quatelin.payment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import routematch.payment.R;

public class SummaryActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can reach the fields; it is null once unbind() has run, and that null is
   * how a second call is detected.
   */
  private SummaryActivity target;

  @UiThread
  public SummaryActivity_ViewBinding(SummaryActivity target) {
    // Searches the window's decor view, which covers the whole activity window, so the layout must
    // already be set, for example by setContentView, before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SummaryActivity_ViewBinding(SummaryActivity target, View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType fails when the id is absent from source or
    // the view is not of the given class, and the quoted text names the field in that failure
    // message.
    target.mTotalFareTV = Utils.findRequiredViewAsType(source, R.id.total_fare, "field 'mTotalFareTV'", TextView.class);
    target.mPaymentListView = Utils.findRequiredViewAsType(source, R.id.payment_list, "field 'mPaymentListView'", ListView.class);
    target.mChangeTV = Utils.findRequiredViewAsType(source, R.id.change_total, "field 'mChangeTV'", TextView.class);
    target.mChangeDecimalTV = Utils.findRequiredViewAsType(source, R.id.change_total_decimal, "field 'mChangeDecimalTV'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNextBtn'", Button.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelBtn'", Button.class);
    target.mExtraListView = Utils.findRequiredViewAsType(source, R.id.extras_list, "field 'mExtraListView'", ListView.class);
    target.mExtraChargeTV = Utils.findRequiredViewAsType(source, R.id.extras_total, "field 'mExtraChargeTV'", TextView.class);
    target.mExtraChargeDecimalTV = Utils.findRequiredViewAsType(source, R.id.extras_total_decimal, "field 'mExtraChargeDecimalTV'", TextView.class);
    target.mFarePriceTV = Utils.findRequiredViewAsType(source, R.id.fare_price, "field 'mFarePriceTV'", TextView.class);
    target.mFarePriceDecimalTV = Utils.findRequiredViewAsType(source, R.id.fare_price_decimal, "field 'mFarePriceDecimalTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryActivity target = this.target;
    // A second unbind() throws instead of passing silently, so callers must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the references means the views are no longer held through the activity's fields.
    target.mTotalFareTV = null;
    target.mPaymentListView = null;
    target.mChangeTV = null;
    target.mChangeDecimalTV = null;
    target.mNextBtn = null;
    target.mCancelBtn = null;
    target.mExtraListView = null;
    target.mExtraChargeTV = null;
    target.mExtraChargeDecimalTV = null;
    target.mFarePriceTV = null;
    target.mFarePriceDecimalTV = null;
  }
}
