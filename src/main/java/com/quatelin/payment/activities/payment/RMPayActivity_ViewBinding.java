/*
 * Fills RMPayActivity's seven view fields from a source view and clears them on unbind. The
 * one-argument constructor searches the window's decor view, so the layout must already be set. A
 * missing view or one of the wrong type makes findRequiredViewAsType throw, with the quoted field
 * name to identify it.
 */
package com.quatelin.payment.activities.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import routematch.payment.R;

public class RMPayActivity_ViewBinding implements Unbinder {
  private RMPayActivity target;

  @UiThread
  public RMPayActivity_ViewBinding(RMPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RMPayActivity_ViewBinding(RMPayActivity target, View source) {
    this.target = target;

    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mExtraFareTotalCharge = Utils.findRequiredViewAsType(source, R.id.extras_total, "field 'mExtraFareTotalCharge'", TextView.class);
    target.mExtraFareTotalChargeDecimal = Utils.findRequiredViewAsType(source, R.id.extras_total_decimal, "field 'mExtraFareTotalChargeDecimal'", TextView.class);
    target.mFarePriceTV = Utils.findRequiredViewAsType(source, R.id.fare_price, "field 'mFarePriceTV'", TextView.class);
    target.mFarePriceDecimalTV = Utils.findRequiredViewAsType(source, R.id.fare_price_decimal, "field 'mFarePriceDecimalTV'", TextView.class);
    target.mExtraListView = Utils.findRequiredViewAsType(source, R.id.extras_list, "field 'mExtraListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RMPayActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails fast instead of touching the
    // activity.
    this.target = null;

    target.mNext = null;
    target.mCancel = null;
    target.mExtraFareTotalCharge = null;
    target.mExtraFareTotalChargeDecimal = null;
    target.mFarePriceTV = null;
    target.mFarePriceDecimalTV = null;
    target.mExtraListView = null;
  }
}
