/*
 * Turns redraw events from the selection controller into size updates for the wrapped
 * PopupSizeListener, and only a reset reaches it.
 */
package com.qo.android.quickword.cursor;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickword.editors.RedrawListener;

final class ForwardingEditorListener implements RedrawListener
{
    private PopupSizeListener delegate;

    ForwardingEditorListener(TableDimensionChanger rego, PopupSizeListener delegate)
    {
        this.delegate = delegate;
    }

    /**
     * 
     * @see com.qo.android.quickword.editors.RedrawListener#onReset()
     */
    @Override
    public final void onReset()
    {
        // onRedraw is left empty, so ordinary repaints never lead to a size update.
        delegate.onUpdate();
    }

    /**
     * 
     * @see com.qo.android.quickword.editors.RedrawListener#onRedraw()
     */
    @Override
    public final void onRedraw()
    {
    }
}
