/*
 * Lets the input connection swallow a lone newline or a one-character delete.
 */
package com.qo.android.quickcommon;

public interface InputGuard {
  
  public boolean canInsertNewline ();
  
  public boolean canDeleteSurrounding ();
}
