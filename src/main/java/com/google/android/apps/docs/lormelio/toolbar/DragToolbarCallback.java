/*
 * Toolbox listener that forwards color-picker requests to the popup's size listener: code 3 if the
 * drag bar's highlight is active, else 2, with -1 as the second argument.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxListenerAdapter;
import com.qo.android.quickword.ui.FontFormatTab;

final class DragToolbarCallback extends ToolboxListenerAdapter {
    FontFormatTab dragBar;
    private final PopupSizeListener host;

    DragToolbarCallback(FormatMenuBuilder formatMenuBuilder, PopupSizeListener popupSizeListener, byte b) {
        this(formatMenuBuilder, popupSizeListener);
    }

    private DragToolbarCallback(FormatMenuBuilder formatMenuBuilder, PopupSizeListener popupSizeListener) {
        this.host = popupSizeListener;
    }

    @Override
    public final void showColorPicker() {
        // Neither constructor sets dragBar, so it must be assigned before this runs.
        this.host.onSizeChanged(this.dragBar.isHighlightActive() ? 3 : 2, -1);
    }
}
