/*
 * Shows the insert-image error toast, using the owning ImageLoadTask's Quickpoint as context;
 * ImageLoadTask runs it on the UI thread when the image copy fails.
 */
package com.qo.android.quickpoint;

import com.qo.android.utils.ToastCompat;
import com.lormelio.android.R;

final class InsertImageErrorRunnable implements Runnable
{
    private ImageLoadTask task;
    
    InsertImageErrorRunnable(final ImageLoadTask task) {
        super();
        this.task = task;
    }
    
    @Override
    public final void run() {
        ToastCompat.makeText(this.task.owner, R.string.insert_image_error, 1).show();
    }
}
