/*
 * Builds the font format popup for the Format Toolbar. createPopup puts a new FontFormatController
 * on the shared FormatAction and sends font-name clicks to a MenuClickListener. It then refreshes
 * the picker once and registers that same refresh to run again when the popup is dismissed. It
 * returns the picker's tab view wrapped in a PopupAnchor.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quicksheet.dragtoolbox.control.FontFormatController;

/**
 * Provides the font format drop down menu on the Format Toolbar
 */
final class FormatActionMenuListener implements PopupProvider {
    /**
     * Package-private because ToolbarRefreshRunnable reaches the picker through this field.
     */
    final FormatAction formatAction;

    FormatActionMenuListener(FormatAction formatAction) {
        this.formatAction = formatAction;
    }

    @Override
    public final PopupAnchor createPopup(Context context, PopupSizeListener popupSizeListener) {
        FormatActionButtonItem buttonItem = new FormatActionButtonItem(formatAction, popupSizeListener, 11, (byte) 0);
        // Stored on the shared FormatAction rather than locally, so every popup creation replaces
        // the picker that the refresh runnable reads.
        formatAction.fontColorPicker = new FontFormatController(context, formatAction.sheetHost, buttonItem,
                com.lormelio.android.R.layout.tab_ged_font_format);
        formatAction.fontColorPicker.setFontNameClickListener(new MenuClickListener(this, popupSizeListener));
        buttonItem.setPickerCallback(formatAction.fontColorPicker.getTabView());
        // return toolbar, and link to the method that refreshes its content
        Runnable reloadFontRunnable = new ToolbarRefreshRunnable(this);
        // One Runnable serves both the immediate refresh and the dismiss callbacks.
        reloadFontRunnable.run();
        formatAction.addDismissListener(reloadFontRunnable);
        return new PopupAnchor(formatAction.fontColorPicker.getTabView(), formatAction.createDismissListener(reloadFontRunnable));
    }
}
