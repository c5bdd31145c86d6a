/*
 * Lists the fonts bundled as assets, each with its display name, license folder, file name and
 * whether it appears in pickers. Typefaces are created from assets on first use and cached per
 * constant until clearTypefaceCache. The shared asset manager must be set first. The paint-based
 * helpers build a fresh TextPaint from that cached typeface to measure metrics and character
 * widths.
 */
package com.google.android.apps.docs.lormelio.text;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;

/**
 * Enum of all fonts we bundle within the application assets.
 */
public enum SupportedFont {
  ANTON("Anton", "ofl", "Anton.ttf", true),
  ARCHIVO_BLACK("Archivo Black", "ofl", "Archivo-Black-Regular.ttf", true),
  ARCHIVO_NARROW("Archivo Narrow", "ofl", "Archivo-Narrow-Regular.ttf", true),
  ARIMO("Arimo", "apache2", "Arimo-Regular.ttf", true),
  CALADEA("Caladea", "ofl", "Caladea-Regular.ttf", true),
  CARLITO("Carlito", "ofl", "Carlito-Regular.ttf", true),
  COUSINE("Cousine", "apache2", "Cousine-Regular.ttf", true),
  DROID_SANS("Droid Sans", "apache2", "Droid-Sans.ttf", true),
  DROID_SANS_MONO("Droid Sans Mono", "apache2", "Droid-Sans-Mono.ttf", true),
  DROID_SERIF("Droid Serif", "apache2", "Droid-Serif.ttf", true),
  /**
   * The only constant hidden from lists; FontRegistry uses it for the dingbat names.
   */
  NOTO_SANS_SYMBOLS("Noto Sans Symbols", "apache2", "Noto-Sans-Symbols.ttf", false),
  PINYON_SCRIPT("Pinyon Script", "ofl", "Pinyon-Script-Regular.ttf", true),
  SHORT_STACK("Short Stack", "ofl", "Short-Stack-Regular.ttf", true),
  TINOS("Tinos", "apache2", "Tinos-Regular.ttf", true);

  private final String displayName;
  private final String fileName;
  private final String license;
  private final boolean displayInList;
  /**
   * Shared by all constants; loadTypeface throws AssetManagerNotSetException while it is null.
   */
  private static AssetManager assets;
  private Typeface typeface;

  private SupportedFont(String displayName, String license, String fileName,
      boolean displayInList) {
    this.displayName = displayName;
    this.license = license;
    this.fileName = fileName;
    this.displayInList = displayInList;
  }

  public String getDisplayName() {
    return displayName;
  }

  @Override
  public String toString() {
    return displayName;
  }

  public static void setAssetManager(AssetManager assetManager) {
    SupportedFont.assets = assetManager;
  }

  /**
   * Only drops the references; the next loadTypeface reads each asset again.
   */
  public static void clearTypefaceCache() {
    Log.d("SupportedFont", "Clearing cached typefaces");
    for (SupportedFont supportedFont : values()) {
      supportedFont.typeface = null;
    }
  }

  public Typeface loadTypeface() {
    if (assets == null) {
      throw new AssetManagerNotSetException();
    }
    if (typeface == null) {
      // Built from the license and file name; for example, ARIMO reads
      // fonts/apache2/Arimo-Regular.ttf.
      String fontPath = "fonts/" + license + "/" + fileName;
      Log.d("SupportedFont",
          fontPath.length() != 0
              ? "Loading typeface asset ".concat(fontPath)
              : new String("Loading typeface asset "));
      this.typeface = Typeface.createFromAsset(assets, fontPath);
    }
    return typeface;
  }

  private TextPaint createPaint(float textSize) {
    TextPaint textPaint = new TextPaint();
    textPaint.setTypeface(loadTypeface());
    textPaint.setTextSize(textSize);
    return textPaint;
  }

  /**
   * Only ascent and descent are filled; top, bottom and leading stay at zero.
   */
  public Paint.FontMetrics getFontMetrics(float textSize) {
    Paint.FontMetrics metrics = new Paint.FontMetrics();
    TextPaint textPaint = createPaint(textSize);
    metrics.ascent = textPaint.ascent();
    metrics.descent = textPaint.descent();
    return metrics;
  }

  public float measureChar(char c, float textSize) {
    // Width of the single character at the given size, measured with a new paint on each call.
    return createPaint(textSize).measureText(new char[] { c }, 0, 1);
  }

  /**
   * Keeps declaration order and skips constants whose displayInList is false.
   */
  public static String[] getDisplayNames() {
    ArrayList<String> strings = new ArrayList<String>();
    for (SupportedFont font : values()) {
      if (font.displayInList) {
        strings.add(font.displayName);
      }
    }
    return strings.toArray(new String[strings.size()]);
  }
}
