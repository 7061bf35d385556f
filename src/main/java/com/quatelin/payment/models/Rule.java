/*
 * Holds payment rules in one lazily built, shared instance. setDefaults loads two negative-balance
 * allowances and the show-balance flag from SettingUtil, and the getters turn each allowance into
 * a negative BigDecimal floor. Until setDefaults runs, the fields hold 0.0 and false.
 */
package com.quatelin.payment.models;

import com.quatelin.payment.MainApplication;
import com.quatelin.payment.util.SettingUtil;

import java.math.BigDecimal;

public class Rule {
    private static Rule mRule = null;
    double allowablePayNegative;
    boolean showRiderBalance;
    double allowableNopayNegative;

    Rule() {

    }

    public static Rule getInstance() {
        if (mRule == null) {
            mRule = new Rule();
        }

        return mRule;
    }

    /**
     * A stored value that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    public void setDefaults() {
        SettingUtil settings = SettingUtil.getInstance(MainApplication.getAppContext());
        this.setAllowablePayNegative(Double.parseDouble(settings.getSetting("ruleAllowPayNegative", "0.0")));
        this.setShowRiderBalance(settings.getSettingBool("ruleShowRiderBalance", true));
        this.setAllowableNopayNegative(Double.parseDouble(settings.getSetting("ruleAllowNopayNegative", "0.0")));
    }


    // Pay transaction
    public BigDecimal getAllowablePayNegative() {
        // Kept as a positive amount and returned negated, so 5.0 becomes -5.0.
        return BigDecimal.valueOf(this.allowablePayNegative).negate();
    }

    public void setAllowablePayNegative(double allowablePayNegative) {
        this.allowablePayNegative = allowablePayNegative;
    }

    // Both transactions
    public boolean isShowRiderBalance() {
        return showRiderBalance;
    }

    public void setShowRiderBalance(boolean showRiderBalance) {
        this.showRiderBalance = showRiderBalance;
    }

    // No pay transaction
    public BigDecimal getAllowableNopayNegative() {
        return BigDecimal.valueOf(this.allowableNopayNegative).negate();
    }

    public void setAllowableNopayNegative(double allowableNopayNegative) {
        this.allowableNopayNegative = allowableNopayNegative;
    }

    public boolean isAutoPayNegative() {
        // True only when the pay allowance is zero: 0.0 gives true, while 2.5 gives -2.5 and so
        // false. compareTo ignores scale.
        return this.getAllowablePayNegative().compareTo(BigDecimal.ZERO) == 0;
    }
}
