package com.lormelio.mx.exceptions;

/**
 * Thrown when a folder could not be created.
 */
public class FolderCreationException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_fileName;
  
  public FolderCreationException(String fileName) {
    this.m_fileName = fileName;
  }
  
  public final String getFolderName() {
    return this.m_fileName;
  }
}
