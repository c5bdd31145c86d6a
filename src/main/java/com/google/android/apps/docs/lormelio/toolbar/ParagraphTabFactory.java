/*
 * Builds the paragraph formatting popup. It inflates the tab content, wires the toolbar's three
 * customize buttons to size-listener callbacks and its editing hooks to listeners made by the page
 * control, then schedules a ToolbarStateUpdater to fill in the current state. The same updater
 * goes to the owner's dismiss listener for the returned anchor.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickword.ui.TextBoxToolbar;
import com.lormelio.android.R;

final class ParagraphTabFactory implements PopupProvider {
    final FormatMenuBuilder owner;

    ParagraphTabFactory(FormatMenuBuilder object) {
        owner = object;
    }

    @Override
    public final PopupAnchor createPopup(Context context, PopupSizeListener menuHost) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tbox_qw_paragraph_tab_content, null);
        TextBoxToolbar textBoxToolbar = new TextBoxToolbar(context, contentView);
        textBoxToolbar.setBulletedCustomizeListener(new ParagraphOptionOneListener(this, menuHost));
        textBoxToolbar.setNumberedCustomizeListener(new ParagraphOptionTwoListener(this, menuHost));
        textBoxToolbar.setOutlineNumberedListener(new ParagraphDismissListener(this, menuHost));
        textBoxToolbar.setEditor(owner.pageControl.createColumnListener());
        textBoxToolbar.setChangeListener(owner.pageControl.createEditorCallback());
        textBoxToolbar.setToolbarListener(owner.pageControl.createEditorListener());
        textBoxToolbar.setIndentListener(owner.pageControl.createDialogHelper());
        // initViews runs only after every listener and hook has been set on the toolbar.
        textBoxToolbar.initViews();
        ToolbarStateUpdater toolbarStateUpdater = new ToolbarStateUpdater(this, textBoxToolbar);
        // The updater is not run here but handed to the owner, which decides when it runs.
        owner.runWhenReady(toolbarStateUpdater);
        return new PopupAnchor(contentView, owner.createDismissListener(toolbarStateUpdater));
    }
}
