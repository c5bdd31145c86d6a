/*
 * Checkable action-bar action that owns the insert shape popup. buildInsertShapeMenu builds a
 * TabbedPopupMenuItem with the category tab in group 1 and the shape selection panel in group 2,
 * and stores it for onCheckedChanged. The two tab factories read shapeSettings and
 * shapeClickListener directly. A category click goes through ShapeSelectClickListener, which
 * records the category and opens group 2, and there the final pick goes to shapeClickListener.
 * onItemUpdate shows the button only in editable screen mode and enables it only while the
 * document is editable.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.view.View;

import com.google.android.apps.docs.editors.menu.ActionDescriptor;
import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.PopupMenuItem;
import com.google.android.apps.docs.editors.menu.TabGroup;
import com.google.android.apps.docs.editors.menu.TabbedPopupMenuItem;
import com.google.android.apps.docs.editors.menu.ToggleListener;
import com.google.android.apps.docs.lormelio.actions.CheckableAction;
import com.google.android.apps.docs.lormelio.insertshape.ShapePalette;
import com.google.common.base.Preconditions;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

public final class InsertShapeMenu extends CheckableAction implements MenuItemListener, ToggleListener {
    /**
     * Assigned only by buildInsertShapeMenu. onCheckedChanged dereferences it, so the menu must be built
     * before the action is unchecked.
     */
    private TabbedPopupMenuItem insertShapeTab;

    /**
     * InsertShapeTabFactory and SelectShapeTabFactory share this palette, so the category picked
     * in group 1 is the one group 2 works from.
     */
    final ShapePalette shapeSettings;

    private final Quickpoint presentation;

    /**
     * Supplied by the caller and installed on the palette each time the select shape panel is
     * created; it receives the final shape click.
     */
    final View.OnClickListener shapeClickListener;

    public InsertShapeMenu(Quickpoint presentation,
                           ActionDescriptor insertShapeR,
                           boolean compatibilityFormatToggle,
                           View.OnClickListener shapeClickListener) {
        super(insertShapeR);
        // Only presentation is null-checked here; onItemUpdate dereferences it on every refresh.
        this.presentation = Preconditions.checkNotNull(presentation);
        shapeSettings = new ShapePalette(presentation, compatibilityFormatToggle);
        this.shapeClickListener = shapeClickListener;
    }

    public final TabbedPopupMenuItem buildInsertShapeMenu() {
        // The action bar button
        final CheckableMenuItem insertShapeButton =
            new CheckableMenuItem(R.string.insert_shape, R.drawable.insert_shape);

        final PopupMenuItem insertShapeMenuTab =
            new PopupMenuItem(new CheckableMenuItem(R.string.insert_shape_tab, 0),
                new InsertShapeTabFactory(this), "Insert shape tab");

        // insert shape tab (1)
        final TabbedPopupMenuItem tabbedInsertShape =
            new TabbedPopupMenuItem(insertShapeButton, this, this, new TabGroup(
                1, insertShapeMenuTab), "Insert shape action");

        // Uses the menu item provided by shapeSettings as the tab button instead of a new
        // CheckableMenuItem.
        final PopupMenuItem selectShapeMenu =
            new PopupMenuItem(shapeSettings.getMenu(), new SelectShapeTabFactory(this),
                "Select shape");

        // select shape panel (2)
        insertShapeTab =
            tabbedInsertShape.addTabGroup(2, new TabGroup(
                2, selectShapeMenu));
        // This is the same object now held in insertShapeTab.
        return insertShapeTab;
    }

    @Override
    public final void onItemUpdate(final MenuItem2 item) {
        final TabbedPopupMenuItem tab = (TabbedPopupMenuItem) item;
        tab.setVisible(ScreenSizeUtils.isEditable());
        // Unlike FormatMenu, which needs a selection that can be formatted, this menu only needs
        // an editable document, and it never clears the checked state.
        tab.setEnabled(presentation.isDocumentEditable());
    }

    @Override
    public final void onCheckedChanged(boolean checked) {
        // The CheckableAction handler runs first; the tab reset below happens only on uncheck.
        super.onCheckedChanged(checked);
        if (!checked) {
            // Applies the same selectTab(0, 1) reset that FormatMenu uses when its action is
            // unchecked.
            insertShapeTab.selectTab(0, 1);
        }
    }
}
