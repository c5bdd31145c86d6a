package com.google.android.apps.docs.lormelio.printing.klp;

/**
 * The conversion server answered a print conversion with an error status.
 */
public class DocumentConversionFailedException extends Exception {
  public DocumentConversionFailedException(String message) {
    super(message);
  }
}
