package com.lormelio.mx.exceptions;

/**
 * Thrown when the server refused to copy a file; the message is the server's own text.
 */
public class CopyDueServerErrorException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_fileName;
  private final String m_serverMessage;
  
  public CopyDueServerErrorException(String fileName, String serverMessage) {
    this.m_fileName = fileName;
    this.m_serverMessage = serverMessage;
  }
  
  public final String getFileName() {
    return this.m_fileName;
  }
  
  @Override
  public String getMessage() {
    return this.m_serverMessage;
  }
}
