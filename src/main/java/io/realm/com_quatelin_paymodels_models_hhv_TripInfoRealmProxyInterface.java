/*
 * Declares the accessor pairs TripInfo implements; all three fields are strings, so the date-times
 * stay unparsed text.
 */
package io.realm;

/**
 * Accessor pairs for each persisted TripInfo field.
 */
public interface com_quatelin_paymodels_models_hhv_TripInfoRealmProxyInterface {
    public String realmGet$startDateTime();
    public void realmSet$startDateTime(String value);
    public String realmGet$endDateTime();
    public void realmSet$endDateTime(String value);
    public String realmGet$comments();
    public void realmSet$comments(String value);
}
