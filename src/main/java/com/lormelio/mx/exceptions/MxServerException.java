/*
 * Checked exception holding a numeric code, a description and a user message; getters cover only
 * the code and user message. toString joins all three into one line.
 */
package com.lormelio.mx.exceptions;

public class MxServerException extends MxException {
  private static final long serialVersionUID = 2484148211374057796L;
  
  private int m_code;
  
  private String m_description;
  
  private String m_userMessage;
  
  public final int getCode() {
    return this.m_code;
  }
  
  public final String getUserMessage() {
    return this.m_userMessage;
  }
  
  @Override
  public String toString() {
    String simpleName = String.valueOf(MxServerException.class.getSimpleName());
    int code = this.m_code;
    String description = String.valueOf(this.m_description);
    String userMessage = String.valueOf(this.m_userMessage);
    
    // Capacity 44 covers the 33 fixed label characters plus up to 11 characters for an int with
    // sign. Null fields print as "null", for example "MxServerException: code=0 description=null
    // userMessage=null".
    return new StringBuilder(simpleName.length() + 44 + description.length() + userMessage.length()).append(simpleName).append(": code=").append(code).append(" description=").append(description).append(" userMessage=").append(userMessage).toString();
  }
}
