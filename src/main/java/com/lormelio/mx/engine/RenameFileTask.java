/*
 * Renames one MxFile as a Callable. Once the new name passes FileOperationManager.validateName,
 * FileSystem.renameFile is called with the file's uri, the new name and a fixed true flag, and its
 * result is returned from call.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.RenameException;

import java.util.concurrent.Callable;

final class RenameFileTask implements Callable {
  private FileOperationManager fileManager;
  private String name;
  private FileSystem fileSystem;
  private MxFile file;
  
  RenameFileTask(FileOperationManager fileManager, String name, FileSystem fileSystem, MxFile file) {
    this.fileManager = fileManager;
    this.name = name;
    this.fileSystem = fileSystem;
    this.file = file;
  }
  
  @Override
  public final Object call() throws FileAlreadyExistsException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, RenameException {
    // validateName runs on the new name first; if it throws, renameFile is never called.
    fileManager.validateName(name);
    FileSystem fileSystem = this.fileSystem;
    // renameFile identifies the file by its uri, not by its current name.
    Uri uri = file.getUri();
    file.getFileName();
    return fileSystem.renameFile(uri, name, true);
  }
}
