/*
 * Turns caret events from the text editor into size updates: a cursor reset and a cursor move both
 * call onUpdate on the wrapped PopupSizeListener, and the moved-to position is not used.
 */
package com.qo.android.quickword.cursor;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickword.editors.CursorListener;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class ForwardingCaretListener implements CursorListener
{
    private PopupSizeListener delegate;

    ForwardingCaretListener(TableDimensionChanger rego, PopupSizeListener delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final void onCursorReset()
    {
        delegate.onUpdate();
    }

    @Override
    public final void onCursorMoved(TextPosition charElem)
    {
        delegate.onUpdate();
    }
}
