/*
 * Loads the image file named by an image insert action, refreshes the slide view and notifies
 * completion, in the same steps as ImageChangeRunnable. A file whose length is zero, which is also
 * the case for a missing file, is skipped silently. Any throwable is logged and shown to the user
 * as a long toast.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.widget.Toast;

import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;

final class ImageInsertRunnable implements Runnable
{
    private ImageInsertAction action;

    ImageInsertRunnable(ImageInsertAction action)
    {
        this.action = action;
    }

    @Override
    public final void run()
    {
        try
        {
            File file = new File(action.fileName);
            if (file.length() > 0)
            {
                action.loadImage(file);
                action.refreshSlideView();
                action.notifyFinished();
            }
        }
        catch (Throwable e)
        {
            Logger2.error("Failed to get image", e);
            ToastCompat.makeText(action.host.getQuickpoint(), R.string.insert_image_error, Toast.LENGTH_LONG).show();
        }
    }
}
