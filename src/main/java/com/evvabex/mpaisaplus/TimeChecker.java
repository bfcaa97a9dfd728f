package com.evvabex.mpaisaplus;

/**
 * Tells whether an ad was watched long enough to earn its reward.
 */
public class TimeChecker {
    // Minimum time between opening and closing an ad
    private static final long MIN_WATCH_MILLIS = 15000;

    /**
     * @param timestamp epoch milliseconds as a decimal string, as PrefManager.getTimestamp gives it
     */
    public boolean hasElapsed(String timestamp) {
        return System.currentTimeMillis() - Long.parseLong(timestamp) >= MIN_WATCH_MILLIS;
    }
}
