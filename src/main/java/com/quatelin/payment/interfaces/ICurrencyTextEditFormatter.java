package com.quatelin.payment.interfaces;

import com.quatelin.paymodels.models.Customer;

import java.math.BigDecimal;

/**
 * Used to to provide listeners to the {@link com.quatelin.paymentuilibrary.views.edittext.CustomCurrencyEditText} to handle
 * that 'changed' event in custom ways.
 */

public interface ICurrencyTextEditFormatter {

    /**
     * @return The setFare price.
     */
    BigDecimal getTotalFarePrice();

    /**
     * Set the final total amount due.
     *
     * @param tenderAmount The final total amount due.
     * @param totalFare    The set fare price.
     */
    void setTenderedAmount(BigDecimal tenderAmount,
                           BigDecimal totalFare);

    /**
     * Return the {@link Class} object so that we can determine that actual type and act upon it as needed.
     *
     * @return The {@link Class} for this event.
     */
    Class getClassType();

    /**
     * Used to retrieve the {@link Customer} for calculations.
     *
     * @return The {@link Customer} associated with this calculation.
     */
    Customer getCustomer();
}
