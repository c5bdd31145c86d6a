/*
 * Copies an input stream into the content at a uri through a ContentResolver, reports progress to
 * an optional listener, and returns the uri. The output is opened in truncate-write mode and
 * filled in 8 KB chunks, with an interrupt check on each chunk. Both streams are passed to a.a in
 * a finally block, so that happens on success, failure or cancellation. A null output stream
 * becomes a FileCreationException carrying errorMessage.
 */
package com.lormelio.mx.engine;

import android.content.ContentResolver;
import android.net.Uri;

import com.qo.logger.Logger2;
import com.lormelio.mx.exceptions.FileCreationException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

final class WriteStreamTask implements Callable {
  private FileOperationManager fileManager;
  private ProgressListener listener;
  private long length;
  private ContentResolver resolver;
  private Uri uri;
  private InputStream inputStream;
  private String errorMessage;
  
  WriteStreamTask(FileOperationManager fileManager, ProgressListener listener, long length, ContentResolver resolver, Uri uri, InputStream inputStream, String errorMessage) {
    this.fileManager = fileManager;
    this.listener = listener;
    this.length = length;
    this.resolver = resolver;
    this.uri = uri;
    this.inputStream = inputStream;
    this.errorMessage = errorMessage;
  }
  
  @Override
  public final Object call() throws FileCreationException, IOException {
    return writeStream();
  }
  
  private Uri writeStream() throws FileCreationException, IOException {
    PostingListener listener = null;
    if (this.listener != null) {
      listener = new PostingListener(fileManager, this.listener);
    }
    if (listener != null) {
      // The expected length is reported once, before any data moves. A length of 0 or less is sent
      // as -1, so 0 becomes -1 while 5000 stays 5000.
      listener.onProgress(this.length > 0L ? this.length : -1L);
    }
    OutputStream outputStream = null;
    try {
      // Mode "wt" opens for writing and truncates existing content, so a shorter stream leaves
      // none of the old bytes at the end.
      outputStream = this.resolver.openOutputStream(uri, "wt");
      if (outputStream == null) {
        Logger2.error("Cannot open output stream");
        throw new FileCreationException(this.errorMessage);
      }
      byte[] byteBuffer = new byte[8192];
      int bytes;
      long writeBytes = 0L;
      // read returns -1 only at end of stream, which ends the loop, while a zero-length read keeps
      // looping. For a 20000-byte stream whose reads fill the buffer, the chunks are 8192, 8192
      // and 3616.
      while ((bytes = this.inputStream.read(byteBuffer, 0, byteBuffer.length)) >= 0) {
        // Checked after each read and before writing, so an interrupted thread stops with
        // CancellationException while the finally block still runs.
        if (Thread.currentThread().isInterrupted()) {
          throw new CancellationException();
        }
        writeBytes += bytes;
        outputStream.write(byteBuffer, 0, bytes);
        if (listener != null) {
          // Reports the running total together with errorMessage as the first argument; for the
          // stream above the totals are 8192, 16384, then 20000.
          listener.onItemStarted(this.errorMessage, writeBytes);
        }
      }
      // 26 is only an initial capacity, and the builder grows if the text is longer.
      Logger2.debug(new StringBuilder(26).append("Written: ").append(writeBytes).append(" bytes").toString());
    
    } finally {
      android.support.v4.content.a.a(outputStream);
      android.support.v4.content.a.a((Closeable) this.inputStream);
    }
    
    return uri;
  }
}
