/*
 * When the action mode is dismissed, leaves editing: it deactivates the text editor, hides the
 * keyboard and ends any selection, then refreshes the title once that state is reset.
 */
package com.qo.android.quickword;

import com.google.android.apps.docs.editors.menu.ActionModeDismissListener;

/**
 * Listener that cleans up the editing state on dismiss
 */
final class ToolbarActionListener implements ActionModeDismissListener {

    private Quickword activity;

    ToolbarActionListener(Quickword quickWordActivity) {
        this.activity = quickWordActivity;
    }

    @Override
    public void onDismiss() {
        activity.pageControl.getTextEditor().deactivate();
        activity.pageControl.hideKeyboard();
        activity.pageControl.getSelectionController().endSelection();
        activity.updateTitle();
    }
}
