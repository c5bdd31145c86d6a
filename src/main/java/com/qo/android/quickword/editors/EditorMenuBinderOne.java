/*
 * Menu item listener that enables its item only while the text selection controller reports a
 * selection; the state is re-evaluated on every item update.
 */
package com.qo.android.quickword.editors;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;

/**
 * Sets the appropriate item as enabled/disabled.
 */
final class EditorMenuBinderOne implements MenuItemListener {
    private TextSelectionController editor;

    EditorMenuBinderOne(TextSelectionController editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemUpdate(MenuItem2 item) {
        // The cast assumes every bound item is an ActionMenuItem; any other MenuItem2 throws
        // ClassCastException.
        ActionMenuItem menuItem = (ActionMenuItem) item;
        menuItem.setEnabled(editor.hasSelection());
    }
}
