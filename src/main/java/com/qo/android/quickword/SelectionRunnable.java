/*
 * Restores a saved selection from a two-element position array. A one-character range that starts
 * at an image is selected as an image after jumping to it; anything else becomes a text range.
 */
package com.qo.android.quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class SelectionRunnable implements Runnable {

    private DocumentRestoreTask owner;
    private TextPosition[] positions;

    SelectionRunnable(DocumentRestoreTask owner, TextPosition[] p) {
        this.owner = owner;
        this.positions = p;
    }

    @Override
    public void run() {
        // The distance test works in either order: cursor positions 10 and 11, or 11 and 10, both
        // give 1.
        if (owner.quickword.pageControl.hasImageAt(positions[0])
                && (Math.abs(positions[1].getCursorPos() - positions[0].getCursorPos()) == 1)) {
            owner.quickword.pageControl.jumpToPosition(positions[0]);
            owner.quickword.pageControl.getSelectionController().selectImageRange(positions[0], positions[1]);
        }
        else {
            owner.quickword.pageControl.getSelectionController().selectRange(positions[0], positions[1]);
        }
    }
}
