/*
 * Wraps an optional progress listener and forwards a batch transfer to
 * FileOperationManager.transferFiles, along with the source files, destination uri, names array,
 * file system and flag. With a listener, progress goes through a PostingListener bound to the
 * manager and then an OffsetProgressListener whose total is the combined size of all files.
 * Without one, null is passed.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

/**
 * Callable that hands files, destination uri and names to FileOperationManager.transferFiles and always returns null.
 */
final class TransferFilesTask implements Callable {
  private FileOperationManager fileManager;
  private ProgressListener listener;
  private MxFile[] files;
  private Uri uri;
  private String[] names;
  private FileSystem fileSystem;
  private boolean flag;
  
  TransferFilesTask(FileOperationManager fileManager, ProgressListener listener, MxFile[] files, Uri uri, String[] names, FileSystem fileSystem, boolean flag) {
    this.fileManager = fileManager;
    this.listener = listener;
    this.files = files;
    this.uri = uri;
    this.names = names;
    this.fileSystem = fileSystem;
    this.flag = flag;
  }
  
  @Override
  public final Object call()
    throws MxException, CloneNotSupportedException {
      PostingListener postingListener = null;
      if (listener != null) {
          postingListener = new PostingListener(fileManager, listener);
      }
    OffsetProgressListener listener;
    if (this.listener == null) {
      listener = null;
    } else {
      // postingListener is non-null here because both branches test the same field, so the offset
      // listener always has a posting listener beneath it.
      listener = new OffsetProgressListener(postingListener, FileOperationManager.totalSize(files));
    }
    // The final argument is always true from this task, and exceptions from transferFiles leave
    // call unchanged.
    this.fileManager.transferFiles(this.files, this.uri, this.names, this.fileSystem, this.flag, listener, true);
    return null;
  }
}
