package org.apache.poi.ssf.util;

import java.util.regex.Pattern;

public final class UrlValidator {
	
  private static Pattern 
  	EMAIL_PATTERN = Pattern.compile(".+@.+\\.[a-zA-Z]+");

  /** determine whether the string reads as url.
   * @param url String parameter value to be validated
   * @return true if the input reads as url, false otherwise
   */
	public static boolean isUrl(String url) {
    boolean ret = false;
    
    // A space anywhere in the value rejects it.
    if (url != null && !url.contains(" ")) { 
      
      try {
        // The scheme match ignores case, and each length check requires at least one character
        // after the prefix.
        if (url.length() > 7 && url.toLowerCase().startsWith("http://")) {
          ret = true;
        } else if (url.length() > 8 && url.toLowerCase().startsWith("https://")) {
          ret = true;
        } else if (url.length() > 6 && url.toLowerCase().startsWith("ftp://")) {
          ret = true;
        } else if (url.length() > 9 && url.toLowerCase().startsWith("gopher://")) {
          ret = true;
        } else if (url.length() > 7 && url.toLowerCase().startsWith("news://")) {
          ret = true;
        } else if (url.length() > 4 && url.toLowerCase().startsWith("www.")) {
          ret = true;
        }
      } catch (RuntimeException e) {
      }
    }
    
    return ret;
	}
	
	/** determine whether the string reads as email.
	 * @param email String parameter value to be validated
	 * @return true if the input reads as email, false otherwise
	 */
	public static boolean isEmail(String email) {
    boolean ret = false;
    
    if (email != null) { 
      
      try {
        
        // The prefix match is case-sensitive, and at least one character must follow "mailto:".
        if (email.length() > 7 && email.startsWith("mailto:")) {
          ret = true;
        } else if(EMAIL_PATTERN.matcher(email).matches()) {
          ret = true;
        }
      } catch (RuntimeException e) {
      }
    }
    
    return ret;
  }
  
  /**
   * This is an instance method, unlike the static checks it combines; email is tested first.
   */
  public final boolean isLink(String uri) {
    return isEmail(uri) || isUrl(uri);
  }
}
