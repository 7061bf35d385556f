package io.realm;

/**
 * The HhvLog accessors that callers use; Gson fills the fields.
 */
public interface com_quatelin_paymodels_models_hhv_HhvLogRealmProxyInterface {
    /**
     * Getters only: nothing writes a log through this interface.
     */
    public String realmGet$logLevel();
    public String realmGet$message();
    public String realmGet$errorMessage();
}
