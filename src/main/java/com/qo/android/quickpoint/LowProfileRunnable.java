/*
 * A Runnable that dims the system bars by setting only the low-profile flag on the held
 * Quickpoint's slideshow view, replacing any flags set before.
 */
package com.qo.android.quickpoint;

import android.view.View;

final class LowProfileRunnable implements Runnable
{
    private Quickpoint quickpoint;

    LowProfileRunnable(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }
    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        quickpoint.slideshowView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
