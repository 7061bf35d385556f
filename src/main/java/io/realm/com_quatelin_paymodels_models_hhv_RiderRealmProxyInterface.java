/*
 * Declares one read and one write accessor for each stored rider field, so Realm-managed rider
 * objects can get and set their values. Each setter takes the same type its getter returns.
 */
package io.realm;

import com.quatelin.paymodels.models.SmartCard;
import com.quatelin.paymodels.models.hhv.TripInfo;

public interface com_quatelin_paymodels_models_hhv_RiderRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$forename();
    public void realmSet$forename(String value);
    public String realmGet$surname();
    public void realmSet$surname(String value);
    /**
     * Numeric fields such as balance and userId use boxed Integer, so they can read back null, and
     * unboxing them into int without a check throws NullPointerException.
     */
    public Integer realmGet$balance();
    public void realmSet$balance(Integer value);
    /**
     * smartCard and tripInfo link to other model objects, not plain values.
     */
    public SmartCard realmGet$smartCard();
    public void realmSet$smartCard(SmartCard value);
    public Integer realmGet$userId();
    public void realmSet$userId(Integer value);
    public String realmGet$telephoneNumber();
    public void realmSet$telephoneNumber(String value);
    public TripInfo realmGet$tripInfo();
    public void realmSet$tripInfo(TripInfo value);
    public Integer realmGet$rmid();
    public void realmSet$rmid(Integer value);
    public Integer realmGet$customerInternalId();
    public void realmSet$customerInternalId(Integer value);
    public String realmGet$rmpayemail();
    public void realmSet$rmpayemail(String value);
    /**
     * This primitive boolean cannot hold null, unlike the Boolean rmpayCustomer.
     */
    public boolean realmGet$isAttendantRequired();
    public void realmSet$isAttendantRequired(boolean value);
    public Long realmGet$fareCost();
    public void realmSet$fareCost(Long value);
    public Integer realmGet$tripId();
    public void realmSet$tripId(Integer value);
    public String realmGet$tripDate();
    public void realmSet$tripDate(String value);
    public Boolean realmGet$rmpayCustomer();
    public void realmSet$rmpayCustomer(Boolean value);
}
