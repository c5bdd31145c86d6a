/*
 * Creates a named folder under a given uri as a Callable. It checks the name through
 * FileOperationManager.validateName, then asks FileSystem.createFolder to make the folder. The
 * value createFolder returns becomes the result of call.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FolderCreationException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxServerException;

import java.util.concurrent.Callable;

final class CreateFolderTask implements Callable {
  private FileOperationManager fileManager;
  private String folderName;
  private FileSystem fileSystem;
  private Uri uri;
  
  CreateFolderTask(FileOperationManager fileManager, String folderName, FileSystem fileSystem, Uri uri) {
    this.fileManager = fileManager;
    this.folderName = folderName;
    this.fileSystem = fileSystem;
    this.uri = uri;
  }
  
  @Override
  public final Object call()
    throws FileAlreadyExistsException, FolderCreationException,
      InvalidFileNameCharacterException, InvalidNameException, MxServerException {
    // validateName runs on folderName first; if it throws, createFolder is never called.
    fileManager.validateName(folderName);
    // The third and fourth arguments are fixed to null and true for every folder this task
    // creates.
    return fileSystem.createFolder(uri, folderName, null, true);
  }
}
