package com.google.android.apps.docs.lormelio.printing.klp;

import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.util.Log;

import com.lormelio.android.R;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * In a background thread, copies data from a particular file to the file descriptor provided by
 * the print framework, whilst checking for cancellation as it goes.
 */
final class WriteTask extends AsyncTask<Void, Void, Void> {
  private PdfPrintAdapter adapter;
  private final ParcelFileDescriptor descriptor;
  private final PrintDocumentAdapter.WriteResultCallback callback;
  private boolean writeFailed;

  public WriteTask(PdfPrintAdapter adapter,
      ParcelFileDescriptor descriptor,
      CancellationSignal cancellationSignal,
      PrintDocumentAdapter.WriteResultCallback callback) {
    this.adapter = adapter;
    this.descriptor = descriptor;
    this.callback = callback;
    // Registered before the task is executed, so a cancellation that arrives before the copy
    // starts still reaches the task.
    cancellationSignal.setOnCancelListener(new WriteCancelListener(this, adapter));
  }

  @Override
  protected Void doInBackground(Void... voids) {
    FileOutputStream destinationStream = null;
    FileInputStream sourceStream = null;
    FileDescriptor destinationFileDescriptor = descriptor.getFileDescriptor();
    try {
      destinationStream = new FileOutputStream(destinationFileDescriptor);
      sourceStream = new FileInputStream(adapter.file);
      // read returns -1 at end of file, which ends the loop; an empty source writes nothing and
      // still reaches onPostExecute.
      byte[] chunk = new byte[8192];
      int bytesRead;
      // check for cancellation as we go looking for more bytes to read
      while (!isCancelled() && (bytesRead = sourceStream.read(chunk)) >= 0) {
        // Only bytesRead bytes are written, so a short final read adds no stale bytes; a
        // 10000-byte file is written as 8192 then 1808.
        destinationStream.write(chunk, 0, bytesRead);
      }
    } catch (IOException ioe) {
      Log.e("PdfPrintAdapter", "Error writing data", ioe);
      writeFailed = true;
      callback.onWriteFailed(adapter.context.getString(R.string.print_loading_document_failed));
    } finally {
      // close quietly; runtime exceptions are still thrown
      if (sourceStream != null) {
        try {
          sourceStream.close();
        } catch (RuntimeException re) {
          throw re;
        } catch (Exception e) {
          // checked exceptions from close are ignored
        }
      }
      if (destinationStream != null) {
        try {
          destinationStream.close();
        } catch (RuntimeException re) {
          throw re;
        } catch (Exception e) {
          // checked exceptions from close are ignored
        }
      }
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    if (writeFailed) {
      return;
    }
    // The whole file is always copied, so all pages are reported whatever range was requested.
    callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
  }

  @Override
  protected void onCancelled(Void result) {
    // Runs instead of onPostExecute once the task is cancelled, and reports the same message as an
    // I/O error.
    callback.onWriteFailed(adapter.context.getString(R.string.print_loading_document_failed));
  }
}
