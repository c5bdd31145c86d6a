package com.lormelio.mx.exceptions;

/**
 * Thrown when a file could not be created.
 */
public class FileCreationException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_fileName;
  
  public FileCreationException(String fileName) {
    this.m_fileName = fileName;
  }
  
  public final String getFileName() {
    return this.m_fileName;
  }
}
