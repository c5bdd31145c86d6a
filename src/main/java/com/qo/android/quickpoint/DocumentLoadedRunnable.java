package com.qo.android.quickpoint;

/**
 * Updates the menu and the title once all slides are loaded.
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
    }
}
