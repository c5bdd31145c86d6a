/*
 * Runnable that applies one visibility value to the content view and to the sheets-bar container
 * when each is non-null, and always to the sheets bar itself.
 */
package com.qo.android.quicksheet;

final class SetVisibilityRunnable implements Runnable
{
    private Quicksheet quicksheet;
    private int visibility;

    SetVisibilityRunnable(Quicksheet quicksheet, int visibility)
    {
        this.quicksheet = quicksheet;
        this.visibility = visibility;
    }

    @Override
    public void run()
    {
        if (quicksheet.contentView != null)
        {
            quicksheet.contentView.setVisibility(visibility);
        }
        if (quicksheet.sheetsBarContainer != null)
        {
            quicksheet.sheetsBarContainer.setVisibility(visibility);
        }
        quicksheet.sheetsBar.setVisibility(visibility);
    }
}
