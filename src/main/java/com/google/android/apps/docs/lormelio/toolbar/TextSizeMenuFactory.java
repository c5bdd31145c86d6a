/*
 * Each createPopup call builds a new NumberingGrid, created with the argument 2 and the given
 * style listener, plus a new TextSizeMenuRunnable for it. That runnable, which selects the owner's
 * sizeIndex in the grid, is queued through owner.runWhenReady. The same runnable instance is then
 * passed to createDismissListener for the popup's dismiss handling.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.NumberingGrid;
import com.qo.android.quickcommon.dragtoolbox.ui.content.StyleListener;

final class TextSizeMenuFactory implements PopupProvider {
    final FormatMenuBuilder owner;
    private StyleListener content;

    TextSizeMenuFactory(FormatMenuBuilder fmb, StyleListener content) {
        this.owner = fmb;
        this.content = content;
    }

    @Override
    public final PopupAnchor createPopup(Context context, PopupSizeListener resizeJob) {
        NumberingGrid grid = new NumberingGrid(context, 2, content);
        TextSizeMenuRunnable runnable = new TextSizeMenuRunnable(this, grid);
        owner.runWhenReady(runnable);
        return new PopupAnchor(grid, owner.createDismissListener(runnable));
    }
}
