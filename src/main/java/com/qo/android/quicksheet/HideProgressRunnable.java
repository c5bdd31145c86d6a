/*
 * Runnable that sets the quicksheet's loading flag to true, makes the fx container invisible while
 * keeping its layout space, and hides progress.
 */
package com.qo.android.quicksheet;

import android.view.View;

final class HideProgressRunnable implements Runnable
{
    private Quicksheet quicksheet;

    HideProgressRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.setLoading(true);
        quicksheet.fxContainer.setVisibility(View.INVISIBLE);
        quicksheet.hideProgress();
    }
}
