/*
 * Reloads the font in the owner's FormatAction picker, reading fontColorPicker at run time, so it
 * acts on whichever picker createPopup stored last.
 */
package com.qo.android.quicksheet.actions;

/**
 * Implements the toolbar button refresh method.
 */
final class ToolbarRefreshRunnable implements Runnable {
    private FormatActionMenuListener owner;

    ToolbarRefreshRunnable(FormatActionMenuListener formatActionMenuListener) {
        this.owner = formatActionMenuListener;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        this.owner.formatAction.fontColorPicker.reloadFont();
    }
}
