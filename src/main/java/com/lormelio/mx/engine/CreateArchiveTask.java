/*
 * Runs one archive-creation request as a Callable. It adapts the caller's optional progress
 * listener, then hands the whole job to FileSystem.createArchive with the stored files,
 * destination uri, archive name and flag. A supplied listener is wrapped twice: first in a
 * PostingListener bound to the FileOperationManager, then in an OffsetProgressListener sized by
 * the combined size of all files. call always returns null, so success shows only as returning
 * without an exception.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.ArchiveCreationException;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import java.util.concurrent.Callable;

final class CreateArchiveTask implements Callable {
  private FileOperationManager fileManager;
  private ProgressListener listener;
  private MxFile[] files;
  private FileSystem fileSystem;
  private Uri uri;
  private String archiveName;
  private Boolean flag;
  
  CreateArchiveTask(FileOperationManager fileManager, ProgressListener listener, MxFile[] files, FileSystem fileSystem, Uri uri, String archiveName, Boolean flag) {
    this.fileManager = fileManager;
    this.listener = listener;
    this.files = files;
    this.fileSystem = fileSystem;
    this.uri = uri;
    this.archiveName = archiveName;
    this.flag = flag;
  }
  
  @Override
  public final Object call()
    throws ArchiveCreationException, DeleteException,
        FileAlreadyExistsException, FileNotFoundException,
        InvalidFileNameCharacterException, InvalidNameException,
        RenameException, UnreadableZipException, CloneNotSupportedException {
    OffsetProgressListener offsetListener;
    if (this.listener == null) {
      offsetListener = null;
    } else {
      PostingListener postingListener = new PostingListener(this.fileManager, this.listener);
      
      // The total comes from FileOperationManager.totalSize over the same files array that
      // createArchive receives, so the progress range covers exactly the files being archived.
      offsetListener = new OffsetProgressListener(postingListener, FileOperationManager.totalSize(files));
    }
    // offsetListener is null when no listener was supplied, and any exception from createArchive
    // propagates out of call unchanged.
    this.fileSystem.createArchive(this.files, this.uri, this.archiveName, this.flag, offsetListener);
    return null;
  }
}
