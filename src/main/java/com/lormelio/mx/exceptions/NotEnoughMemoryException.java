package com.lormelio.mx.exceptions;

/**
 * Thrown when an operation runs out of memory.
 */
public class NotEnoughMemoryException extends MxException {
  private static final long serialVersionUID = 1L;
}
