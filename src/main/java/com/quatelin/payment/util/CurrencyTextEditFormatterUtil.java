/*
 * Holds the currency field logic shared by the watcher. formatCurrency rewrites the field as a
 * dollar amount and flags amounts over maxTripFare. updateChangeDue turns the field into a
 * tendered amount and change and passes both to the context wrapper. Both strip the US symbol,
 * commas, spaces and dots, then read the remaining digits as cents.
 */
package com.quatelin.payment.util;

import android.content.ContextWrapper;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

import routematch.payment.R;

public class CurrencyTextEditFormatterUtil {

    /**
     * Divisor that turns a string of cent digits into dollars.
     */
    public static final int BASE_ONE_HUNDRED = 100;

    protected void formatCurrency(EditText editText, Editable editable,
                                  TextInputLayout textInputLayout, BigDecimal maxTripFare, TextWatcher currencyTextEditFormatter,
                                  ContextWrapper context) {

        String priceStr = editable.toString();
        // Without removing the watcher, the setText below would trigger it again and start another
        // round of formatting.
        editText.removeTextChangedListener(currencyTextEditFormatter);
        String currencySymbol = CurrencyFormatter.getUSCurrencySymbol();
        String priceStrPlain = CurrencyFormatter.removeCurrencySymbol(currencySymbol, priceStr);
        // After stripping, the digits are read as cents. Typing 1, 2, 5 gives "125", which shows
        // as $1.25; an emptied field reads as 0.
        BigDecimal inputCurrency = new BigDecimal(priceStrPlain.isEmpty() ? "0" : priceStrPlain);
        // setScale, then divide with ROUND_FLOOR, keeps two decimals: 125 becomes 125.00, then
        // 1.25.
        BigDecimal inputCurrencyBase = inputCurrency.setScale(2, BigDecimal.ROUND_FLOOR).divide(BigDecimal.valueOf(BASE_ONE_HUNDRED), BigDecimal.ROUND_FLOOR);
        // Above the maximum, the error is shown but the amount is still written to the field.
        if (inputCurrencyBase.compareTo(maxTripFare) > 0) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(context.getString(R.string.cashPaymentInputErrorMsg));
        }
        String formattedString = CurrencyFormatter.convertToString(inputCurrencyBase);
        editText.setText(formattedString);
        // Moving the cursor to the end makes the next typed digit land in the cents.
        editText.setSelection(formattedString.length());
        editText.addTextChangedListener(currencyTextEditFormatter);
    }

    protected void updateChangeDue(EditText editText, RMContextWrapper context, BigDecimal maxTripFare) {
        if (editText == null) return;
        String currencySymbol = CurrencyFormatter.getUSCurrencySymbol();
        String priceStrPlain = CurrencyFormatter.removeCurrencySymbol(currencySymbol, editText.getText().toString());
        BigDecimal cashGivenByCustomer = new BigDecimal(priceStrPlain.isEmpty() ? "0" : priceStrPlain);
        BigDecimal cashGivenByCustomerBase = cashGivenByCustomer.setScale(2, BigDecimal.ROUND_FLOOR).divide(BigDecimal.valueOf(BASE_ONE_HUNDRED), BigDecimal.ROUND_FLOOR);
        //check if it is bigger than zero and not above max trip fare
        if (cashGivenByCustomerBase.compareTo(BigDecimal.ZERO) > 0 && cashGivenByCustomerBase.compareTo(maxTripFare) <= 0) {
            // Change is computed by the customer from the total fare and the cash given. The
            // wrapper receives both the change and the cash given.
            BigDecimal changeDue = context.getCustomer().getTempChange(context.getTotalFarePrice(), cashGivenByCustomerBase);
            context.setTenderedAmount(cashGivenByCustomerBase, changeDue);
        } else {
            // An input of zero or one above maxTripFare resets both the tendered amount and the
            // change to zero.
            context.setTenderedAmount(BigDecimal.ZERO, BigDecimal.ZERO);
        }
    }


}
