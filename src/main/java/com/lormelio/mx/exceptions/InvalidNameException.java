/*
 * Checked exception that keeps the rejected name passed to its constructor and returns it from
 * getInvalidName.
 */
package com.lormelio.mx.exceptions;

public class InvalidNameException extends MxException {
  private static final long serialVersionUID = -5603409039053952277L;
  private final String m_invalidName;
  
  public final String getInvalidName() {
    return this.m_invalidName;
  }
  
  public InvalidNameException(String invalidName) { this.m_invalidName = invalidName; }
  
}
