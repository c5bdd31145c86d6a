package com.qo.android.quickword;

/**
 * Commits the clipboard editor of the Quickword activity.
 */
final class QuickwordDeferredTask implements Runnable {
    /** reference to the contained activity */
    private Quickword quickword;

    /**
     * Constructor.
     * @param quickword enclosing activity
     */
    QuickwordDeferredTask(Quickword quickword) {
        this.quickword = quickword;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Commits whatever clipboardEditor holds when the task runs, not when it was created.
        try {
            quickword.clipboardEditor.copyToSystemClipboard();
        } catch (java.io.IOException e) {
            Quickword.log.error("copy to clipboard", e);
        }
    }

}
