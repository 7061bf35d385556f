/*
 * A TextWatcher for a currency EditText that passes its work to CurrencyTextEditFormatterUtil.
 * During each change it clears any error shown, and on the cash payment screen it recalculates the
 * change due. After the change it rewrites the text as a currency amount read from cents. The
 * EditText is held weakly so the watcher does not keep the view alive.
 */
package com.quatelin.payment.util;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quatelin.payment.activities.payment.CashPaymentActivity;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class CurrencyTextEditFormatter implements TextWatcher {

    /**
     * Both callbacks handle a cleared reference: afterTextChanged checks here, and updateChangeDue
     * checks for null itself.
     */
    private final WeakReference<EditText> mEditTextWeakReference;
    private TextInputLayout mTextInputLayout;

    private BigDecimal mMaxTripFare;
    private RMContextWrapper mContext;
    private CurrencyTextEditFormatterUtil mCurrencyTextEditFormatterUtil;


    public CurrencyTextEditFormatter(EditText editText, TextInputLayout textInputLayout, BigDecimal maxTripFare, RMContextWrapper context) {
        mEditTextWeakReference = new WeakReference<EditText>(editText);

        mTextInputLayout = textInputLayout;
        mMaxTripFare = maxTripFare;
        mContext = context;
        mCurrencyTextEditFormatterUtil = new CurrencyTextEditFormatterUtil();
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The error is cleared on each keystroke. formatCurrency sets it again if the new amount
        // is over the maximum.
        if (mTextInputLayout.isErrorEnabled()) mTextInputLayout.setErrorEnabled(false);
        // The text here is not yet reformatted, and it reads the same way: typing 0 after "$1.25"
        // gives "$1.250", which is read as 12.50.
        if (mContext.getClassType().equals(CashPaymentActivity.class))
            mCurrencyTextEditFormatterUtil.updateChangeDue(mEditTextWeakReference.get(), mContext, mMaxTripFare);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        EditText editText = mEditTextWeakReference.get();
        if (editText == null) return;
        // Passes itself so the util can detach and reattach this watcher around its own setText.
        mCurrencyTextEditFormatterUtil.formatCurrency(editText, editable, mTextInputLayout, mMaxTripFare, this, mContext);
    }


}
