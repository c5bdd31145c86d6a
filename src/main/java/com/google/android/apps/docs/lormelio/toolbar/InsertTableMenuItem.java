/*
 * Checkable popup menu item for inserting a table. createInsertTableItem builds the popup item,
 * whose content comes from InsertTableTabFactory, and this object fills both of the item's
 * listener arguments. Each open popup registers its TableDimensionChanger in tableChangers, and
 * its dismissal removes it again.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuRefreshCallback;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.PopupMenuItem;
import com.google.android.apps.docs.lormelio.actions.CheckableAction;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.DocumentState;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.cursor.TableDimensionChanger;
import com.lormelio.android.R;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class InsertTableMenuItem extends CheckableAction implements MenuItemListener {
    /**
     * A copy-on-write set, so iterating it never throws ConcurrentModificationException while
     * popups add or remove entries.
     */
    final Set<TableDimensionChanger> tableChangers = new CopyOnWriteArraySet<>();
    private final DocumentState documentState;
    final PageControl pageControl;
    final FormatMenuBuilder owner;

    @Override
    public final void onItemUpdate(MenuItem2 menuItem) {
        PopupMenuItem popupMenuItem = (PopupMenuItem) menuItem;
        popupMenuItem.setVisible(TextFormatUtils.isLargeScreen());
        popupMenuItem.setEnabled(this.documentState.canLoad()
                && this.documentState.getDocumentType() != DocumentState.DocumentType.TXT);
        // Unlike DocumentMenuItemBase, which uses setChecked, this popup item takes its checked
        // state through updateChecked; visibility and enabling follow the same screen-size and
        // document rules.
        popupMenuItem.updateChecked(isChecked());
    }

    public InsertTableMenuItem(PageControl pageControl, DocumentState documentState, MenuRefreshCallback menuHost, FormatMenuBuilder formatMenuBuilder) {
        super(menuHost);
        this.documentState = Preconditions.checkNotNull(documentState);
        this.pageControl = Preconditions.checkNotNull(pageControl);
        // Kept because TableDoneListener calls enableListeners on it after a table is chosen.
        this.owner = Preconditions.checkNotNull(formatMenuBuilder);
    }

    public final PopupMenuItem createInsertTableItem() {
        return new PopupMenuItem(new CheckableMenuItem(R.string.menu_table, R.drawable.insert_table), new InsertTableTabFactory(this), this, this, "InsertTable");
    }
}
