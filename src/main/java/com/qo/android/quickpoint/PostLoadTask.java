/*
 * Runnable that finishes the activity's screen after a load: it hides progress, refreshes the menu
 * on non-tablets and then the UI, enables slide insertion and slide list interaction, shows the
 * empty view when there are no slides, and last starts auto-restore.
 */
package com.qo.android.quickpoint;

import com.qo.android.utils.ScreenSizeUtils;

final class PostLoadTask implements Runnable {
    private Quickpoint activity;

    PostLoadTask(final Quickpoint activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.hideProgress();
        if (!ScreenSizeUtils.isTablet(this.activity.getResources())) {
            this.activity.refreshMenu();
        }
        this.activity.refreshUi();
        ScreenSizeUtils.isTablet(this.activity.getResources());
        this.activity.insertSlideButton.setEnabled(true);
        this.activity.slideList.setInteractive(true);
        // The empty-slides view is only ever made visible here, never hidden.
        if (!this.activity.document.hasSlides()) {
            this.activity.noSlidesView.setVisibility(android.view.View.VISIBLE);
        }
        this.activity.initAutoRestore();
    }
}
