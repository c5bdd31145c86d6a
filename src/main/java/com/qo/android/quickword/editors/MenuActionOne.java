/*
 * Menu click action bound to a text selection controller; running it delegates to cutSelection, so
 * enablement and clipboard handling stay in the controller.
 */
package com.qo.android.quickword.editors;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * Cuts the editor selection.
 */
final class MenuActionOne implements ClickAction {
    private TextSelectionController editor;

    MenuActionOne(TextSelectionController editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        editor.cutSelection();
    }
}
