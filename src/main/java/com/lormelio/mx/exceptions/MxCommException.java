/*
 * Checked MxException subclass whose constructors either leave the message null or pass one up.
 */
package com.lormelio.mx.exceptions;

public class MxCommException extends MxException {
  private static final long serialVersionUID = 528197415228528402L;

  public MxCommException() {
  }

  public MxCommException(String message) {
    super(message);
  }
}
