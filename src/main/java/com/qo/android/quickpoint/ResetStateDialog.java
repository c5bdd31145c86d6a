/*
 * Delete-slide dialog variant whose cancel path restores the slide list. On tablets the list is
 * refreshed, then the list items are re-enabled and any pending restore slide index is cleared.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.quickpoint.dialogs.DeleteSlideDialog;
import com.qo.android.utils.ScreenSizeUtils;

final class ResetStateDialog extends DeleteSlideDialog
{
    private Quickpoint quickpoint;
    
    ResetStateDialog(final Quickpoint quickpoint, final Context context, final DialogInterface.OnClickListener onClickListener, final int n) {
        super(context, onClickListener, n);
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void onCancelled() {
        final Quickpoint quickpoint = this.quickpoint;
        if (ScreenSizeUtils.isTablet(quickpoint.getResources())) {
            quickpoint.slideList.refresh();
        }
        // Items are re-enabled on every screen size, not only on tablets.
        quickpoint.slideList.setItemsEnabled(true);
        this.quickpoint.restoreSlideIndex = null;
    }
}
