/*
 * When the editor's action mode is dismissed, this takes the held Quickpoint instance out of shape
 * editing if that applies.
 */
package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ActionModeDismissListener;

final class ActionCompleteListener implements ActionModeDismissListener
{
    private Quickpoint quickpoint;

    ActionCompleteListener(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }
    /**
     * @see com.google.android.apps.docs.editors.menu.ActionModeDismissListener#onDismiss()
     */
    @Override
    public final void onDismiss()
    {
        // Shape editing is exited only while a resize is in progress or a slide view is selected;
        // otherwise dismissal does nothing.
        if (quickpoint.isResizing() || quickpoint.hasSelectedSlideView())
        {
            quickpoint.exitShapeEdit();
        }
    }
}
