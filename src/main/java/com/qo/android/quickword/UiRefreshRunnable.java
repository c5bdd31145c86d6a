/*
 * Runnable posted by UiRefreshListener that refreshes the title of the listener's activity.
 */
package com.qo.android.quickword;

final class UiRefreshRunnable implements Runnable {

    private UiRefreshListener owner;

    UiRefreshRunnable(UiRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.updateTitle();
    }

}
