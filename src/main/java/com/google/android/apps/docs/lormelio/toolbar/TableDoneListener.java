/*
 * Done-button listener of the insert-table popup. It applies the picker's chosen column and row
 * counts through the TableDimensionChanger, tells the popup host to update and re-enables
 * listeners on the FormatMenuBuilder.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickword.cursor.TableDimensionChanger;
import com.qo.android.quickword.ui.InsertTableSizePicker;

final class TableDoneListener implements View.OnClickListener {
    private InsertTableTabFactory owner;
    private TableDimensionChanger tableView;
    private InsertTableSizePicker tablePicker;
    private PopupSizeListener menuHost;

    TableDoneListener(InsertTableTabFactory insertTableTabFactory, TableDimensionChanger tableDimensionChanger, InsertTableSizePicker insertTableSizePicker, PopupSizeListener popupSizeListener) {
        this.owner = insertTableTabFactory;
        this.tableView = tableDimensionChanger;
        this.tablePicker = insertTableSizePicker;
        this.menuHost = popupSizeListener;
    }

    @Override
    public final void onClick(View view) {
        // Columns go first and rows second: a choice of 3 columns by 2 rows calls setCellWidth(3,
        // 2).
        this.tableView.setCellWidth(this.tablePicker.getColumnCount(), this.tablePicker.getRowCount());
        this.menuHost.onUpdate();
        this.owner.owner.owner.enableListeners();
    }
}
