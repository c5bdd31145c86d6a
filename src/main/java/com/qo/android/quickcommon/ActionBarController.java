package com.qo.android.quickcommon;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Takes an editor's action bar away while it is suspended (a slideshow, the slide layout picker)
 * and brings it back afterwards.
 */
public final class ActionBarController
{
    private final Activity activity;

    public ActionBarController(Activity activity)
    {
        this.activity = activity;
    }

    public final void setSuspended(boolean suspended)
    {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null)
        {
            return;
        }
        if (suspended)
        {
            actionBar.hide();
        }
        else
        {
            actionBar.show();
        }
    }
}
