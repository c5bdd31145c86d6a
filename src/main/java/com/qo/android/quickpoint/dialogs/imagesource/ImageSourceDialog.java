/*
 * A subclass of HelpLauncher that only forwards the context to its superclass constructor.
 */
package com.qo.android.quickpoint.dialogs.imagesource;

import android.content.Context;

import com.qo.android.dialogs.file.HelpLauncher;

public final class ImageSourceDialog extends HelpLauncher {

    public ImageSourceDialog(Context context) {
        super(context);
    }
}
