/*
 * Connects the payment activity's view fields to views in its layout and later releases them. Each
 * field is looked up by id under a source view and cast to its declared type. unbind sets every
 * field back to null and may only run once per binding.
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

import pl.droidsonroids.gif.GifImageView;

import routematch.payment.R;

public class SmartCardPaymentActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind knows which activity to clear. It is null after unbinding.
     */
    private SmartCardPaymentActivity target;

    @UiThread
    public SmartCardPaymentActivity_ViewBinding(SmartCardPaymentActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartCardPaymentActivity_ViewBinding(SmartCardPaymentActivity target,
        View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the id is not found
        // or the view has a different type.
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
        target.viewFlipperBtn = Utils.findRequiredViewAsType(source, R.id.smart_card_btn_layout, "field 'viewFlipperBtn'", ViewFlipper.class);
        target.mSmartCardSuccessGIV = Utils.findRequiredViewAsType(source, R.id.smart_card_success_gif, "field 'mSmartCardSuccessGIV'", GifImageView.class);
        target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", Button.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
        target.mCancelRetryBtn = Utils.findRequiredViewAsType(source, R.id.cancel_retry, "field 'mCancelRetryBtn'", Button.class);
        target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.retry_btn, "field 'mRetryBtn'", Button.class);
        target.mExtraFareTotalCharge = Utils.findRequiredViewAsType(source, R.id.extras_total, "field 'mExtraFareTotalCharge'", TextView.class);
        target.mExtraFareTotalChargeDecimal = Utils.findRequiredViewAsType(source, R.id.extras_total_decimal, "field 'mExtraFareTotalChargeDecimal'", TextView.class);
        target.mFarePriceTV = Utils.findRequiredViewAsType(source, R.id.fare_price, "field 'mFarePriceTV'", TextView.class);
        target.mFarePriceDecimalTV = Utils.findRequiredViewAsType(source, R.id.fare_price_decimal, "field 'mFarePriceDecimalTV'", TextView.class);
        target.mExtraListView = Utils.findRequiredViewAsType(source, R.id.extras_list, "field 'mExtraListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartCardPaymentActivity target = this.target;
        // A second unbind call throws rather than clearing again. The target is detached before
        // its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references means the activity no longer holds its views after unbinding.
        target.viewFlipper = null;
        target.viewFlipperBtn = null;
        target.mSmartCardSuccessGIV = null;
        target.mNext = null;
        target.mCancel = null;
        target.mCancelRetryBtn = null;
        target.mRetryBtn = null;
        target.mExtraFareTotalCharge = null;
        target.mExtraFareTotalChargeDecimal = null;
        target.mFarePriceTV = null;
        target.mFarePriceDecimalTV = null;
        target.mExtraListView = null;
    }
}
