/*
 * Binds fourteen views from the cash payment layout to CashPaymentActivity's fields, and clears
 * them again. Three containers are bound as plain Views; the others are cast to the type of their
 * field. unbind() can run only once: it drops the held activity and nulls every field it set.
 */
package com.quatelin.payment.activities.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import routematch.payment.R;

public class CashPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Kept only for unbind(); it is set to null there so that a repeated call can be detected.
   */
  private CashPaymentActivity target;

  @UiThread
  public CashPaymentActivity_ViewBinding(CashPaymentActivity target) {
    // Searches the activity's decor view, so the content view must already be set before this
    // constructor is used.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashPaymentActivity_ViewBinding(CashPaymentActivity target, View source) {
    this.target = target;

    // Plain findRequiredView does no cast, so these fields are typed as View; it still fails when
    // the id is absent from source.
    target.mCashSummaryLayout = Utils.findRequiredView(source, R.id.change_total_layout, "field 'mCashSummaryLayout'");
    target.mCashTenderedLayout = Utils.findRequiredView(source, R.id.cash_tendered_layout, "field 'mCashTenderedLayout'");
    // Typed lookups fail if the view found is not of the given class, and the quoted field name
    // appears in that failure message.
    target.mCashPaymentInputLayout = Utils.findRequiredViewAsType(source, R.id.input_cash_payment_layout, "field 'mCashPaymentInputLayout'", TextInputLayout.class);
    target.mCashPaymentInput = Utils.findRequiredViewAsType(source, R.id.input_cash_payment_amount, "field 'mCashPaymentInput'", EditText.class);
    target.mCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change_total, "field 'mChange'", TextView.class);
    target.mChangeDecimal = Utils.findRequiredViewAsType(source, R.id.change_total_decimal, "field 'mChangeDecimal'", TextView.class);
    target.mCashTendered = Utils.findRequiredViewAsType(source, R.id.cash_tendered_amount, "field 'mCashTendered'", TextView.class);
    target.mFarePriceTV = Utils.findRequiredViewAsType(source, R.id.fare_price, "field 'mFarePriceTV'", TextView.class);
    target.mFarePriceDecimalTV = Utils.findRequiredViewAsType(source, R.id.fare_price_decimal, "field 'mFarePriceDecimalTV'", TextView.class);
    target.mCashPaymentNotice = Utils.findRequiredViewAsType(source, R.id.cash_summary_change_notice, "field 'mCashPaymentNotice'", TextView.class);
    target.mCashSummaryList = Utils.findRequiredView(source, R.id.cash_summary_container, "field 'mCashSummaryList'");
    // The activity later assigns mNext and mCancel again with findViewById on the same ids, so
    // both end up pointing at the same buttons.
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashPaymentActivity target = this.target;
    // A second unbind() throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, the activity's code must not touch these fields, because they are all
    // null.
    target.mCashSummaryLayout = null;
    target.mCashTenderedLayout = null;
    target.mCashPaymentInputLayout = null;
    target.mCashPaymentInput = null;
    target.mCurrencyIcon = null;
    target.mChange = null;
    target.mChangeDecimal = null;
    target.mCashTendered = null;
    target.mFarePriceTV = null;
    target.mFarePriceDecimalTV = null;
    target.mCashPaymentNotice = null;
    target.mCashSummaryList = null;
    target.mNext = null;
    target.mCancel = null;
  }
}
