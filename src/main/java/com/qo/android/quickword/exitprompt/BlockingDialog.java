/*
 * Shows a progress dialog tied to a worker thread, and swallows every key press so that keys such
 * as Back cannot act on it.
 */
package com.qo.android.quickword.exitprompt;

import android.content.Context;

import com.qo.android.dialogs.ProgressDialogWrapper;

/** Just like a ProgressDialogWrapper, but prevents the user from canceling it */
public final class BlockingDialog extends ProgressDialogWrapper {

  public BlockingDialog(
      final Context aActivity,
      final String aLabel,
      final Thread aWorker,
      final boolean aIsCancelable,
      final boolean aShowImage) {
    super(aActivity, aLabel, aWorker, true, false);
  }

  @Override
  protected final void attachKeyListener() {
    // Installs a KeyBlocker on the inherited dialog, which consumes each key event.
    dialog.setOnKeyListener(new KeyBlocker(this));
  }
}
