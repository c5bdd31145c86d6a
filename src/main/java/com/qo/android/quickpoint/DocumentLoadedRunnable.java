package com.qo.android.quickpoint;

/**
 * Updates the menu and the title, lists the document and carries out a print it was opened for,
 * once all slides are loaded.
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
        // Print from the home screen's document info opens the presentation to print it.
        this.quickpoint.handlePrintOperation();
    }
}
