package com.lormelio.mx.exceptions;

/**
 * Thrown when a file or folder that an operation needs is not there.
 */
public class FileNotFoundException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_fileName;
  
  public FileNotFoundException(String fileName) {
    this.m_fileName = fileName;
  }
  
  public final String getFileName() {
    return this.m_fileName;
  }
}
