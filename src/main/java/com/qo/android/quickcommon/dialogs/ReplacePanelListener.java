package com.qo.android.quickcommon.dialogs;

/**
 * Callbacks for a replace panel being shown or hidden.
 */
public interface ReplacePanelListener {
    /**
     * Invoked when the dialog is opened.
     *
     * @param rp the replace panel that was opened
     */
    void onShown(ReplacePanel rp);

    /**
     * Invoked when the dialog is closed.
     *
     * @param rp The sliding drawer
     */
    void onHidden(ReplacePanel rp);
}
