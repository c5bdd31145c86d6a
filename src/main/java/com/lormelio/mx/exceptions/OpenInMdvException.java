/*
 * Checked exception that exposes a file name through getFileName.
 */
package com.lormelio.mx.exceptions;

public class OpenInMdvException extends MxException {
  private static final long serialVersionUID = 1L;
  private String m_fileName;
  
  public final String getFileName() {
    return this.m_fileName;
  }
}
