/*
 * Listens for system UI visibility changes and hides the Quickpoint action bar whenever the
 * reported value equals View.VISIBLE, meaning no system UI flags are set.
 */
package com.qo.android.quickpoint;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
{
    private Quickpoint quickpoint;
    SystemUiVisibilityListener(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }
    /**
     * @see android.view.View.OnSystemUiVisibilityChangeListener#onSystemUiVisibilityChange(int)
     */
    @Override
    public final void onSystemUiVisibilityChange(int visibility)
    {
        //the system bars became visible again
        if (visibility == View.VISIBLE)
        {
            quickpoint.hideActionBar();
        }
    }
}
