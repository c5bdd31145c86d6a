/*
 * Progress dialog for slide duplication. Its superclass always receives true and false as flags,
 * and its cancelDialog has an empty body.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.content.Context;

import com.qo.android.dialogs.ProgressDialogWrapper;

final class SlideDuplicateProgress extends ProgressDialogWrapper
{
    SlideDuplicateProgress(SlideDuplicateRunnable owner, Context context, String message, Thread thread, boolean ignoredFirst, boolean ignoredSecond)
    {
        super(context,message, thread, true, false);
    }

    @Override
    public final void cancelDialog()
    {
    }
}
