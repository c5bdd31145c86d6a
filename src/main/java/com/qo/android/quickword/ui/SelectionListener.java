/*
 * Forwards each style change's value to the owning toolbar's editor through onColumnEnd, and does
 * nothing while no editor is set.
 */
package com.qo.android.quickword.ui;

import com.qo.android.quickcommon.dragtoolbox.ui.content.StyleListener;

final class SelectionListener implements StyleListener {
    private TextBoxToolbar owner;
    
    SelectionListener(TextBoxToolbar owner) {
        this.owner = owner;
    }

    @Override
    public final void onStyleChanged(int attributeValue) {
        if (owner.editor != null) {
            owner.editor.onColumnEnd(attributeValue);
        }
    }
}
