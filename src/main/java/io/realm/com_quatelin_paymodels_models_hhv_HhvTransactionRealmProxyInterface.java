package io.realm;

/**
 * The HhvTransaction accessors that callers use.
 */
public interface com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxyInterface {
    /**
     * Setter only: this interface gives no way to read the paid flag.
     */
    public void realmSet$isPaid(boolean value);
}
