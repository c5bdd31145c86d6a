/*
 * Prints a document that needs converting first. The first layout starts a background
 * PdfConversionTask, and once the adapter is marked ready, later layouts report the stored page
 * count at once. A write is allowed only after that point; it hands a CopyConvertedFileTask the
 * private file named by outputName and the framework's destination descriptor. Cancelling a
 * pending layout stops the conversion and reports the layout as cancelled, and onFinish deletes
 * the converted file.
 */
package com.google.android.apps.docs.lormelio.printing.klp;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

/**
 * A print document adapter which converts a document asynchronously before printing, using a
 * ConvertibleDocument implementation.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class ConvertingPrintAdapter extends PrintDocumentAdapter {
  /**
   * Name of the converted file among the app's private files; the millisecond timestamp makes
   * names created at different times differ.
   */
  final String outputName;
  final Context context;
  private final ConvertibleDocument converter;
  private final String documentName;
  private final String sourcePath;
  /**
   * deliverLayout reports whatever is stored here, so a layout delivered before it is set reports
   * -1, which PrintDocumentInfo treats as an unknown page count.
   */
  int pageCount = -1;
  /**
   * Volatile, so a write from any thread is seen by the next onLayout or onWrite; while it is
   * false, onLayout starts a conversion and onWrite throws.
   */
  volatile boolean ready;

  public ConvertingPrintAdapter(
      Context context,
      ConvertibleDocument converter,
      String documentName,
      String sourcePath) {
    this.context = context;
    this.converter = converter;
    this.sourcePath = sourcePath;
    this.documentName = documentName;
    outputName = "converted_document" + System.currentTimeMillis();
  }

  @Override
  public void onLayout(
      final PrintAttributes oldAttributes,
      final PrintAttributes newAttributes,
      final CancellationSignal cancellationSignal,
      final LayoutResultCallback callback,
      final Bundle extras) {
    if (ready) {
      deliverLayout(callback);
    } else {
      // convert in the background; cancelling stops the task and cancels the layout
      final ConversionResultHandler conversionHandler =
          new ConversionResultHandler(this, callback);
      // The cancel listener is attached before execute, so a cancel that arrives while the task
      // runs stops the task and also reports the layout as cancelled.
      PdfConversionTask convertToPdfTask = new PdfConversionTask(context,
          converter, sourcePath, conversionHandler);
      cancellationSignal.setOnCancelListener(
          new LayoutCancelListener(this, convertToPdfTask, callback));
      convertToPdfTask.execute();
    }
  }

  /**
   * Produces page information and calls back to the framework with the layout result.
   */
  void deliverLayout(final LayoutResultCallback callback) {
    // The false argument tells the framework the content has not changed since the previous
    // layout.
    callback.onLayoutFinished(
      new PrintDocumentInfo.Builder(documentName)
          .setPageCount(pageCount)
          .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
          .build(),
      false);
  }

  @Override
  public void onWrite(
      PageRange[] pages,
      ParcelFileDescriptor destination,
      CancellationSignal cancellationSignal,
      WriteResultCallback callback) {
    if (ready) {
      CopyConvertedFileTask task = new CopyConvertedFileTask(
          context, outputName, destination.getFileDescriptor(), cancellationSignal, callback);
      task.execute();
    } else {
      throw new IllegalStateException("onLayout processing must be complete before calling onWrite");
    }
  }

  @Override
  public void onFinish() {
    // Removes the converted file once printing ends; if no file of that name exists, deleteFile
    // simply returns false.
    context.deleteFile(outputName);
  }
}
