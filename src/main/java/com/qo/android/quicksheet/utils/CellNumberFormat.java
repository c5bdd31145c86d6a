/*
 * Reads a spreadsheet number-format code and sorts it into a category, a format index, a variant
 * and currency and locale details, through the static parse method. parse tries its tests in a
 * fixed order: date or time, percent, General, the accounting marker "* ", currency, scientific,
 * text "@", and otherwise number. The first test that passes sets the category. The helper for
 * that category then looks for the CellFormats-generated string, over indexes 0 to 30 and, where
 * used, variants 0 to 3, that equals the code. Currency and accounting codes first fill
 * currencyCode and localeId, either from the device's currency symbol or from a bracketed part,
 * and the generated strings they are compared with depend on those values.
 */
package com.qo.android.quicksheet.utils;

import android.content.Context;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.poi.a.a;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ssf.util.CellFormats;

public final class CellNumberFormat {

  /**
   * Kept in 0 to 8 only through setCategory, which parse always uses. It stays 0 when parse gets a
   * null or empty code.
   */
  private int category;

  /**
   * Index of the matched CellFormats string. It is 2 when the search for that category finds no
   * match, and 0 for date, time, General and text codes.
   */
  private int formatIndex;

  private boolean accounting;

  /**
   * Second table index used by the number and currency searches, which try 0 to 3.
   */
  private int variant;

  /**
   * Empty until parse sets it. It can become the locale's currency symbol, the text in a bracket
   * between its first character and '-', the last three characters of a four-character bracket, or
   * "No".
   */
  private String currencyCode = "";

  /**
   * -1 means no locale. It is set from the hex digits after '-' in a bracketed part of the code.
   */
  private int localeId = -1;

  /**
   * The currency symbol itself, "No", or the currency code plus a Locale display name.
   */
  private String currencyDescription = "";

  /**
   * The code given to parse. It stays null when parse got a null or empty code.
   */
  private String formatCode;

  public final String getFormatCode() {
    return formatCode;
  }

  public final void setFormatCode(String formatCode) {
    this.formatCode = formatCode;
  }

  public final void setLocaleId(int localeId) {
    this.localeId = localeId;
  }

  public final int getLocaleId() {
    return localeId;
  }

  public final void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public final String getCurrencyCode() {
    return currencyCode;
  }

  public final int getCategory() {
    return category;
  }

  public final int getFormatIndex() {
    return formatIndex;
  }

  public final int getVariant() {
    return variant;
  }

  public final boolean isAccounting() {
    return accounting;
  }

  public final void setCategory(int category) {
    // nine categories, 0 to 8
    if (category >= 0 && category < 9) {
      this.category = category;
    }
  }

  public final void setFormatIndex(int formatIndex) {
    this.formatIndex = formatIndex;
  }

  public final void setVariant(int variant) {
    this.variant = variant;
  }

  public final void setAccounting(boolean accounting) {
    this.accounting = accounting;
  }

  public final String getCurrencyDescription() {
    return currencyDescription;
  }

  public final void setCurrencyDescription(String currencyDescription) {
    this.currencyDescription = currencyDescription;
  }

  /**
   * context may be null, and then the JVM default locale supplies the currency symbol. The order
   * of the tests decides overlapping cases. For example, a code holding both "%" and "$" becomes a
   * percentage, because the "%" test comes first.
   */
  public static CellNumberFormat parse(String formatCodeIn, Context context) {
    CellNumberFormat numberFormat = new CellNumberFormat();
    // A null or empty code returns a new object with category 0, formatIndex 0, localeId -1 and
    // formatCode null.
    if (formatCodeIn == null || formatCodeIn.equals("")) {
      // general
    } else {
      numberFormat.formatCode = formatCodeIn;
      // When HSSFDateUtil.a(60, code) is true, the letters in the code choose between time and
      // date.
      if (HSSFDateUtil.a(60, formatCodeIn)) {
        // Time needs h, H or s, plus m, and neither d nor y. "h:mm" and "mm:ss" give 5, while
        // "m/d/yy" gives 4 because it contains d.
        if ((formatCodeIn.contains("h") || formatCodeIn.contains("H") || formatCodeIn.contains("s"))
            && formatCodeIn.contains("m") && !formatCodeIn.contains("d") && !formatCodeIn.contains("y")) {
          numberFormat.setCategory(5); // time
        } else {
          numberFormat.setCategory(4); // date
        }
        numberFormat.formatCode = formatCodeIn;
      } else if (formatCodeIn.contains("%")) {
        numberFormat.setCategory(6); // percentage
        // Stays 2 unless one of the 31 percent strings equals the code exactly.
        numberFormat.formatIndex = 2;
        for (int i = 0; i <= 30; i++) {
          String format = CellFormats.percentFormat(i);
          if (formatCodeIn.equals(format)) {
            numberFormat.formatIndex = i;
            break;
          }
        }
      } else if (formatCodeIn.equalsIgnoreCase("General")) {
        numberFormat.setCategory(0); // general
      } else if (formatCodeIn.contains("* ")) {
        // An asterisk followed by a space anywhere in the code means accounting. This test runs
        // before the "$" test, so a code with both lands here and not in currency.
        numberFormat.setCategory(3); // accounting
        numberFormat.formatIndex = 2;
        numberFormat.accounting = true;
        numberFormat.variant = 0;
        boolean useQuotes = false;
        DecimalFormatSymbols dfs;
        // Without a Context the JVM default locale is used; otherwise the locale of the resources'
        // configuration.
        if (context == null) {
          dfs = new DecimalFormatSymbols(Locale.getDefault());
        } else {
          dfs = new DecimalFormatSymbols(context.getResources().getConfiguration().locale);
        }

        String localCurrency = String.valueOf(dfs.getCurrencySymbol());
        // The symbol counts only when it is wrapped in double quotes in the code. In that case the
        // strings generated below are also quoted.
        if (formatCodeIn.contains("\"" + localCurrency + "\"")) {
          numberFormat.currencyCode = dfs.getCurrencySymbol();
          numberFormat.currencyDescription = numberFormat.currencyCode;
          useQuotes = true;
        } else {
          // Otherwise the first bracketed part of the code sets currencyCode, localeId and the
          // description.
          numberFormat.currencyDescription =
              extractCurrencyDescription(formatCodeIn, numberFormat);
        }
        // Read after the extraction, so the table search uses the code and locale just found.
        String currencyCode = numberFormat.currencyCode;
        int locale = numberFormat.localeId;

        String formatCode = formatCodeIn;
        // Only the first section, before the first ';', is compared. "A;B;C" is compared as "A".
        if (formatCode.indexOf(";") != -1) {
          formatCode = formatCode.substring(0, formatCode.indexOf(";"));
        }
        // Backslashes are removed on both sides so that escaped and unescaped forms compare equal.
        formatCode = formatCode.replace("\\", "");

        for (int formatIndex = 0; formatIndex <= 30; formatIndex++) {
          // Only variant 0 is tried. The lowest matching index wins, because the loop breaks.
          String str =
              CellFormats.accountingFormat(formatIndex, 0, currencyCode, useQuotes, locale);
          if (str.indexOf(";") != -1) {
            str = str.substring(0, str.indexOf(";"));
          }
          str = str.replace("\\", "");
          if (formatCode.equals(str)) {
            numberFormat.formatIndex = formatIndex;
            numberFormat.variant = 0;
            break;
          }
        }
      } else if (formatCodeIn.contains("$") || formatCodeIn.startsWith("\"")) {
        // A "$" anywhere, or a code that starts with a quote, goes to currency.
        applyCurrencyFormat(formatCodeIn, numberFormat, context);
      } else if (formatCodeIn.contains("E")
          || (formatCodeIn.contains("e") && !formatCodeIn.contains("Red") && !formatCodeIn.contains("$"))) {
        applyScientificFormat(formatCodeIn, numberFormat);
      } else if (formatCodeIn.equals("@")) {
        // Only a code that is exactly "@" is text.
        numberFormat.setCategory(8); // text
      } else {
        // Any code no earlier test claimed is treated as a number format.
        applyNumberFormat(formatCodeIn, numberFormat);
      }
    }
    return numberFormat;
  }

  /**
   * Searches 31 indexes times 4 variants and tries the plain string before the accounting one for
   * each pair. If nothing matches, index 2, variant 0 and accounting false remain.
   */
  private static void applyNumberFormat(String formatCodeIn, CellNumberFormat numberFormat) {
    numberFormat.setCategory(1); // number
    numberFormat.formatIndex = 2;
    numberFormat.accounting = false;
    numberFormat.variant = 0;

    for (int i = 0; i <= 30; i++) {
      for (int j = 0; j <= 3; j++) {
        String format = CellFormats.numberFormat(i, false, j);
        if (formatCodeIn.equals(format)) {
          numberFormat.formatIndex = i;
          numberFormat.accounting = false;
          numberFormat.variant = j;
          break;
        }
        format = CellFormats.numberFormat(i, true, j);
        if (formatCodeIn.equals(format)) {
          numberFormat.formatIndex = i;
          numberFormat.accounting = true;
          numberFormat.variant = j;
          break;
        }
      }
    }
  }

  /**
   * Finds the currency symbol the same way the accounting branch does, but compares the whole
   * code, every section included, with currencyFormat strings. accounting stays true whatever is
   * found.
   */
  private static void applyCurrencyFormat(String formatCodeIn, CellNumberFormat numberFormat,
      Context context) {
    numberFormat.setCategory(2); // currency
    numberFormat.formatIndex = 2;
    numberFormat.accounting = true;
    numberFormat.variant = 0;

    DecimalFormatSymbols dfs;
    if (context == null) {
      dfs = new DecimalFormatSymbols(Locale.getDefault());
    } else {
      dfs = new DecimalFormatSymbols(context.getResources().getConfiguration().locale);
    }

    boolean useQuotes = false;
    String localCurrency = String.valueOf(dfs.getCurrencySymbol());
    if (formatCodeIn.contains("\"" + localCurrency + "\"")) {
      numberFormat.currencyCode = dfs.getCurrencySymbol();
      numberFormat.currencyDescription = numberFormat.currencyCode;
      useQuotes = true;
    } else {
      numberFormat.currencyDescription = extractCurrencyDescription(formatCodeIn, numberFormat);
    }
    String currencyCode = numberFormat.currencyCode;
    int locale = numberFormat.localeId;
    // Backslashes are removed here from the input and below from each candidate.
    formatCodeIn = formatCodeIn.replace("\\", "");

    for (int i = 0; i <= 30; i++) {
      for (int j = 0; j <= 3; j++) {
        String format = CellFormats.currencyFormat(i, j, currencyCode, useQuotes, locale);
        format = format.replace("\\", "");
        if (formatCodeIn.equals(format)) {
          numberFormat.formatIndex = i;
          numberFormat.variant = j;
          // The first match in index-then-variant order ends the search.
          return;
        }
      }
    }
  }

  /**
   * Compares the code exactly with scientificFormat(0) to (30). Index 2 stays when none match.
   */
  private static void applyScientificFormat(String formatCodeIn, CellNumberFormat numberFormat) {
    numberFormat.setCategory(7); // scientific
    numberFormat.formatIndex = 2;

    for (int i = 0; i <= 30; i++) {
      String format = CellFormats.scientificFormat(i);
      if (formatCodeIn.equals(format)) {
        numberFormat.formatIndex = i;
        return;
      }
    }
  }

  /**
   * Looks only at the text between the first '[' and the first ']'. It returns "No" unless one of
   * the rules below finds a description, and it writes currencyCode and localeId on numberFormat,
   * which the caller reads next.
   */
  private static String extractCurrencyDescription(String formatCode, CellNumberFormat numberFormat) {
    String description = "No";
    int index1 = formatCode.indexOf("[", 0);
    int index2 = formatCode.indexOf("]", 0);
    if (index2 != -1 && index1 != -1) {
      String s = formatCode.substring(index1 + 1, index2);
      // "[Red]" sets currencyCode to "No" and leaves the description as "No".
      if (s.equals("Red")) {
        numberFormat.currencyCode = "No";
      }
      index1 = s.indexOf("-", 0);
      // The text after '-' is read as hex. For the bracket "$X-409", localeId becomes 0x409 =
      // 1033. If a.c returns a Locale for that id, currencyCode becomes "X" and the description
      // becomes "X " plus the Locale's display name.
      if (index1 != -1) {
        String subs = s.substring(index1 + 1, s.length());
        try {
          numberFormat.localeId = Integer.parseInt(subs, 16);
          Locale locale = a.c(numberFormat.localeId);
          if (locale != null) {
            numberFormat.currencyCode = s.substring(1, index1);
            String localeName = locale.getDisplayName();
            description = numberFormat.currencyCode + " " + localeName;
          }
        } catch (NumberFormatException exp) {
          // Non-hex text after '-' leaves localeId as it was and sets currencyCode to "No".
          numberFormat.currencyCode = "No";
        }
      } else if (s.length() == 4) {
        // A four-character bracket such as "$USD" gives "USD" as both code and description, and
        // resets localeId to -1.
        description = s.substring(1);
        numberFormat.currencyCode = description;
        numberFormat.localeId = -1;
      }
    }
    return description;
  }
}
