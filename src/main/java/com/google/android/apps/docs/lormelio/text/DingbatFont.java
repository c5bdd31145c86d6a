/*
 * Maps characters of three dingbat fonts to replacement characters read from UTF-8 asset files,
 * one file per constant under dingbat_equivalents/. The asset manager is shared by all constants
 * and must be set with setAssetManager before the first translate. Each constant then loads its
 * table on first use and keeps it for later calls.
 */
package com.google.android.apps.docs.lormelio.text;

import android.content.res.AssetManager;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Transliterates characters from the Symbol font or the Wingdings fonts to a more conventional
 * font that Android can use.
 */
public enum DingbatFont {
  SYMBOL("Symbol", "symbol.utf8"),
  WINGDINGS("Wingdings", "wingdings.utf8"),
  WINGDINGS2("Wingdings 2", "wingdings2.utf8");

  private final String fontName;
  private final String equivalentsFileName;
  /**
   * Loaded on demand; it stays null after a failed read, so the next call tries again.
   */
  private char[] equivalents;
  private static AssetManager assets;

  private DingbatFont(String fontName, String equivalentsFileName) {
    this.fontName = fontName;
    this.equivalentsFileName = equivalentsFileName;
  }

  public static void setAssetManager(AssetManager assetManager) {
    DingbatFont.assets = assetManager;
  }

  private char[] loadEquivalents() {
    // Checked on every call, even when the table is already loaded.
    if (assets == null) {
      throw new AssetManagerNotSetException();
    }
    // After loading, the table must hold exactly 224 chars, one for each code from 32 to 255
    // inclusive, or an IllegalStateException is thrown.
    if (equivalents == null) {
      Log.d("DingbatFont",
          equivalentsFileName.length() != 0
              ? "Loading unicode equivalents from ".concat(equivalentsFileName)
              : new String("Loading unicode equivalents from "));
      InputStream stream = null;
      try {
        stream = assets.open("dingbat_equivalents/" + equivalentsFileName);
        CharArrayWriter writer = new CharArrayWriter();
        android.support.v4.content.a.a(new InputStreamReader(stream, "UTF-8"), writer);
        equivalents = writer.toCharArray();
      } catch (IOException ioe) {
        // An unreadable asset surfaces as an unchecked exception, so translate declares no checked
        // exceptions.
        throw new RuntimeException("Equivalents file not opened");
      } finally {
        if (stream != null) {
          try {
            stream.close();
          } catch (IOException ignored) {
          }
        }
      }
      // one equivalent is expected for each character from 32 to 255
      Preconditions.checkState(equivalents.length == 224,
          "Expected %s chars, found %s in resource %s",
          224, equivalents.length, equivalentsFileName);
    }
    return equivalents;
  }

  public String getFontName() {
    return fontName;
  }

  public char translate(char c) {
    char[] eq = loadEquivalents();
    // Codes 32 to 255 index the table at c - 32; for example, 'A' (65) reads entry 33. Other
    // characters, including controls below space, come back unchanged and are only logged.
    if (c >= ' ' && c <= 255) {
      c = eq[c - 32];
    } else {
      Log.d("DingbatFont",
          "Character " + c + " was outside the range for Dingbat font " + fontName);
    }
    return c;
  }
}
