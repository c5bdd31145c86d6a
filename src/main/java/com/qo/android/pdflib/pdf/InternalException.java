package com.qo.android.pdflib.pdf;

/**
 * Unchecked exception for internal errors.
 */
class InternalException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   /**
    * Constructs an Exception object given the body of the exception text
    */
   InternalException(String message) {
      super(message);
   }
}
