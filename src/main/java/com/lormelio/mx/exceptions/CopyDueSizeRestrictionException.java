package com.lormelio.mx.exceptions;

/**
 * Thrown when a file is too large to be copied or moved to the destination account.
 */
public class CopyDueSizeRestrictionException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_fileName;
  
  public CopyDueSizeRestrictionException(String fileName) {
    this.m_fileName = fileName;
  }
  
  public final String getFileName() {
    return this.m_fileName;
  }
}
