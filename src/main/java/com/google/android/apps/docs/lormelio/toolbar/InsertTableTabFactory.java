/*
 * Builds the insert-table popup each time it is opened: a size picker feeding a new
 * TableDimensionChanger, a done button and a dismiss listener. The changer stays in the owner's
 * tableChangers while the popup is open, and TableDismissListener removes it and its listeners on
 * dismiss.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickword.cursor.TableDimensionChanger;
import com.qo.android.quickword.ui.InsertTableSizePicker;
import com.lormelio.android.R;

final class InsertTableTabFactory implements PopupProvider {
    final InsertTableMenuItem owner;

    InsertTableTabFactory(InsertTableMenuItem insertTableMenuItem) {
        this.owner = insertTableMenuItem;
    }

    @Override
    public final PopupAnchor createPopup(Context context, PopupSizeListener popupSizeListener) {
        // Inflated with no parent; the picker is appended to this layout only after the done
        // button listener is wired.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.insert_table_tab, null);
        TableDimensionChanger tableDimensionChanger = new TableDimensionChanger(this.owner.pageControl, popupSizeListener, true);
        InsertTableSizePicker insertTableSizePicker = new InsertTableSizePicker(context);
        linearLayout.findViewById(R.id.insert_table_done).setOnClickListener(new TableDoneListener(this, tableDimensionChanger, insertTableSizePicker, popupSizeListener));
        this.owner.tableChangers.add(tableDimensionChanger);
        // The picker reports its selection to the changer, while TableDoneListener later reads the
        // picker's column and row counts directly.
        insertTableSizePicker.setListener(tableDimensionChanger);
        linearLayout.addView(insertTableSizePicker);
        return new PopupAnchor(linearLayout, new TableDismissListener(this, tableDimensionChanger));
    }
}
