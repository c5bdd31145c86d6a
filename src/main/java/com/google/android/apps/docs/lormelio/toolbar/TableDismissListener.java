/*
 * Dismiss listener for the insert-table popup that undoes what InsertTableTabFactory set up: it
 * drops the popup's TableDimensionChanger from the owner's tableChangers and detaches that
 * changer's listeners.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.widget.PopupWindow;

import com.qo.android.quickword.cursor.TableDimensionChanger;

final class TableDismissListener implements PopupWindow.OnDismissListener {
    private InsertTableTabFactory owner;
    private TableDimensionChanger tableView;

    TableDismissListener(InsertTableTabFactory insertTableTabFactory, TableDimensionChanger tableDimensionChanger) {
        this.owner = insertTableTabFactory;
        this.tableView = tableDimensionChanger;
    }

    @Override
    public final void onDismiss() {
        this.owner.owner.tableChangers.remove(this.tableView);
        this.tableView.removeListeners();
    }
}
