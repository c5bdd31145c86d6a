/*
 * Looks up which bundled font renders a font name found in a document. A static table, filled once
 * when the class loads, maps known names to substitutes and then maps every bundled font's display
 * name to itself. fontFor returns the matching entry or falls back to Droid Sans.
 */
package com.google.android.apps.docs.lormelio.text;

import static com.google.android.apps.docs.lormelio.text.SupportedFont.*;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class which identifies appropriate substitute fonts to use when a document's file format
 * references a font not shipped on Android.
 */
public final class FontRegistry {
  public static final SupportedFont DEFAULT_FONT = DROID_SANS;

  /**
   * Keys are exact, case-sensitive names, so 'arial' is not found and falls back to the default.
   */
  private static final Map<String, SupportedFont> fontsByName = new HashMap<String, SupportedFont>(68);

  static {
    register("Impact", ANTON);
    register("Arial Black", ARCHIVO_BLACK);
    register("Arial Narrow", ARCHIVO_NARROW);
    registerNames(new String[] {
        "Arial", "Arial Rounded MT Bold", "Century Gothic", "Copperplate", "Futura", "Geneva",
        "Helvetica", "MS Reference Sans Serif", "Optima", "Tahoma", "Thonburi", "Trebuchet",
        "Trebuchet MS", "Verdana"
    }, ARIMO);
    registerNames(new String[] {"Bodoni", "Bodoni MT", "Cambria"}, CALADEA);
    registerNames(
        new String[] {"American Typewriter", "Consolas", "Courier", "Courier New", "Lucida Console"},
        COUSINE);
    registerNames(new String[] {
        "Calibri", "Candara", "Corbel", "Franklin Gothic Medium", "Gill Sans", "Helvetica Neue",
        "Lucida Sans", "Lucida Sans Unicode"
    }, CARLITO);
    registerNames(new String[] {
        "Lucida Calligraphy", "Mistral", "Monotype Corsiva", "Palace Script", "Palace Script MT",
        "Zapfino"
    }, PINYON_SCRIPT);
    registerNames(
        new String[] {"Chalkboard", "Chalkduster", "Comic Sans MS", "Marker Felt", "Papyrus"},
        SHORT_STACK);
    registerNames(new String[] {
        "Baskerville", "Baskerville Old Face", "Didot", "Garamond", "Palatino", "Palatino Linotype",
        "Sylfaen", "Times New Roman"
    }, TINOS);
    // dingbat fonts, which are mapped at character-level using a different font
    registerNames(new String[] {"Symbol", "Wingdings", "Wingdings 2"}, NOTO_SANS_SYMBOLS);

    // Runs last, so a bundled display name always maps to its own font, even if a substitute list
    // used the same string.
    registerEnumNames();
  }

  private static void registerNames(String[] strings, SupportedFont font) {
    for (String string : strings) {
      register(string, font);
    }
  }

  /**
   * HashMap.put replaces an earlier mapping, so a name registered twice keeps the later font.
   */
  private static void register(String docxName, SupportedFont rendererName) {
    fontsByName.put(docxName, rendererName);
  }

  private static void registerEnumNames() {
    for (SupportedFont font : SupportedFont.values()) {
      fontsByName.put(font.getDisplayName(), font);
    }
  }

  public static SupportedFont fontFor(String name) {
    // A null name is allowed as a HashMap key here and, never being registered, gives the default.
    return fontsByName.containsKey(name) ? fontsByName.get(name) : DEFAULT_FONT;
  }
}
