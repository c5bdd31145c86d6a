/*
 * Copies a single MxFile through FileSystem.copyFile as a Callable and returns whatever copyFile
 * returns. It builds a PostingListener from the FileOperationManager and the stored listener on
 * every call, without the null test the other tasks in this package apply.
 */
package com.lormelio.mx.engine;

import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import java.util.concurrent.Callable;

final class OpenZipTask implements Callable {
  private FileOperationManager fileManager;
  private FileSystem fileSystem;
  private MxFile file;
  private ProgressListener listener;

  OpenZipTask(FileOperationManager fileManager, FileSystem fileSystem, MxFile file, ProgressListener listener) {
    this.fileManager = fileManager;
    this.fileSystem = fileSystem;
    this.file = file;
    this.listener = listener;
  }
  
  @Override
  public final Object call()
    throws FileCreationException, FileNotFoundException, NoDiskSpaceException,
      UnreadableZipException, CloneNotSupportedException {
    return fileSystem.copyFile(file, new PostingListener(fileManager, listener));
  }
  
}
