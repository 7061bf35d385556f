package com.quatelin.payment.util;

import com.quatelin.paymodels.models.Extra;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Bus event holding the whole extras selection, at most one entry per item name.
 */
public class FareExtraEvent {

    private ArrayList<Extra> mExtraList = new ArrayList<>();

    /**
     * Adds the extra, or replaces the entry with the same name.
     */
    public void addExtra(Extra extra) {
        int i = indexOf(extra.getItemName());
        if (i < 0) {
            mExtraList.add(extra);
        } else {
            mExtraList.set(i, extra);
        }
    }

    /**
     * Replaces the entry with the same name by this lower amount, or drops it at zero.
     */
    public void removeExtra(Extra extra) {
        int i = indexOf(extra.getItemName());
        if (i < 0) {
            return;
        }
        // An amount above zero replaces the entry, so a decrement passes in the reduced Extra.
        // Zero or less removes it.
        if (extra.getAmount() > 0) {
            mExtraList.set(i, extra);
        } else {
            mExtraList.remove(i);
        }
    }

    public ArrayList<Extra> getExtraList() {
        return mExtraList;
    }

    public BigDecimal getTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Extra e : mExtraList) {
            // A null totalPrice makes add throw a NullPointerException.
            total = total.add(e.getTotalPrice());
        }
        return total;
    }

    private int indexOf(String itemName) {
        for (int i = 0; i < mExtraList.size(); i++) {
            // A stored extra with a null item name throws here. A null itemName matches nothing.
            if (mExtraList.get(i).getItemName().equals(itemName)) {
                return i;
            }
        }
        return -1;
    }
}
