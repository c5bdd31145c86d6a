/*
 * Checked exception that records an archive name, set at construction and read back through
 * getArchiveName. It passes no message text to its superclass.
 */
package com.lormelio.mx.exceptions;

public class ArchiveCreationException extends MxException {
  private static final long serialVersionUID = 9211257135462536829L;
  private final String m_archiveName;
  
  public ArchiveCreationException(String archiveName) {
    this.m_archiveName = archiveName;
  }
  
  public final String getArchiveName() {
    return this.m_archiveName;
  }
}
