/*
 * Handles a click on a shape category in the insert shape popup. It stores the category index from
 * the clicked view's tag in the shared ShapePalette, then switches the popup to the shape
 * selection group (2) with -1 as the tab argument.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ShapeSelectClickListener implements View.OnClickListener {
    private InsertShapeMenu menuProvider;

    private PopupSizeListener listener;

    ShapeSelectClickListener(InsertShapeMenu menuProvider, PopupSizeListener listener) {
        this.menuProvider = menuProvider;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        // Precondition: the view's tag must be a non-null Integer; any other tag fails on the cast
        // or the unboxing.
        final int i = (Integer) v.getTag();
        // The category is set before the group switch, so SelectShapeTabFactory's container uses
        // it.
        menuProvider.shapeSettings.setSelectedCategory(i);
        // open the select shape panel
        listener.onSizeChanged(2, -1);
    }
}
