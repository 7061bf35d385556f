package com.quatelin.payment.models;

import com.quatelin.paymodels.models.Coupon;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Bus event holding the whole coupon selection, at most one entry per coupon name.
 */
public class CouponSelectionEvent {

    private ArrayList<Coupon> mCouponList = new ArrayList<>();

    /**
     * Adds the coupon, or replaces the entry with the same name.
     */
    public void addCoupon(Coupon coupon) {
        int i = indexOf(coupon.getName());
        if (i < 0) {
            mCouponList.add(coupon);
        } else {
            mCouponList.set(i, coupon);
        }
    }

    /**
     * Replaces the entry with the same name by this lower count, or drops it at zero.
     */
    public void removeCoupon(Coupon coupon) {
        int i = indexOf(coupon.getName());
        if (i < 0) {
            return;
        }
        // A count above zero replaces the entry, so a decrement passes in the reduced coupon. Zero
        // or less drops the name.
        if (coupon.getSelectedCount() > 0) {
            mCouponList.set(i, coupon);
        } else {
            mCouponList.remove(i);
        }
    }

    public boolean exists(String couponName) {
        return indexOf(couponName) >= 0;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller change this event.
     */
    public ArrayList<Coupon> getCouponList() {
        return mCouponList;
    }

    public BigDecimal getTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Coupon c : mCouponList) {
            // Each total is a double, and valueOf goes through its decimal text: 2.5 adds exactly
            // 2.5, and 0.1 adds 0.1.
            total = total.add(BigDecimal.valueOf(c.getTotal()));
        }
        return total;
    }

    private int indexOf(String couponName) {
        for (int i = 0; i < mCouponList.size(); i++) {
            // A stored coupon with a null name throws here. A null couponName matches nothing.
            if (mCouponList.get(i).getName().equals(couponName)) {
                return i;
            }
        }
        return -1;
    }
}
