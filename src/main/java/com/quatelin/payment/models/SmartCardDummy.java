/*
 * Describes one smart-card result for display. A status string picks the card image and colours,
 * and a fare type is derived from the product SKU. The int constructor maps a result code and a
 * product string to these values. Getters and setters expose status and type, and four resource
 * methods switch on the status.
 */
package com.quatelin.payment.models;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.Log;

import routematch.payment.R;

public class SmartCardDummy {

    final static String STATUS_APPROVED = "Approved";
    final static String STATUS_FUND_ERROR = "Fund Error";

    final static String TYPE_ADULT = "A";
    final static String TYPE_CHILD = "C";
    final static String TYPE_SENIOR = "Sr";

    final static String CHILD_KEY = "::student";
    final static String SENIOR_KEY = "::senior";
    final static String ADULT_KEY = "::full";

    String mStatus;
    String mType;
    String mSku;


    /**
     * Takes status and type exactly as given and leaves mSku null.
     */
    SmartCardDummy(String status, String type) {
        mStatus = status;
        mType = type;

        Log.i("SmartCard", "Type is: " + mType + " status is: " + mStatus);
    }

    /**
     * Only result code 1 counts as approved, and any other code is a fund error. The type comes
     * from SKU substrings, with child checked before senior: "day::senior" gives Sr, and a SKU
     * holding both keys gives C.
     */
    public SmartCardDummy(int resultCode, String product) {
        if(resultCode == 1) {
            mStatus = STATUS_APPROVED;
        } else {
            mStatus = STATUS_FUND_ERROR;
        }

        mSku = product;

        // Mapping null to an empty string lets the contains checks run, and an empty SKU ends up
        // adult.
        if(mSku == null) {
            // This should never happen, but to prevent NPEs.
            mSku = "";
        }

        if(mSku.contains(CHILD_KEY)) {
            mType = TYPE_CHILD;
        } else if(mSku.contains(SENIOR_KEY)) {
            mType = TYPE_SENIOR;
        } else {
            // We also assume that any other fare type is adult.
            mType = TYPE_ADULT;
        }
    }


    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @DrawableRes
    public int getImageRes() {
        // A null status, reachable through setStatus or the String constructor, makes this String
        // switch throw NullPointerException. Any unknown status falls to the grey image.
        switch(mStatus) {
            case STATUS_FUND_ERROR:
                return R.drawable.fixed_smartcard_circle_white;
            case STATUS_APPROVED:
            default:
                return R.drawable.fixed_smartcard_circle_grey;
        }
    }

    @ColorInt
    public int getBackgroundColorRes(Context context) {
        switch(mStatus) {
            case STATUS_FUND_ERROR:
                return context.getResources().getColor(R.color.colorBackgroundRed);
            case STATUS_APPROVED:
            default:
                return context.getResources().getColor(R.color.background_white);
        }
    }

    @ColorInt
    public int getTextColorRes(Context context) {
        switch(mStatus) {
            case STATUS_FUND_ERROR:
                return context.getResources().getColor(R.color.colorBackgroundRed);
            case STATUS_APPROVED:
            default:
                return context.getResources().getColor(R.color.colorTextBlack);
        }
    }

    @ColorInt
    public int getTextStatusColorRes(Context context) {
        switch(mStatus) {
            case STATUS_FUND_ERROR:
                // On a fund error the status text is white, while getTextColorRes returns red for
                // the same status.
                return context.getResources().getColor(R.color.colorBackgroundWhite);
            case STATUS_APPROVED:
            default:
                return context.getResources().getColor(R.color.colorTextBlack);
        }
    }
}
