/*
 * Click listener that reports code 5 with -1 to the popup's size listener. ParagraphTabFactory
 * sets it as the outline-numbered listener; the factory argument is unused.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ParagraphDismissListener implements View.OnClickListener {
    private PopupSizeListener sizeListener;

    ParagraphDismissListener(ParagraphTabFactory paragraphTabFactory, PopupSizeListener popupSizeListener) {
        this.sizeListener = popupSizeListener;
    }

    @Override
    public final void onClick(View view) {
        sizeListener.onSizeChanged(5, -1);
    }
}
