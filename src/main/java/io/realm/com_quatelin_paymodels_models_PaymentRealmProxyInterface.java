/*
 * Declares a realmGet$/realmSet$ pair for each stored Payment field. The boxed Long and Integer
 * fields can be null, while amount is a primitive double that reads 0 when never set.
 */
package io.realm;

/**
 * Accessor pairs for each persisted Payment field.
 */
public interface com_quatelin_paymodels_models_PaymentRealmProxyInterface {
    /**
     * A double keeps fractional amounts as binary floating point.
     */
    public double realmGet$amount();
    public void realmSet$amount(double value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$smartCardId();
    public void realmSet$smartCardId(String value);
    public String realmGet$transactionDirection();
    public void realmSet$transactionDirection(String value);
    public Long realmGet$reasonId();
    public void realmSet$reasonId(Long value);
    public Long realmGet$rmid();
    public void realmSet$rmid(Long value);
    public String realmGet$paymentType();
    public void realmSet$paymentType(String value);
    public Long realmGet$couponId();
    public void realmSet$couponId(Long value);
    /**
     * couponCount is a boxed Integer, so "no count" (null) differs from zero.
     */
    public Integer realmGet$couponCount();
    public void realmSet$couponCount(Integer value);
    public Long realmGet$paymentId();
    public void realmSet$paymentId(Long value);
    public String realmGet$transactionId();
    public void realmSet$transactionId(String value);
}
