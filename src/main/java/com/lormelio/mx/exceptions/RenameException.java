package com.lormelio.mx.exceptions;

/**
 * Thrown when a file could not be renamed from its old name to the new one.
 */
public class RenameException extends MxException {
  private static final long serialVersionUID = 1L;
  private final String m_oldName;
  private final String m_newName;
  
  public RenameException(String oldName, String newName) {
    this.m_oldName = oldName;
    this.m_newName = newName;
  }
  
  public final String getOldName() {
    return this.m_oldName;
  }
  
  public final String getNewName() {
    return this.m_newName;
  }
}
