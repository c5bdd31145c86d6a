/*
 * Decides whether a promo dialog may appear for a user key. It requires at least minDays since the
 * dialog was last shown and fewer than maxTimes showings, both read from PromoDialogTracker. Call
 * markShown after showing the dialog so the next check sees the new count and date.
 */
package com.qo.android.utils;

import android.content.Context;

public final class PromoDialogPolicy {
    private final PromoDialogTracker tracker;
    private final int minDays;
    private final int maxTimes;

    public PromoDialogPolicy(Context context, String userKey, int minDays, int maxTimes) {
        this.tracker = new PromoDialogTracker(context, userKey);
        this.minDays = minDays;
        this.maxTimes = maxTimes;
    }

    public final boolean shouldShow() {
        return this.tracker.getDaysSinceShown() >= this.minDays && this.tracker.getTimesShown() < this.maxTimes;
    }

    public final void markShown() {
        this.tracker.recordShown();
    }
}
