package com.qo.android.quickpoint;

/**
 * Updates the menu and the title and lists the document once all slides are loaded.
 */
final class DocumentLoadedRunnable implements Runnable
{
    private Quickpoint quickpoint;

    DocumentLoadedRunnable(final Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        this.quickpoint.refreshMenu();
        this.quickpoint.updateTitle();
        // The loaded presentation is listed among the recent documents with its first slide.
        this.quickpoint.updateDocumentThumbnail();
    }
}
