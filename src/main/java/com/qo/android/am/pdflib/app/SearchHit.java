/*
 * Holds one search hit with its drawing settings and converts it to and from a '|'-separated
 * string of eight fields, with the Base64Util-encoded text first.
 */
package com.qo.android.am.pdflib.app;

import java.io.IOException;
import java.util.regex.Pattern;

public final class SearchHit {
  public String text;
  public int pageIndex;
  public boolean bold;
  public int colorIndex;
  public int lineWidth;
  public int fontSize;
  public int opacity;
  public int rotation;

  public SearchHit() {}

  public SearchHit(String string) {
    String[] parts = Pattern.compile("[|]").split(string);
    text = "";
    try {
      // A failed decode leaves the text empty.
      text = new String(Base64Util.decode(parts[0], 16));
    } catch (IOException e) {}
    // Fewer than seven fields, or a field that is not a number, throws.
    pageIndex = Integer.parseInt(parts[1]);
    bold = Boolean.parseBoolean(parts[2]);
    colorIndex = Integer.parseInt(parts[3]);
    lineWidth = Integer.parseInt(parts[4]);
    fontSize = Integer.parseInt(parts[5]);
    opacity = Integer.parseInt(parts[6]);
    // Seven-field strings leave rotation at 0.
    if (parts.length > 7) {
      rotation = Integer.parseInt(parts[7]);
    }
  }

  @Override
  public final String toString() {
    String string = "";
    try {
      // getBytes and new String both use the platform default charset.
      string = Base64Util.encode(text.getBytes(), 16);
    } catch (IOException e) {}
    string += "|" + pageIndex;
    string += "|" + bold;
    string += "|" + colorIndex;
    string += "|" + lineWidth;
    string += "|" + fontSize;
    string += "|" + opacity;
    string += "|" + rotation;
    return string;
  }
}
