package com.lormelio.mx.exceptions;

/**
 * Thrown when the destination folder cannot be written.
 */
public class DirectoryNotWritableException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_fileName;
  
  public DirectoryNotWritableException(String fileName) {
    this.m_fileName = fileName;
  }
  
  public final String getDirectoryName() {
    return this.m_fileName;
  }
}
