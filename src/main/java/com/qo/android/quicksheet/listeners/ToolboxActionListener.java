package com.qo.android.quicksheet.listeners;

/**
 * Listener for the toolbox controller.
 */
public interface ToolboxActionListener
{
    /**
     * Invoked when a toolbox action is started.
     * @see #onActionEnd()
     */
    void onActionStart();

    /**
     * Invoked when a toolbox action has ended.
     * @see #onActionStart()
     */
    void onActionEnd();

    /**
     * Refresh the state of the toolbox.
     */
    void onRefresh();

    /**
     * Invoked when an undo operation has been performed.
     */
    void onUndo();

    /**
     * Invoked when a redo operation has been performed.
     */
    void onRedo();

    /**
     * Invoked when selection in the document has changed.
     */
    void onSelectionChanged();
}
