package com.norravo.batterybenchmark.activities

import com.android.billingclient.api.SkuDetails

// Orders SKU details by price for the continueDonate sort.
internal object ContinueDonateComparator : Comparator<SkuDetails> {
    /**
     * Returns -1 only when o1 is cheaper by micros; every other pair, including o1 dearer,
     * compares as 0.
     */
    override fun compare(o1: SkuDetails, o2: SkuDetails): Int =
        if (o1.priceAmountMicros < o2.priceAmountMicros) -1 else 0
}
