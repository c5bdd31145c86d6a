/*
 * Records a list style value on the owning toolbar, sets the checked state of the bulleted and
 * numbered buttons, and forwards the value to the editor when one is set.
 */
package com.qo.android.quickword.ui;

import com.qo.android.quickcommon.dragtoolbox.ui.content.StyleListener;

final class CheckedStateListener implements StyleListener {
    private TextBoxToolbar owner;
    
    CheckedStateListener(TextBoxToolbar owner) {
        this.owner = owner;
    }

    @Override
    public final void onStyleChanged(int attributeValue) {
        owner.listValue = attributeValue;
        // A zero value leaves lastListValue at the previous nonzero value.
        if (owner.listValue != 0) {
            owner.lastListValue = owner.listValue;
        }
        // Values 1 to 9 check the bulleted button and 101 to 109 the numbered one; 0 checks
        // neither.
        owner.bulletedButton.setChecked(attributeValue > 0 && attributeValue <= 9);
        owner.numberedButton.setChecked(attributeValue >= 101 && attributeValue <= 109);
        if (owner.editor != null) {
            owner.editor.onListChanged(attributeValue);
        }
    }
}
