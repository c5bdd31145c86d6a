/*
 * Writes one file's content from an input stream to a destination uri as a Callable, delegating to
 * FileSystem.writeFile and returning whatever it returns. A caller-supplied progress listener is
 * wrapped in a PostingListener bound to the FileOperationManager before the write; with no
 * listener, null is passed. The stream is forwarded as-is and is not otherwise used here.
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

import java.io.InputStream;
import java.util.concurrent.Callable;

final class CreateFileTask implements Callable {
  private FileOperationManager fileManager;
  private ProgressListener listener;
  private FileSystem fileSystem;
  private Uri uri;
  private FileInfo fileInfo;
  private InputStream inputStream;
  
  CreateFileTask(FileOperationManager fileManager, ProgressListener listener, FileSystem fileSystem, Uri uri, FileInfo fileInfo, InputStream inputStream) {
    this.fileManager = fileManager;
    this.listener = listener;
    this.fileSystem = fileSystem;
    this.uri = uri;
    this.fileInfo = fileInfo;
    this.inputStream = inputStream;
  }

  @Override
  public final Object call() throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, NoDiskSpaceException, RenameException {
    // This local shadows the field of the same name: the field is the raw ProgressListener, and
    // the local is its PostingListener wrapper or null.
    PostingListener listener = null;
    if (this.listener != null) {
      listener = new PostingListener(this.fileManager, this.listener);
    }
    // Exceptions from writeFile propagate out of call unchanged.
    return fileSystem.writeFile(uri, fileInfo, this.inputStream, listener);
  }
}
