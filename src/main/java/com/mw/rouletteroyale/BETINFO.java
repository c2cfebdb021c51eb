/*
 * Value holder for one table spot. Its identity rests on betType and num alone, so a freshly built
 * BETINFO finds a spot's entry in the HashMaps of bets. The other fields carry one round's chip,
 * payout and animation state.
 */
package com.mw.rouletteroyale;

import android.graphics.Rect;

import java.util.Arrays;

/**
 * One bet spot on the table (its type and the numbers it covers) plus the per-round state of a
 * chip placed on it. Two BETINFOs are equal when betType and num match, whatever their chip,
 * bounds or animation state, so copies work as keys of the maps keyed by table spots.
 */
public class BETINFO {
    /**
     * The kind of bet, as RRGameActivity.payout reads it (1 straight, 2 split, 3 street, 4 corner,
     * 5 six line, ...); 0 is no spot.
     */
    public int betType;
    /**
     * The covered numbers; unused slots hold -1.
     */
    public int[] num = new int[6];
    /**
     * Hit area on the board: left/top, with right/bottom used as width/height.
     */
    public Rect bounds;
    /**
     * Index into RRGameActivity.bets (the chip).
     */
    public int betValue;
    public long payoutVal;
    public RRGameActivity.Translator tr = new RRGameActivity.Translator();
    public RRGameActivity.MWAnimatingTextField mt;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BETINFO)) {
            return false;
        }
        BETINFO b = (BETINFO) o;
        // Because equality reads num, a BETINFO must not have its betType or num changed while it
        // is a map key, or its entry can no longer be found.
        return betType == b.betType && Arrays.equals(num, b.num);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal spots hash alike; Arrays.hashCode
        // follows the array's contents, not its identity.
        return 31 * betType + Arrays.hashCode(num);
    }
}
