/*
 * Builds the font formatting popup: a FontFormatTab wired to a DragToolbarCallback, to a click
 * listener for the popup's size listener and to the page control's editor callback. After
 * buildView, a QuickwordMenuRunnable that binds the owner's text state into the tab is queued
 * through runWhenReady. The same runnable is passed to createDismissListener for the popup's
 * dismiss handling.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickword.ui.FontFormatTab;

final class QuickwordMenuFactory implements PopupProvider {
    final FormatMenuBuilder owner;

    QuickwordMenuFactory(FormatMenuBuilder formatMenuBuilder) {
        this.owner = formatMenuBuilder;
    }

    @Override
    public final PopupAnchor createPopup(Context context, PopupSizeListener resizeJob) {
        // The callback and the tab refer to each other, so the callback is created first and
        // receives the tab through dragBar once the tab exists.
        DragToolbarCallback dragToolbarCallback = new DragToolbarCallback(owner, resizeJob, (byte) 0);
        FontFormatTab fontFormatTab = new FontFormatTab(context, dragToolbarCallback, new MenuButtonClickListener(this, resizeJob));
        dragToolbarCallback.dragBar = fontFormatTab;
        fontFormatTab.setEditorListener(owner.pageControl.createEditorCallback());
        // The tab holds no font list: its font-name button opens tab group 6, whose popup lists this
        // document's fonts.
        fontFormatTab.buildView();
        QuickwordMenuRunnable runnable = new QuickwordMenuRunnable(this, fontFormatTab);
        owner.runWhenReady(runnable);
        return new PopupAnchor(fontFormatTab.getView(), owner.createDismissListener(runnable));
    }
}
