/*
 * Handles clicks on the paragraph panel's bullet customize control. It calls onSizeChanged to show
 * the paragraph group (20) with the bullets tab (22) selected; the factory argument is not stored.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ParagraphOneClickListener implements View.OnClickListener {
    private PopupSizeListener listener;

    ParagraphOneClickListener(ParagraphTabFactory factory, PopupSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // paragraph panel | bullets tab
        listener.onSizeChanged(20,
                22);
    }
}
