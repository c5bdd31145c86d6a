package com.lormelio.mx.exceptions;

/**
 * Thrown when a folder would be copied or moved into itself or one of its subfolders.
 */
public class CopyIntoSelfException extends MxException {
  private static final long serialVersionUID = 1L;
}
