/*
 * Builds the shape selection panel (group 2) of the insert shape popup. It installs
 * InsertShapeMenu's caller-supplied shape click listener on the shared ShapePalette and returns
 * its container, the same palette whose category ShapeSelectClickListener set just before opening
 * this group.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class SelectShapeTabFactory implements PopupProvider {
    private InsertShapeMenu menuProvider;

    SelectShapeTabFactory(InsertShapeMenu menuProvider) {
        this.menuProvider = menuProvider;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
                                         final PopupSizeListener sizeListener) {
        // Set listeners before create the view!
        menuProvider.shapeSettings.setShapeClickListener(menuProvider.shapeClickListener);
        // getContainer is called after the listener is set, as the comment above requires.
        return new PopupAnchor(menuProvider.shapeSettings.getContainer());
    }
}
