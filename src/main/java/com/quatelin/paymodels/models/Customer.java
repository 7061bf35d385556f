/*
 * Holds one passenger's trip record. Realm persists the ride reference (the primary key),
 * identity, balance, smart card and paid flag, while the fare, extras, coupons and payments keyed
 * by type live only in memory. Public getters and setters route persisted fields through the
 * realmGet$/realmSet$ accessors so a Realm-managed proxy can supply them. Payments flow through
 * addPayment into the payments map, which getPaidTotal sums. getChange, getSummarizedFarePrice and
 * getExpectedTransactionValue compare that sum against farePrice plus totalExtraPrice. The balance
 * is stored as an integer count of hundredths and converted to and from BigDecimal at two decimal
 * places.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quatelin_paymodels_models_CustomerRealmProxy;
import io.realm.com_quatelin_paymodels_models_CustomerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcel;

/**
 * Used to interact with the customer Realm entity
 *
 */
@Parcel(analyze = Customer.class, implementations = com_quatelin_paymodels_models_CustomerRealmProxy.class, value = Parcel.Serialization.BEAN)
public class Customer extends RealmObject implements com_quatelin_paymodels_models_CustomerRealmProxyInterface {

    /**
     * Multiplier and divisor between the stored integer balance and its decimal value, so a stored
     * 1234 means 12.34.
     */
    @Ignore
    private static BigDecimal BASE_VAL = new BigDecimal("100");
    /**
     * Rounding used by every scaled result in this class; a tie rounds away from zero, so 2.345
     * becomes 2.35.
     */
    @Ignore
    private static int ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;

    @Ignore
    private ArrayList<Extra> extrasList;
    @Ignore
    private ArrayList<Coupon> couponList;
    @Ignore
    private BigDecimal totalExtraPrice;
    @Ignore
    private BigDecimal farePrice;
    /**
     * Keyed by payment type, so the map holds at most one payment per type; addPayment replaces or
     * drops entries by that key.
     */
    @Ignore
    private HashMap<String, Payment> payments;
    @Ignore
    private Long driverId;
    /**
     * Decimal copy of balance, set only by getBalance or setBalance; getExpectedTransactionValue
     * reads it, so one of those must run first or it is still null.
     */
    @Ignore
    private BigDecimal balanceValue;

    /**
     * The JSON field tripId maps here, and it is also the Realm primary key, so each ride
     * reference identifies at most one stored record.
     */
    @SerializedName("tripId")
    @PrimaryKey
    private String rideReference;
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("tripDate")
    private String tripDate;
    @SerializedName("rmpayCustomer")
    private boolean isRMPayCustomer;
    @SerializedName("agencyDesignator")
    private Long agencyDesignator;
    @SerializedName("rmid")
    private Long rmid;
    @SerializedName("forename")
    private String forename;
    @SerializedName("surname")
    private String surname;
    /**
     * Held in hundredths of the currency unit; getBalance and setBalance give the decimal form.
     */
    @SerializedName("balance")
    private int balance;
    @SerializedName("smartCardId")
    private String smartCardId;
    @SerializedName("smartCard")
    private SmartCard smartCard;

    @SerializedName("message")
    private String message;

    @SerializedName("isPaid")
    private boolean isPaid;

    @SerializedName("requiredAttendant")
    private boolean isAttendantRequired;

    @SerializedName("comments")
    private String comments;

    /**
     * Starts the in-memory payment state empty and at zero so the sums below need no null checks,
     * and records isPaid as false. When the instance is a Realm proxy, its object context is
     * injected before any accessor is used.
     */
    public Customer() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        extrasList = new ArrayList<>();
        couponList = new ArrayList<>();
        totalExtraPrice = BigDecimal.ZERO;
        farePrice = BigDecimal.ZERO;
        payments = new HashMap<>();
        // Written through realmSet$ rather than the field so a managed proxy records the value.
        realmSet$isPaid(false);
    }

    /**
     * This constructor sets rmid on top of what the no-argument constructor sets up.
     */
    public Customer(Long rmid) {
        // Runs the no-argument constructor first so the payment state is ready before rmid is set.
        this();
        realmSet$rmid(rmid);
    }

    public ArrayList<Extra> getExtrasList() {
        return extrasList;
    }

    public void setExtrasList(ArrayList<Extra> extrasList) {
        this.extrasList = extrasList;
    }

    public ArrayList<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(ArrayList<Coupon> couponList) {
        this.couponList = couponList;
    }

    public String getForename() {
        return realmGet$forename();
    }

    public void setForename(String forename) {
        realmSet$forename(forename);
    }

    public String getSurname() {
        return realmGet$surname();
    }

    public void setSurname(String surname) {
        realmSet$surname(surname);
    }

    public BigDecimal getFarePrice() {
        return farePrice;
    }

    public void setFarePrice(BigDecimal farePrice) {
        this.farePrice = farePrice;
    }

    public BigDecimal getBalance() {
        // Converts hundredths to a decimal at two places, so a stored 1234 gives 12.34 and a
        // stored 5 gives 0.05. The result is also cached in balanceValue for
        // getExpectedTransactionValue.
        balanceValue = new BigDecimal(realmGet$balance()).divide(BASE_VAL, 2, ROUNDING_MODE);
        return balanceValue;
    }

    public void setBalance(BigDecimal balance) {
        // Scales to hundredths and rounds to two places, then intValue drops the remaining
        // fraction: 12.345 becomes 1234.500, then 1234.50, and is stored as 1234. balanceValue
        // keeps the unrounded 12.345, so it can differ from what getBalance later returns.
        realmSet$balance(balance.multiply(BASE_VAL).setScale(2, ROUNDING_MODE).intValue());
        this.balanceValue = balance;
    }

    public BigDecimal getTotalExtraPrice() {
        return totalExtraPrice;
    }

    public void setTotalExtraPrice(BigDecimal totalExtraPrice) {
        this.totalExtraPrice = totalExtraPrice;
    }

    public boolean isRMPayCustomer() {
        return realmGet$isRMPayCustomer();
    }

    public void setRMPayCustomer(boolean isRMPayCustomer) {
        realmSet$isRMPayCustomer(isRMPayCustomer);
    }

    public HashMap<String, Payment> getPayments() {
        return payments;
    }

    public void setPayments(HashMap<String, Payment> payments) {
        this.payments = payments;
    }

    /**
     * Keys the payment by its type, so a second payment of the same type replaces the first. An
     * amount of zero or less is never stored; it removes any existing payment of that type
     * instead, so resubmitting a type with 0 clears it.
     */
    public void addPayment(Payment payment) {
        String key = payment.getType();
        if (payment.getAmount() > 0) {
            payments.put(key, payment);
        } else if (payments.get(key) != null) {
            payments.remove(key);
        }
    }

    /**
     * Stores the payment under its type whatever the amount, including zero or negative, unlike
     * addPayment.
     */
    public void addDefaultPayment(Payment payment) {
        String key = payment.getType();
        payments.put(key, payment);
    }

    public void removePayment(String type) {
        payments.remove(type);
    }

    public BigDecimal getChange() {
        // Change is the total paid minus fare plus extras, rounded to two places: paid 20.00, fare
        // 15.50 and extras 2.00 give 2.50.
        BigDecimal change = getPaidTotal().subtract(farePrice.add(totalExtraPrice)).setScale(2, ROUNDING_MODE);
        // Negative change means money is still owed and yields zero; any payment stored under the
        // key coupon also forces zero change.
        if (change.compareTo(BigDecimal.ZERO) >= 0 && !payments.containsKey("coupon")) {
            return change;
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Works like getChange but takes the fare and amount paid from the caller instead of farePrice
     * and the payments map. totalExtraPrice is still added, and no coupon check is made: fare 10,
     * paid 12 and extras 1 give 1.00, while paid 10 gives 0.
     */
    public BigDecimal getTempChange(BigDecimal fare, BigDecimal paid) {
        BigDecimal change = paid.subtract(fare.add(totalExtraPrice)).setScale(2, ROUNDING_MODE);
        if (change.compareTo(BigDecimal.ZERO) < 0) {
            return BigDecimal.ZERO;
        } else {
            return change;
        }
    }

    public BigDecimal getPaidTotal() {
        BigDecimal paid = BigDecimal.ZERO;
        // Sums a copy of the map's values, and an empty map gives zero. Each double becomes an
        // exact BigDecimal, so the rescale to two places after every addition trims binary noise;
        // a payment of 0.1, for example, counts as 0.10.
        for (Payment p : new ArrayList<>(payments.values())) {
            paid = paid.add(new BigDecimal(p.getAmount())).setScale(2, ROUNDING_MODE);
        }
        return paid;
    }

    public Long getRmid() {
        return realmGet$rmid();
    }

    public void setRmid(Long rmid) {
        realmSet$rmid(rmid);
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public BigDecimal getSummarizedFarePrice() {
        // Amount still owed: fare 15.50 plus extras 2.00 minus paid 10.00 gives 7.50. An
        // overpayment would make this negative, so it is clamped to zero.
        BigDecimal owed = farePrice.add(totalExtraPrice).subtract(getPaidTotal());
        return owed.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : owed;
    }

    /**
     * Balance left after paying what is still owed, read from the cached balanceValue. A balance
     * of 20.00 with 7.50 owed gives 12.50, and the result goes negative when the amount owed
     * exceeds the balance.
     */
    public BigDecimal getExpectedTransactionValue() {
        return balanceValue.subtract(getSummarizedFarePrice());
    }

    public String getSmartCardId() {
        return realmGet$smartCardId();
    }

    public void setSmartCardId(String smartCardId) {
        realmSet$smartCardId(smartCardId);
    }

    public String getRideReference() {
        return realmGet$rideReference();
    }

    public void setRideReference(String rideReference) {
        realmSet$rideReference(rideReference);
    }

    public String getTripDate() {
        return realmGet$tripDate();
    }

    public void setTripDate(String tripDate) {
        realmSet$tripDate(tripDate);
    }

    public Long getAgencyDesignator() {
        return realmGet$agencyDesignator();
    }

    public void setAgencyDesignator(Long agencyDesignator) {
        realmSet$agencyDesignator(agencyDesignator);
    }

    public SmartCard getSmartCard() {
        return realmGet$smartCard();
    }

    public void setSmartCard(SmartCard smartCard) {
        realmSet$smartCard(smartCard);
    }

    /**
     * Adds up each coupon's total with no rounding; an empty list gives zero. This reads
     * couponList only, not the payments map.
     */
    public BigDecimal getCouponTotalValue() {
        BigDecimal couponTotal = BigDecimal.ZERO;
        for (Coupon c : couponList) {
            couponTotal = couponTotal.add(new BigDecimal(c.getTotal()));
        }
        return couponTotal;
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public boolean isPaid() {
        return realmGet$isPaid();
    }

    public void setPaid(boolean isPaid) {
        realmSet$isPaid(isPaid);
    }

    public Long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(Long userId) {
        realmSet$userId(userId);
    }

    public boolean isAttendantRequired() {
        return realmGet$isAttendantRequired();
    }

    public void setAttendantRequired(boolean attendantRequired) {
        realmSet$isAttendantRequired(attendantRequired);
    }

    public String getComments() {
        return realmGet$comments();
    }

    public void setComments(String comments) {
        realmSet$comments(comments);
    }

    @Override
    public String toString() {
        // Reads persisted fields through realmGet$ so a managed proxy reports stored values, while
        // ignored fields are printed directly.
        return "Customer{" +
                "rideReference='" + realmGet$rideReference() + '\'' +
                ", userId=" + realmGet$userId() +
                ", tripDate='" + realmGet$tripDate() + '\'' +
                ", isRMPayCustomer=" + realmGet$isRMPayCustomer() +
                ", extrasList=" + extrasList +
                ", couponList=" + couponList +
                ", farePrice=" + farePrice +
                ", totalExtraPrice=" + totalExtraPrice +
                ", balanceValue=" + balanceValue +
                ", payments=" + payments +
                ", driverId=" + driverId +
                ", agencyDesignator=" + realmGet$agencyDesignator() +
                ", rmid=" + realmGet$rmid() +
                ", forename='" + realmGet$forename() + '\'' +
                ", surname='" + realmGet$surname() + '\'' +
                ", balance=" + realmGet$balance() +
                ", smartCardId='" + realmGet$smartCardId() + '\'' +
                ", smartCard=" + realmGet$smartCard() +
                ", message='" + realmGet$message() + '\'' +
                ", isPaid=" + realmGet$isPaid() +
                ", isAttendantReq=" + realmGet$isAttendantRequired() +
                '}';
    }

    /**
     * These realmGet$ and realmSet$ methods implement the Realm proxy interface by touching the
     * fields directly. The public accessors call them so that a Realm-managed subclass can
     * override them to read and write stored data.
     */
    @Override
    public Long realmGet$agencyDesignator() {
        return agencyDesignator;
    }

    @Override
    public int realmGet$balance() {
        return balance;
    }

    @Override
    public String realmGet$comments() {
        return comments;
    }

    @Override
    public String realmGet$forename() {
        return forename;
    }

    @Override
    public boolean realmGet$isAttendantRequired() {
        return isAttendantRequired;
    }

    @Override
    public boolean realmGet$isPaid() {
        return isPaid;
    }

    @Override
    public boolean realmGet$isRMPayCustomer() {
        return isRMPayCustomer;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$rideReference() {
        return rideReference;
    }

    @Override
    public Long realmGet$rmid() {
        return rmid;
    }

    @Override
    public SmartCard realmGet$smartCard() {
        return smartCard;
    }

    @Override
    public String realmGet$smartCardId() {
        return smartCardId;
    }

    @Override
    public String realmGet$surname() {
        return surname;
    }

    @Override
    public String realmGet$tripDate() {
        return tripDate;
    }

    @Override
    public Long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$agencyDesignator(Long agencyDesignator) {
        this.agencyDesignator = agencyDesignator;
    }

    @Override
    public void realmSet$balance(int balance) {
        this.balance = balance;
    }

    @Override
    public void realmSet$comments(String comments) {
        this.comments = comments;
    }

    @Override
    public void realmSet$forename(String forename) {
        this.forename = forename;
    }

    @Override
    public void realmSet$isAttendantRequired(boolean isAttendantRequired) {
        this.isAttendantRequired = isAttendantRequired;
    }

    @Override
    public void realmSet$isPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    @Override
    public void realmSet$isRMPayCustomer(boolean isRMPayCustomer) {
        this.isRMPayCustomer = isRMPayCustomer;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$rideReference(String rideReference) {
        this.rideReference = rideReference;
    }

    @Override
    public void realmSet$rmid(Long rmid) {
        this.rmid = rmid;
    }

    @Override
    public void realmSet$smartCard(SmartCard smartCard) {
        this.smartCard = smartCard;
    }

    @Override
    public void realmSet$smartCardId(String smartCardId) {
        this.smartCardId = smartCardId;
    }

    @Override
    public void realmSet$surname(String surname) {
        this.surname = surname;
    }

    @Override
    public void realmSet$tripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    @Override
    public void realmSet$userId(Long userId) {
        this.userId = userId;
    }
}
