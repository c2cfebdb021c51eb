package com.mw.rouletteroyale;

/**
 * Told by VipTierManager.incr_sp when VIP points (SP) are earned.
 */
public interface RewardSpListener {
    /**
     * @param sp the points just added, not the new total
     */
    void showSpInfo(int sp);
}
