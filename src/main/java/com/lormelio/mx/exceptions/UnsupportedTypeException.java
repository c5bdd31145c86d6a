/*
 * Checked exception that carries a file name, a MIME type and a repository name, each returned by
 * its own getter.
 */
package com.lormelio.mx.exceptions;

public class UnsupportedTypeException extends MxException {
  private static final long serialVersionUID = 3258258777906596886L;
  private String m_fileName;
  private String m_mimeType;
  private String m_repositoryName;
  
  public final String getMimeType() {
    return this.m_mimeType;
  }
  
  public final String getFileName() {
    return this.m_fileName;
  }
  
  public final String getRepositoryName() {
    return this.m_repositoryName;
  }
}
