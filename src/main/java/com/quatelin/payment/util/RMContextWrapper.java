/*
 * Gives callers of the currency formatter an application-level Context that still reaches one of
 * three activities. Each constructor fills exactly one activity field and leaves the other two
 * null. The customer, tendered-amount and fare methods act only when built from the cash payment
 * activity. Otherwise they return null, do nothing or return zero.
 */
package com.quatelin.payment.util;

import android.content.ContextWrapper;

import com.quatelin.payment.activities.FixedActivity;
import com.quatelin.payment.activities.HomeActivity;
import com.quatelin.payment.activities.payment.CashPaymentActivity;
import com.quatelin.payment.interfaces.ICurrencyTextEditFormatter;
import com.quatelin.paymodels.models.Customer;

import java.math.BigDecimal;

/**
 * Wraps the application context of an activity and forwards the currency formatting calls to the
 * wrapped activity, so the activity itself is not handed out as the Context.
 */
public class RMContextWrapper extends ContextWrapper implements ICurrencyTextEditFormatter {
    /**
     * Exactly one of these three fields is non-null, set by whichever constructor ran.
     */
    CashPaymentActivity mCashPaymentActivity = null;
    HomeActivity mHomeActivity = null;
    FixedActivity mFixedActivity = null;


    public RMContextWrapper(FixedActivity fixedActivity) {
        super(fixedActivity.getApplicationContext());
        mFixedActivity = fixedActivity;
    }

    public RMContextWrapper(HomeActivity homeActivity) {
        super(homeActivity.getApplicationContext());
        mHomeActivity = homeActivity;
    }

    public RMContextWrapper(CashPaymentActivity cashPaymentActivity) {
        super(cashPaymentActivity.getApplicationContext());
        mCashPaymentActivity = cashPaymentActivity;
    }

    @Override
    public Customer getCustomer() {
        if (mCashPaymentActivity == null) {
            return null;
        } else {
            return mCashPaymentActivity.getCustomer();
        }
    }

    @Override
    public void setTenderedAmount(BigDecimal tenderedAmount, BigDecimal changeAmount) {
        if (mCashPaymentActivity != null) {
            mCashPaymentActivity.setTenderedAmount(tenderedAmount, changeAmount);
        }
    }

    @Override
    public BigDecimal getTotalFarePrice() {
        if (mCashPaymentActivity == null) {
            // Zero rather than null lets callers do arithmetic on the total even when no cash
            // payment activity is wrapped.
            return BigDecimal.ZERO;
        } else {
            return mCashPaymentActivity.getTotalFarePrice();
        }
    }

    @Override
    public Class getClassType() {
        // Returns null when the fixed activity is wrapped, since neither branch below covers it.
        Class classType = null;
        if (mCashPaymentActivity != null) {
            classType = mCashPaymentActivity.getClass();
        } else if (mHomeActivity != null ){
            classType = mHomeActivity.getClass();
        }
        return classType;
    }
}
