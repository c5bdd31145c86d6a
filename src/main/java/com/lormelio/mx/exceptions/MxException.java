/*
 * Abstract root of the checked exceptions in this package. Its three constructors pass nothing, a
 * message, or a cause through to Exception.
 */
package com.lormelio.mx.exceptions;

public abstract class MxException extends Exception {
  private static final long serialVersionUID = 2155859491816129904L;

  public MxException()
  {
  }
  
  public MxException(String message) {
    super(message);
  }

  public MxException(Throwable cause) {
    super(cause);
  }
}
