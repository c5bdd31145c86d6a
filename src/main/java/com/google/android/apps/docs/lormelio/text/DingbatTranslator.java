package com.google.android.apps.docs.lormelio.text;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps up the translation logic for Dingbat fonts into a convenient API.
 */
public final class DingbatTranslator {
  /**
   * Keys are the exact font names, so lookup is case-sensitive: "symbol" is not translated.
   */
  private static final Map<String, DingbatFont> fontsByName = new HashMap<String, DingbatFont>();

  static {
    fontsByName.put(DingbatFont.SYMBOL.getFontName(), DingbatFont.SYMBOL);
    fontsByName.put(DingbatFont.WINGDINGS.getFontName(), DingbatFont.WINGDINGS);
    fontsByName.put(DingbatFont.WINGDINGS2.getFontName(), DingbatFont.WINGDINGS2);
  }

  /**
   * Translates the given text if its font is a supported Dingbat font.
   */
  public static String translateText(String text, String fontName) {
    // A name that is not registered, including null, leaves the text unchanged.
    DingbatFont font = fontsByName.get(fontName);
    if (font != null) {
      // remap each character according to the appropriate font
      StringBuilder textBuilder = new StringBuilder(text);
      // translate maps one char to one char, so the length is fixed; each half of a surrogate pair
      // is outside 32..255 and stays as it is.
      for (int i = 0, n = textBuilder.length(); i < n; i++) {
        char c = textBuilder.charAt(i);
        c = font.translate(c);
        textBuilder.setCharAt(i, c);
      }
      text = textBuilder.toString();
    }
    return text;
  }
}
