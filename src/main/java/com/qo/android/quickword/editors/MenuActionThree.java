/*
 * Menu click action bound to a text selection controller; running it delegates to
 * replaceSelection, so the paste logic stays in the controller.
 */
package com.qo.android.quickword.editors;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * Replaces selection with pasted items.
 */
final class MenuActionThree implements ClickAction {
    private TextSelectionController editor;

    MenuActionThree(TextSelectionController editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        editor.replaceSelection();
    }
}
