/*
 * Updates the document thumbnail, then updates it a second time on tablets when the activity is
 * not finishing.
 */
package com.qo.android.quickword;

import com.qo.android.utils.ScreenSizeUtils;

/**
 * Updates the document thumbnail.
 */
final class ScreenshotTask implements Runnable {
    /** reference to the contained activity */
    private Quickword quickword;

    /**
     * Constructor.
     * @param quickword enclosing activity
     */
    ScreenshotTask(Quickword quickword) {
        this.quickword = quickword;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // This first call sits outside the try, so its failure reaches the caller, while a failure
        // of the tablet-only repeat below is only logged.
        quickword.updateDocumentThumbnail();
        if (ScreenSizeUtils.isTablet(quickword.getResources()) &&
                !quickword.isFinishingFlag()) {
            try {
                quickword.updateDocumentThumbnail();
            } catch (Throwable t) {
                Quickword.log.error("Cannot make screenshot.", t);
            }
        }
    }
}
