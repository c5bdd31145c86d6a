/*
 * Click listener that reports code 4 with 41 to the popup's size listener. ParagraphTabFactory
 * sets it as the numbered customize listener; the factory argument is unused.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ParagraphOptionTwoListener implements View.OnClickListener {
    private PopupSizeListener sizeListener;

    ParagraphOptionTwoListener(ParagraphTabFactory paragraphTabFactory, PopupSizeListener popupSizeListener) {
        this.sizeListener = popupSizeListener;
    }

    @Override
    public final void onClick(View view) {
        sizeListener.onSizeChanged(4, 41);
    }
}
