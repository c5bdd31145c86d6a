package com.qo.android.quickword;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * Listener that performs any action for the document
 */
final class DocumentActionListener implements ClickAction {

    /**
     * Activity on which the action should be performed
     */
    private Quickword activity;

    DocumentActionListener(Quickword a) {
        this.activity = a;
    }

    @Override
    public void run() {
        // Every click toggles spell checking, and nothing else happens here.
        activity.toggleSpellCheck();
    }
}
