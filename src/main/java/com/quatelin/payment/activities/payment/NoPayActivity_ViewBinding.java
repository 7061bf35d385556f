/*
 * Fills NoPayActivity's ten view fields by looking up each id in a source view, and nulls them
 * again on unbind. The one-argument constructor searches the window's decor view, so binding must
 * happen after the layout is set, as onCreate does. Every lookup is required: a missing view or
 * one of the wrong type makes findRequiredViewAsType throw, and the quoted field name passed with
 * each id identifies which field in that error.
 */
package com.quatelin.payment.activities.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import routematch.payment.R;

public class NoPayActivity_ViewBinding implements Unbinder {
  private NoPayActivity target;

  @UiThread
  public NoPayActivity_ViewBinding(NoPayActivity target) {
    // Uses the whole window as the search root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoPayActivity_ViewBinding(NoPayActivity target, View source) {
    this.target = target;

    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mCancelFullWidth = Utils.findRequiredViewAsType(source, R.id.cancel_btn_full_size, "field 'mCancelFullWidth'", Button.class);
    target.mExtraFareTotalCharge = Utils.findRequiredViewAsType(source, R.id.extras_total, "field 'mExtraFareTotalCharge'", TextView.class);
    target.mExtraFareTotalChargeDecimal = Utils.findRequiredViewAsType(source, R.id.extras_total_decimal, "field 'mExtraFareTotalChargeDecimal'", TextView.class);
    target.mFarePriceTV = Utils.findRequiredViewAsType(source, R.id.fare_price, "field 'mFarePriceTV'", TextView.class);
    target.mFarePriceDecimalTV = Utils.findRequiredViewAsType(source, R.id.fare_price_decimal, "field 'mFarePriceDecimalTV'", TextView.class);
    target.mExtraListView = Utils.findRequiredViewAsType(source, R.id.extras_list, "field 'mExtraListView'", ListView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.reason_spinner, "field 'spinner'", Spinner.class);
    target.mBtnVF = Utils.findRequiredViewAsType(source, R.id.btn_flip_view, "field 'mBtnVF'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoPayActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so the holder no longer points at the
    // activity once unbinding starts.
    this.target = null;

    target.mNext = null;
    target.mCancel = null;
    target.mCancelFullWidth = null;
    target.mExtraFareTotalCharge = null;
    target.mExtraFareTotalChargeDecimal = null;
    target.mFarePriceTV = null;
    target.mFarePriceDecimalTV = null;
    target.mExtraListView = null;
    target.spinner = null;
    target.mBtnVF = null;
  }
}
