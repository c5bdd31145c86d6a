/*
 * Prints a PDF file that already exists. Each layout reports the PrintDocumentInfo given at
 * construction with no further work. Each write copies the whole file to the framework's
 * descriptor in a WriteTask on the shared thread pool. When the framework is finished, the
 * supplied ConvertibleDocument is told through onConverted.
 */
package com.google.android.apps.docs.lormelio.printing.klp;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.google.common.base.Preconditions;

import java.io.File;

/**
 * A PrintDocumentAdapter implementation which prints an existing PDF file.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class PdfPrintAdapter extends PrintDocumentAdapter {
  final Context context;
  final File file;
  private final PrintDocumentInfo info;
  private final ConvertibleDocument finishListener;
  /**
   * Holds the task from the most recent onWrite; each call replaces it.
   */
  private WriteTask writeTask;

  /**
   * Initializes the adapter.
   * @param info the information about the document to be printed
   * @param finishListener invoked when the framework is done with the file
   */
  public PdfPrintAdapter(
      Context context,
      File file,
      PrintDocumentInfo info,
      ConvertibleDocument finishListener) {
    // Every argument is checked here, so a null fails at construction rather than inside a later
    // framework callback.
    this.context = Preconditions.checkNotNull(context);
    this.file = Preconditions.checkNotNull(file);
    this.info = Preconditions.checkNotNull(info);
    this.finishListener = Preconditions.checkNotNull(finishListener);
  }

  @Override
  public void onLayout(
      PrintAttributes oldAttributes,
      PrintAttributes newAttributes,
      CancellationSignal cancellationSignal,
      LayoutResultCallback callback,
      Bundle extras) {
    callback.onLayoutFinished(info, false);
  }

  @Override
  public void onWrite(
      PageRange[] pages,
      ParcelFileDescriptor destination,
      CancellationSignal cancellationSignal,
      WriteResultCallback callback) {
    // The requested page ranges are not used: the whole file is copied and WriteTask reports all
    // pages as written.
    writeTask = new WriteTask(this, destination, cancellationSignal, callback);
    writeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void onFinish() {
    finishListener.onConverted();
  }
}
