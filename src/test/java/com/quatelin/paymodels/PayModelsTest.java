/*
 * Plain JUnit checks of two payment models, run without the Android runtime.
 */
package com.quatelin.paymodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.fixedroute.FareTicker;

import org.junit.Test;

import java.math.BigDecimal;

public class PayModelsTest {

    @Test
    public void aCustomerMadeFromItsRmidTakesPaymentsAndGivesChange() {
        Customer customer = new Customer(42L);
        customer.setFarePrice(new BigDecimal("2.50"));
        customer.addPayment(new Payment(42L, 5.0, "cash", "fare"));
        // Paying 5.0 against a fare of 2.50 leaves 5.00 - 2.50 = 2.50 in change.
        assertEquals(new BigDecimal("2.50"), customer.getChange());
    }

    @Test
    public void aFareTickerIsAvailableFromItsStartToItsEnd() {
        // The window runs one month from available_from to available_to, so the start must come
        // first.
        FareTicker ticker = GsonProvider.getGson().fromJson(
                "{\"available_from\":\"2024-01-15T00:00:00Z\",\"available_to\":\"2024-02-15T00:00:00Z\"}",
                FareTicker.class);
        assertTrue(ticker.getAvailableStartTime().before(ticker.getAvailableEndTime()));
    }
}
