/*
 * A click listener that records an undo entry labelled by the clicked view's tag. The tag must be
 * a String or null, or the cast throws ClassCastException.
 */
package com.qo.android.quickpoint;

import android.view.View;

final class TagClickListener implements View.OnClickListener
{
    private Quickpoint quickpoint;

    TagClickListener(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }
    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view)
    {
        String tag = (String)view.getTag();
        quickpoint.recordUndo(tag);
    }
}
