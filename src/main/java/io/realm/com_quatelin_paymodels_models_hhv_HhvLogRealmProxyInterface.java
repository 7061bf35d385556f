package io.realm;

/**
 * Accessor pairs for each persisted HhvLog field.
 */
public interface com_quatelin_paymodels_models_hhv_HhvLogRealmProxyInterface {
    public String realmGet$logLevel();
    public void realmSet$logLevel(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$errorMessage();
    public void realmSet$errorMessage(String value);
}
