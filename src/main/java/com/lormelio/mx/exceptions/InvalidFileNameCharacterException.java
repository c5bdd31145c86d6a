/*
 * Checked exception that records the offending character as a string. Its only constructor sets
 * the message type to 0, which getMessageType then returns.
 */
package com.lormelio.mx.exceptions;

public class InvalidFileNameCharacterException extends MxException {
  private static final long serialVersionUID = -7747164441124475840L;
  private final String mInvalidCharacter;
  private final int mMessageType;
  
  public InvalidFileNameCharacterException(String invalidCharacter) {
    mInvalidCharacter = invalidCharacter;
    mMessageType = 0;
  }
  
  public final String getInvalidCharacter() {
    return mInvalidCharacter;
  }
  
  public final int getMessageType() {
    return mMessageType;
  }
}
