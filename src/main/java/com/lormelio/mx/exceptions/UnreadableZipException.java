package com.lormelio.mx.exceptions;

/**
 * Thrown when a zip archive cannot be read; carries the archive's name and the cause.
 */
public class UnreadableZipException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_fileName;
  
  public UnreadableZipException(String fileName, Throwable cause) {
    super(cause);
    this.m_fileName = fileName;
  }
  
  public final String getFileName() {
    return this.m_fileName;
  }
}
