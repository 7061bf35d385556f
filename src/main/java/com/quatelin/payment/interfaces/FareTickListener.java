package com.quatelin.payment.interfaces;

import com.quatelin.paymodels.models.fixedroute.FareTicker;

/**
 * Told when a fare counter changes: tick 1 = increment, 2 = decrement, 0 = minus pressed at zero.
 */
public interface FareTickListener {
    /**
     * Receives the ticker that changed, so one listener can serve several counters.
     */
    void onFareTicked(FareTicker fareTicker, int tick);
}
