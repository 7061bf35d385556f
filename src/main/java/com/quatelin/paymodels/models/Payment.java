/*
 * Describes one payment line: amount, type and direction, plus optional links to a smart card,
 * reason, coupon, payment record and transaction id. Realm persists all of these, while the
 * subtype stays in memory. Each constructor fills only the fields for one kind of payment and
 * leaves the rest null or zero. The constructor taking a Long rmid is the only one that creates a
 * random transaction id. Public getters and setters route through the realmGet$/realmSet$
 * accessors so a Realm-managed proxy can supply stored values, and Customer keys these objects by
 * getType and sums getAmount.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.com_quatelin_paymodels_models_PaymentRealmProxy;
import io.realm.com_quatelin_paymodels_models_PaymentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.UUID;

import org.parceler.Parcel;

/**
 * Payment entity
 *
 */

@Parcel(analyze = Extra.class, implementations = com_quatelin_paymodels_models_PaymentRealmProxy.class, value = Parcel.Serialization.BEAN)
public class Payment extends RealmObject implements Serializable,
        com_quatelin_paymodels_models_PaymentRealmProxyInterface {

    @Ignore
    private String subtype;

    /**
     * Kept as a double; Customer converts it with new BigDecimal and rounds to two places when
     * summing.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("type")
    private String type;
    @SerializedName("smartcard_id")
    private String smartCardId;
    @SerializedName("transaction_direction")
    private String transactionDirection;
    @SerializedName("reason_id")
    private Long reasonId;
    @SerializedName("rmid")
    private Long rmid;
    @SerializedName("paymentType")
    private String paymentType;
    @SerializedName("coupon_id")
    private Long couponId;
    /**
     * Boxed Integer so payments that are not coupons can leave it null.
     */
    @SerializedName("coupon_count")
    private Integer couponCount;
    @SerializedName("payment_id")
    private Long paymentId;
    @SerializedName("transactionId")
    private String transactionId;

    /**
     * Leaves every field unset. The context injection, repeated in each constructor, gives a proxy
     * instance its Realm context before any accessor is called.
     */
    public Payment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Payment with a freshly generated transaction id.
     */
    public Payment(Long rmid, double amount, String type, String paymentType) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$rmid(rmid);
        this.realmSet$amount(amount);
        this.realmSet$type(type);
        this.realmSet$paymentType(paymentType);
        // A new random UUID on each construction, so two payments built from the same arguments
        // still get distinct transaction ids.
        this.realmSet$transactionId(UUID.randomUUID().toString());
    }

    /**
     * Plain amount, type and direction, with no card, reason or coupon reference attached.
     */
    public Payment(double amount, String type, String transactionDirection) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$amount(amount);
        this.realmSet$type(type);
        this.realmSet$transactionDirection(transactionDirection);
    }

    /**
     * Coupon payment; the int count is boxed into couponCount.
     */
    public Payment(double amount, String type, Long couponId, int couponCount, String transactionDirection) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$amount(amount);
        this.realmSet$type(type);
        this.realmSet$couponId(couponId);
        this.realmSet$couponCount(couponCount);
        this.realmSet$transactionDirection(transactionDirection);
    }

    public Payment(double amount, String type, Long couponId, String subtype, int couponCount, String transactionDirection) {
        // Builds the coupon payment through the five-argument constructor, then adds the in-memory
        // subtype.
        this(amount, type, couponId, couponCount, transactionDirection);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.subtype = subtype;
    }

    /**
     * Payment tied to a reason id. Its signature differs from the smart card constructor only in
     * the third argument's type, so a call passing a literal null there matches both and needs a
     * cast to compile.
     */
    public Payment(double amount, String type, Long reasonId, String transactionDirection) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$amount(amount);
        this.realmSet$type(type);
        this.realmSet$reasonId(reasonId);
        this.realmSet$transactionDirection(transactionDirection);
    }

    public Payment(double amount, String type, Long reasonId, String subtype, String transactionDirection) {
        // Builds the reason payment first, then adds the in-memory subtype.
        this(amount, type, reasonId, transactionDirection);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.subtype = subtype;
    }

    /**
     * Smart card payment that records the card id with the amount, type and direction.
     */
    public Payment(double amount, String type, String smartCardId, String transactionDirection) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$amount(amount);
        this.realmSet$type(type);
        this.realmSet$smartCardId(smartCardId);
        this.realmSet$transactionDirection(transactionDirection);
    }

    public double getAmount() {
        return realmGet$amount();
    }

    public void setAmount(double amount) {
        realmSet$amount(amount);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getSmartCardId() {
        return realmGet$smartCardId();
    }

    public void setSmartCardId(String smartCardId) {
        realmSet$smartCardId(smartCardId);
    }

    public String getTransactionDirection() {
        return realmGet$transactionDirection();
    }

    public void setTransactionDirection(String transactionDirection) {
        realmSet$transactionDirection(transactionDirection);
    }

    /**
     * Same field as getReasonId; both name pairs read and write reasonId.
     */
    public Long getReason() {
        return realmGet$reasonId();
    }

    public void setReason(Long reasonId) {
        realmSet$reasonId(reasonId);
    }

    public Long getRmid() {
        return realmGet$rmid();
    }

    public void setRmid(Long rmid) {
        realmSet$rmid(rmid);
    }

    public String getPaymentType() {
        return realmGet$paymentType();
    }

    public void setPaymentType(String paymentType) {
        realmSet$paymentType(paymentType);
    }

    public Long getReasonId() {
        return realmGet$reasonId();
    }

    public void setReasonId(Long reasonId) {
        realmSet$reasonId(reasonId);
    }

    public Long getCouponId() {
        return realmGet$couponId();
    }

    public void setCouponId(Long couponId) {
        realmSet$couponId(couponId);
    }

    /**
     * Unboxes couponCount, so this throws NullPointerException for payments built without a coupon
     * count.
     */
    public int getCouponCount() {
        return realmGet$couponCount();
    }

    public void setCouponCount(int couponCount) {
        realmSet$couponCount(couponCount);
    }

    /**
     * A null argument can only match this boxed overload, so passing null clears the count.
     */
    public void setCouponCount(Integer couponCount) {
        realmSet$couponCount(couponCount);
    }

    public Long getPaymentId() {
        return realmGet$paymentId();
    }

    public void setPaymentId(Long paymentId) {
        realmSet$paymentId(paymentId);
    }

    public String getTransactionId() {
        return realmGet$transactionId();
    }

    public void setTransactionId(String transactionId) {
        realmSet$transactionId(transactionId);
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * These realmGet$ and realmSet$ methods implement the Realm proxy interface by reading and
     * writing the fields directly. A Realm-managed subclass can override them, which is why the
     * public accessors call them instead of the fields.
     */
    @Override
    public double realmGet$amount() {
        return amount;
    }

    @Override
    public Integer realmGet$couponCount() {
        return couponCount;
    }

    @Override
    public Long realmGet$couponId() {
        return couponId;
    }

    @Override
    public Long realmGet$paymentId() {
        return paymentId;
    }

    @Override
    public String realmGet$paymentType() {
        return paymentType;
    }

    @Override
    public Long realmGet$reasonId() {
        return reasonId;
    }

    @Override
    public Long realmGet$rmid() {
        return rmid;
    }

    @Override
    public String realmGet$smartCardId() {
        return smartCardId;
    }

    @Override
    public String realmGet$transactionDirection() {
        return transactionDirection;
    }

    @Override
    public String realmGet$transactionId() {
        return transactionId;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$amount(double amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$couponCount(Integer couponCount) {
        this.couponCount = couponCount;
    }

    @Override
    public void realmSet$couponId(Long couponId) {
        this.couponId = couponId;
    }

    @Override
    public void realmSet$paymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

    @Override
    public void realmSet$paymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    @Override
    public void realmSet$reasonId(Long reasonId) {
        this.reasonId = reasonId;
    }

    @Override
    public void realmSet$rmid(Long rmid) {
        this.rmid = rmid;
    }

    @Override
    public void realmSet$smartCardId(String smartCardId) {
        this.smartCardId = smartCardId;
    }

    @Override
    public void realmSet$transactionDirection(String transactionDirection) {
        this.transactionDirection = transactionDirection;
    }

    @Override
    public void realmSet$transactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

}
