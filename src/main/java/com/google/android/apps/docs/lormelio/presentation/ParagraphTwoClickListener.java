/*
 * Handles clicks on the paragraph panel's number customize control. It calls onSizeChanged to show
 * the paragraph group (20) with the numbering tab (21) selected; the factory argument is not
 * stored.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ParagraphTwoClickListener implements View.OnClickListener {
    private PopupSizeListener listener;

    ParagraphTwoClickListener(ParagraphTabFactory factory, PopupSizeListener listener) {
        this.listener = listener;

    }

    @Override
    public final void onClick(View v) {
        // paragraph panel | numbering tab
        listener.onSizeChanged(20,
                21);
    }
}
