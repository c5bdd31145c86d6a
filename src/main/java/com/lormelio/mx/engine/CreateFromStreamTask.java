/*
 * Writes an input stream to a destination uri through FileSystem.writeFileWithOptions, forwards
 * the overwrite flag given at construction, and returns the resulting Uri from call. An optional
 * progress listener is wrapped in a PostingListener bound to the FileOperationManager. The input
 * stream is passed to a.a in a finally block, so that call happens after every attempt, whether
 * the write returns or throws.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;

import java.io.Closeable;
import java.io.InputStream;
import java.util.concurrent.Callable;

final class CreateFromStreamTask implements Callable {
  private FileOperationManager fileManager;
  private ProgressListener listener;
  private FileSystem fileSystem;
  private Uri uri;
  private FileInfo fileInfo;
  private InputStream inputStream;
  /**
   * Forwarded unchanged as the fourth argument of writeFileWithOptions; this class makes no
   * decision based on it.
   */
  private boolean overwrite;
  
  CreateFromStreamTask(FileOperationManager fileManager, ProgressListener listener, FileSystem fileSystem, Uri uri, FileInfo fileInfo, InputStream inputStream, boolean overwrite) {
    this.fileManager = fileManager;
    this.listener = listener;
    this.fileSystem = fileSystem;
    this.uri = uri;
    this.fileInfo = fileInfo;
    this.inputStream = inputStream;
    this.overwrite = overwrite;
  }
  
  @Override
  public final Object call()
      throws DeleteException, DirectoryNotWritableException,
          FileAlreadyExistsException, FileCreationException, FileNotFoundException,
          InvalidFileNameCharacterException, InvalidNameException,
          NoDiskSpaceException, RenameException {
    return createFile();
  }
  
  private Uri createFile() throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, NoDiskSpaceException, RenameException {
    try {
      PostingListener postingListener = null;
      if (listener != null) {
        postingListener = new PostingListener(fileManager, listener);
      }
      // The last argument is always true for this task. Exceptions from writeFileWithOptions reach
      // the caller of call only after the finally block below has run.
      return fileSystem.writeFileWithOptions(uri, fileInfo, inputStream, overwrite, postingListener, true);
    } finally {
      // Runs on both the normal and the exceptional path, after writeFileWithOptions has finished
      // with the stream.
      android.support.v4.content.a.a((Closeable) inputStream);
    }
  }
}
