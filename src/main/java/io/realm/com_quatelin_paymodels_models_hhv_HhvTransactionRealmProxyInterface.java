package io.realm;

import com.quatelin.paymodels.models.hhv.HhvPayment;

/**
 * Accessor pairs for each persisted HhvTransaction field.
 */
public interface com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxyInterface {
    public Integer realmGet$tripId();
    public void realmSet$tripId(Integer value);
    public RealmList<HhvPayment> realmGet$mHhvPayments();
    public void realmSet$mHhvPayments(RealmList<HhvPayment> value);
    public String realmGet$cardNumber();
    public void realmSet$cardNumber(String value);
    public boolean realmGet$isPaid();
    public void realmSet$isPaid(boolean value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$timestamp();
    public void realmSet$timestamp(String value);
}
