package com.lormelio.mx.exceptions;

/**
 * Thrown when a file or folder could not be deleted.
 */
public class DeleteException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_fileName;
  
  public DeleteException(String fileName) {
    this.m_fileName = fileName;
  }
  
  public final String getFileName() {
    return this.m_fileName;
  }
}
