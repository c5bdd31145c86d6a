/*
 * Creates the shape tab (main tab 3) of the format menu. It points FormatMenu.colorPicker at the
 * shape controller so that palette and custom picks recolor the shape. It then wires the fill
 * color control to open group 10 and returns the controller's view.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ShapeTabFactory implements PopupProvider {
    private FormatMenu formatTabPanel;

    ShapeTabFactory(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
                                         final PopupSizeListener sizeListener) {
        // Whichever of the font or shape tab was created last owns the color picks; this
        // assignment stops later picks from reaching the font settings.
        formatTabPanel.colorPicker = formatTabPanel.shapeController;
        formatTabPanel.shapeController.setFillColorListener(new ShapeClickListener(this,
            sizeListener));
        return new PopupAnchor(formatTabPanel.shapeController.getView());
    }
}
