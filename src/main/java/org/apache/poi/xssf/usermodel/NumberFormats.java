/*
 * Keeps a process-wide table of number format strings by id, seeded with built-in ids and extended
 * by addFormat, and separately tracks the custom formats that were added. nextFormatId rises to
 * the highest added id, and allocateFormatId hands out ids above it, so allocated ids stay above
 * every added one.
 */
package org.apache.poi.xssf.usermodel;

import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;

public final class NumberFormats {
   private static HashMap<Integer, String> allFormats = new HashMap<>();
   private static HashMap<Integer, String> customFormats = new HashMap<>();

   private static int nextFormatId = 82;

   static {
      initBuiltinFormats();
   }

   public static void addFormat(int formatId, String formatString) {
      // A null string or an id already present is ignored, so the first string for an id wins and
      // built-in ids cannot be overwritten. For example, addFormat(100, "0.000") raises
      // nextFormatId from 82 to 100, while addFormat(50, "0.000") leaves it unchanged.
      if (formatString != null && !allFormats.containsKey(formatId)) {
         allFormats.put(formatId, formatString);
         customFormats.put(formatId, formatString);
         if (nextFormatId < formatId) {
            nextFormatId = formatId;
         }
      }

   }

   public static String getFormat(int formatId) {
      // Unknown ids fall back to "General", the same string as id 0.
      return allFormats.containsKey(formatId) ? allFormats.get(formatId) : "General";
   }

   public static void reset() {
      allFormats.clear();
      customFormats.clear();
      nextFormatId = 82;
      // Built-in formats are reloaded after clearing, so getFormat keeps returning them.
      initBuiltinFormats();
   }

   private static void initBuiltinFormats() {
      allFormats.put(0, "General");
      allFormats.put(1, "0");
      allFormats.put(2, "0.00");
      allFormats.put(3, "#,##0");
      allFormats.put(4, "#,##0.00");
      allFormats.put(9, "0%");
      allFormats.put(10, "0.00%");
      allFormats.put(11, "0.00E+00");
      allFormats.put(12, "# ?/?");
      allFormats.put(13, "# ??/??");
      allFormats.put(14, "m/d/yy");
      allFormats.put(15, "d-mmm-yy");
      allFormats.put(16, "d-mmm");
      allFormats.put(17, "mmm-yy");
      allFormats.put(18, "h:mm AM/PM");
      allFormats.put(19, "h:mm:ss AM/PM");
      allFormats.put(20, "h:mm");
      allFormats.put(21, "h:mm:ss");
      allFormats.put(22, "m/d/yy h:mm");
      allFormats.put(37, "#,##0 ;(#,##0)");
      allFormats.put(38, "#,##0 ;[Red](#,##0)");
      allFormats.put(39, "#,##0.00;(#,##0.00)");
      allFormats.put(40, "#,##0.00;[Red](#,##0.00)");
      allFormats.put(45, "mm:ss");
      allFormats.put(46, "[h]:mm:ss");
      allFormats.put(47, "mmss.0");
      allFormats.put(48, "##0.0E+0");
      allFormats.put(49, "@");
   }

   public static int getCustomFormatCount() {
      return customFormats.keySet().size();
   }

   public static HashMap<Integer, String> getCustomFormats() {
      return new HashMap<>(customFormats);
   }

   public static int allocateFormatId() {
      // Increments before use, so the first id handed out after start or reset is 83, never 82.
      // Built-in date format ids are skipped.
      ++nextFormatId;

      while(HSSFDateUtil.a(nextFormatId)) {
         ++nextFormatId;
      }

      // The returned id is not added to either table.
      return nextFormatId;
   }
}
