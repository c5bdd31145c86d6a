/*
 * Checked MxException subclass that makes a file name available through getFileName.
 */
package com.lormelio.mx.exceptions;

public class FormatNotSupportedException extends MxException {
  private static final long serialVersionUID = -8441250061703063985L;
  private String mFileName;
  
  public final String getFileName() {
    return this.mFileName;
  }
}
