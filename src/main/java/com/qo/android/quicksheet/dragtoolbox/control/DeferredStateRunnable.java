package com.qo.android.quicksheet.dragtoolbox.control;

/**
 * Updates the state of the strike formatting on the panel
 */
final class DeferredStateRunnable implements Runnable
{

    /**
     * The strike state is captured by the scan when the task is created.
     */
    private boolean state;
    private SelectionFontScanner scanner;

    DeferredStateRunnable(SelectionFontScanner scanner, boolean state)
    {
        this.scanner = scanner;
        this.state = state;
    }

    /**
     * Updates the toggle with the state of the selection. Will display in pressed state on true or normal state on
     * false.
     */
    @Override
    public final void run()
    {
        // Runs on the UI thread, and setStrikeChecked posts once more, so the toggle changes on a
        // later pass of the queue.
        scanner.tabView.setStrikeChecked(state);
    }
}
