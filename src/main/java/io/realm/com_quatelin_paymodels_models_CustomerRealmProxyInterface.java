/*
 * Declares a realmGet$ and realmSet$ pair, named after the field, for each stored Customer field;
 * the model implements them, and a Realm proxy subclass can override them.
 */
package io.realm;

import com.quatelin.paymodels.models.SmartCard;

/**
 * Accessor pairs for each persisted Customer field.
 */
public interface com_quatelin_paymodels_models_CustomerRealmProxyInterface {
    public String realmGet$rideReference();
    public void realmSet$rideReference(String value);
    /**
     * Boxed Long ids can be null, so an absent id differs from 0.
     */
    public Long realmGet$userId();
    public void realmSet$userId(Long value);
    public String realmGet$tripDate();
    public void realmSet$tripDate(String value);
    /**
     * Primitive flags cannot be null and read false when never set.
     */
    public boolean realmGet$isRMPayCustomer();
    public void realmSet$isRMPayCustomer(boolean value);
    public Long realmGet$agencyDesignator();
    public void realmSet$agencyDesignator(Long value);
    public Long realmGet$rmid();
    public void realmSet$rmid(Long value);
    public String realmGet$forename();
    public void realmSet$forename(String value);
    public String realmGet$surname();
    public void realmSet$surname(String value);
    /**
     * balance is a primitive int, so it cannot be absent and reads 0 when never set.
     */
    public int realmGet$balance();
    public void realmSet$balance(int value);
    public String realmGet$smartCardId();
    public void realmSet$smartCardId(String value);
    /**
     * A link to another Realm object, kept beside smartCardId, which holds an id as a string.
     */
    public SmartCard realmGet$smartCard();
    public void realmSet$smartCard(SmartCard value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public boolean realmGet$isPaid();
    public void realmSet$isPaid(boolean value);
    public boolean realmGet$isAttendantRequired();
    public void realmSet$isAttendantRequired(boolean value);
    public String realmGet$comments();
    public void realmSet$comments(String value);
}
