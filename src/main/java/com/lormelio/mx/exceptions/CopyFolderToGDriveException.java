/*
 * Checked exception in the MxException family that exposes a file name through getFileName.
 */
package com.lormelio.mx.exceptions;

public class CopyFolderToGDriveException extends MxException {
  private static final long serialVersionUID = -8698191549577019723L;
  private String mFileName;
  
  public final String getFileName() {
    return this.mFileName;
  }
}
