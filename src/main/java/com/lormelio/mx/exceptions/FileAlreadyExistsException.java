/*
 * Checked exception for a name collision that holds the conflicting file name. The two-argument
 * constructor also stores the matching uri, while the one-argument form leaves the uri null.
 */
package com.lormelio.mx.exceptions;

import android.net.Uri;

public class FileAlreadyExistsException extends MxException {
  private static final long serialVersionUID = -4807567356901897814L;
  private final String m_fileName;
  private final Uri m_fileUri;
  
  public FileAlreadyExistsException(String fileName) {
    this.m_fileName = fileName;
    this.m_fileUri = null;
  }
  
  public FileAlreadyExistsException(String fileName, Uri fileUri) {
    this.m_fileName = fileName;
    this.m_fileUri = fileUri;
  }
  
  public final String getFileName() {
    return this.m_fileName;
  }
  
}
