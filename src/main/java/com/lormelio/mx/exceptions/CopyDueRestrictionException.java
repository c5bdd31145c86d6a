package com.lormelio.mx.exceptions;

/**
 * Thrown when the file's account does not allow it to be copied or moved.
 */
public class CopyDueRestrictionException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_fileName;
  
  public CopyDueRestrictionException(String fileName) {
    this.m_fileName = fileName;
  }
  
  public final String getFileName() {
    return this.m_fileName;
  }
}
