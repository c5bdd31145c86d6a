/*
 * Receives edits, cursor moves and underline span ranges from SoftInputBridge's text watcher and
 * input connection.
 */
package com.qo.android.quickcommon;

public interface TextEditListener {

  public boolean isSpanTracking ();
  
  public void onSpanCleared ();
  
  public void onSpanRange (final int start, final int end);
  
  public void onTextInserted (final CharSequence input);
  
  public void onTextDeleted (final int deletedLength);
  
  public void onCursorMoved (final int position);
}
