/*
 * Menu click action bound to a text selection controller; running it calls copySelection with
 * false, and the controller does the clipboard work.
 */
package com.qo.android.quickword.editors;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * Copies selection to clipboard.
 */
final class MenuActionTwo implements ClickAction {
    private TextSelectionController editor;

    MenuActionTwo(TextSelectionController editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        editor.copySelection(false);
    }
}
