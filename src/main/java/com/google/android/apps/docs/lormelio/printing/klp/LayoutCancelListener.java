package com.google.android.apps.docs.lormelio.printing.klp;

import android.os.CancellationSignal;
import android.print.PrintDocumentAdapter;

/**
 * A CancellationSignal.OnCancelListener implementation which responds by canceling the conversion
 * task that is running and signalling cancellation to the print framework.
 */
final class LayoutCancelListener implements CancellationSignal.OnCancelListener {
  private PdfConversionTask task;
  private PrintDocumentAdapter.LayoutResultCallback callback;

  LayoutCancelListener(
      ConvertingPrintAdapter adapter,
      PdfConversionTask convertToPdfTask,
      PrintDocumentAdapter.LayoutResultCallback callback) {
    this.task = convertToPdfTask;
    this.callback = callback;
  }

  @Override
  public void onCancel() {
    // The framework is told of the cancellation here, without waiting for the conversion handler
    // to report.
    task.cancel(true);
    callback.onLayoutCancelled();
  }
}
