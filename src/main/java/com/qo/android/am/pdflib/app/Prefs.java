/*
 * Static getters and setters over one private SharedPreferences file holding app settings: how
 * many recent documents to keep, the last search text, and annotation colors and stroke widths.
 * Each getter returns a fixed default when its key is absent, and each setter writes one key and
 * commits at once.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs
{
  private static final String KEY_NUM_RECENT_DOCS = "cer_num_recent_docs";
  /**
   * A key prefix rather than a full key, and public unlike the others; no method here builds keys
   * from it.
   */
  public static final String KEY_RECENT_DOC_INFO_PREFIX = "cer_recent_doc_info_";
  private static final String KEY_RECENT_FIND_INFO = "cer_recent_find_info";

  private static final String KEY_STICKY_NOTE_COLOR = "cer_sticky_note_color";
  private static final String KEY_HIGHLIGHT_COLOR = "cer_highlight_color";
  private static final String KEY_UNDERLINE_COLOR = "cer_underline_color";
  private static final String KEY_CROSS_OUT_COLOR = "cer_cross_out_color";
  private static final String KEY_DRAWING_COLOR = "cer_drawing_color";
  private static final String KEY_DRAWING_WIDTH = "cer_drawing_width";
  private static final String KEY_FREEHAND_COLOR = "cer_freehand_color";
  private static final String KEY_FREEHAND_WIDTH = "cer_freehand_width";
  private static final String KEY_TEXT_BOX_COLOR = "cer_text_box_text_color";
  private static final String KEY_TEXT_BOX_FILL_COLOR = "cer_text_box_fill_color";
  private static final String KEY_TEXT_BOX_BORDER_WIDTH = "cer_text_box_border_width";

  public static SharedPreferences getSharedPreferences(Context cx)
  {
    // Every accessor goes through this, so all keys live in the same file, readable only by this
    // app.
    return cx.getSharedPreferences(
        "QOPrefs",
        Context.MODE_PRIVATE);
  }

  public static int getNumRecentDocs(Context cx)
  {
    // Defaults to 5; no method here stores this key.
    return getSharedPreferences(cx).getInt(KEY_NUM_RECENT_DOCS, 5);
  }

  public static String getRecentFindInfo(Context cx)
  {
    // Returns null when no search text has been saved, so callers must handle null.
    return getSharedPreferences(cx).getString(KEY_RECENT_FIND_INFO, null);
  }

  public static void setRecentFindInfo(Context cx, String txt)
  {
    // commit writes synchronously and its boolean result is ignored; putString with null removes
    // the key, so the getter returns null again.
    getSharedPreferences(cx).edit().putString(KEY_RECENT_FIND_INFO, txt).commit();
  }

  public static int getStickyNoteColor(Context cx)
  {
    // Colors are ARGB ints; each default has a full alpha byte of 0xFF.
    return getSharedPreferences(cx).getInt(KEY_STICKY_NOTE_COLOR, 0xFFFFFF00);
  }

  public static void setStickyNoteColor(Context cx, int col)
  {
    getSharedPreferences(cx).edit().putInt(KEY_STICKY_NOTE_COLOR, col).commit();
  }

  public static int getHighlightColor(Context cx)
  {
    return getSharedPreferences(cx).getInt(KEY_HIGHLIGHT_COLOR, 0xFFFFFF00);
  }

  public static void setHighlightColor(Context cx, int col)
  {
    getSharedPreferences(cx).edit().putInt(KEY_HIGHLIGHT_COLOR, col).commit();
  }

  public static int getUnderlineColor(Context cx)
  {
    return getSharedPreferences(cx).getInt(KEY_UNDERLINE_COLOR, 0xFF00FF00);
  }

  public static void setUnderlineColor(Context cx, int col)
  {
    getSharedPreferences(cx).edit().putInt(KEY_UNDERLINE_COLOR, col).commit();
  }

  public static int getCrossOutColor(Context cx)
  {
    return getSharedPreferences(cx).getInt(KEY_CROSS_OUT_COLOR, 0xFFFF0000);
  }

  public static void setCrossOutColor(Context cx, int col)
  {
    getSharedPreferences(cx).edit().putInt(KEY_CROSS_OUT_COLOR, col).commit();
  }

  public static int getDrawingColor(Context cx)
  {
    return getSharedPreferences(cx).getInt(KEY_DRAWING_COLOR, 0xFF0000FF);
  }

  public static void setDrawingColor(Context cx, int col)
  {
    getSharedPreferences(cx).edit().putInt(KEY_DRAWING_COLOR, col).commit();
  }

  public static float getDrawingWidth(Context cx)
  {
    // Widths are stored as floats with no unit applied here; the default is 3.
    return getSharedPreferences(cx).getFloat(KEY_DRAWING_WIDTH, 3f);
  }

  public static void setDrawingWidth(Context cx, float w)
  {
    getSharedPreferences(cx).edit().putFloat(KEY_DRAWING_WIDTH, w).commit();
  }

  public static int getFreehandColor(Context cx)
  {
    return getSharedPreferences(cx).getInt(KEY_FREEHAND_COLOR, 0xFF0000FF);
  }

  public static void setFreehandColor(Context cx, int col)
  {
    getSharedPreferences(cx).edit().putInt(KEY_FREEHAND_COLOR, col).commit();
  }

  public static float getFreehandWidth(Context cx)
  {
    // The freehand width has its own key, with a default of 2 rather than 3.
    return getSharedPreferences(cx).getFloat(KEY_FREEHAND_WIDTH, 2f);
  }

  public static void setFreehandWidth(Context cx, float w)
  {
    getSharedPreferences(cx).edit().putFloat(KEY_FREEHAND_WIDTH, w).commit();
  }

  public static int getTextBoxColor(Context cx)
  {
    return getSharedPreferences(cx).getInt(KEY_TEXT_BOX_COLOR, 0xFFFF0000);
  }

  public static void setTextBoxColor(Context cx, int col)
  {
    getSharedPreferences(cx).edit().putInt(KEY_TEXT_BOX_COLOR, col).commit();
  }
 
  public static int getTextBoxFillColor(Context cx)
  {
    // Fill color is kept separate from the text box color, with a default different from it.
    return getSharedPreferences(cx).getInt(KEY_TEXT_BOX_FILL_COLOR, 0xFFFFFFFF);
  }

  public static void setTextBoxFillColor(Context cx, int col)
  {
    getSharedPreferences(cx).edit().putInt(KEY_TEXT_BOX_FILL_COLOR, col).commit();
  }
  
  public static float getTextBoxBorderWidth(Context cx)
  {
    // Border width defaults to 5, the largest of the width defaults.
    return getSharedPreferences(cx).getFloat(KEY_TEXT_BOX_BORDER_WIDTH, 5f);
  }

  public static void setTextBoxBorderWidth(Context cx, float w)
  {
    getSharedPreferences(cx).edit().putFloat(KEY_TEXT_BOX_BORDER_WIDTH, w).commit();
  }
}
