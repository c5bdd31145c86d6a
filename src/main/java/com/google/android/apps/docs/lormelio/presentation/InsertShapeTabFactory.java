/*
 * Builds the category panel for group 1 of the insert shape popup. It installs a
 * ShapeSelectClickListener on the shared ShapePalette before asking the palette for a new view, so
 * that each category click records the category and opens group 2.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class InsertShapeTabFactory implements PopupProvider {
    private InsertShapeMenu menuProvider;

    InsertShapeTabFactory(InsertShapeMenu menuProvider) {
        this.menuProvider = menuProvider;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
                                         final PopupSizeListener sizeListener) {
        // Set listeners before create the view!
        menuProvider.shapeSettings.setDefaultClickListener(new ShapeSelectClickListener(
            menuProvider, sizeListener));
        // createView runs after the listener is set, as the comment above requires.
        return new PopupAnchor(menuProvider.shapeSettings.createView());
    }
}
