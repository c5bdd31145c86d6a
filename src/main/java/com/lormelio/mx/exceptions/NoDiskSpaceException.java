package com.lormelio.mx.exceptions;

/**
 * Thrown when there is not enough free space to write a file.
 */
public class NoDiskSpaceException extends MxException {
  private static final long serialVersionUID = 1L;
}
