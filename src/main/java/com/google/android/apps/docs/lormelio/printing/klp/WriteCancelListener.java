package com.google.android.apps.docs.lormelio.printing.klp;

import android.os.CancellationSignal;

/**
 * A CancellationSignal.OnCancelListener implementation which responds by canceling the copy task
 * which is executing in the background.
 */
final class WriteCancelListener implements CancellationSignal.OnCancelListener {
  private WriteTask task;

  WriteCancelListener(WriteTask task, PdfPrintAdapter adapter) {
    this.task = task;
  }

  @Override
  public void onCancel() {
    // true interrupts the copying thread; the loop also stops at its next isCancelled check.
    task.cancel(true);
  }
}
