/*
 * Runnable that restores a saved table selection by reporting it to the gesture editor as a
 * selection change, with null as the first argument.
 */
package com.qo.android.quickword;

import com.qo.android.quickword.editors.TableSelection;

final class TableSelectionRunnable implements Runnable {

    private DocumentRestoreTask owner;
    private TableSelection selection;

    TableSelectionRunnable(DocumentRestoreTask owner, TableSelection sel) {
        this.owner = owner;
        this.selection = sel;
    }

    @Override
    public void run() {
        owner.quickword.pageControl.getGestureEditor().onSelectionChanged(null, selection);
    }
}
