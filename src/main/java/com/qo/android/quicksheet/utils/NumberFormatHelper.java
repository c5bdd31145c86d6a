/*
 * Adjusts an already formatted cell value string to fit details of its number format code:
 * scientific exponents, fractions, currency symbols, accounting fill, decimal places, negative
 * signs and elapsed hours. Each public method takes the format and the current value and returns a
 * corrected value, or the input unchanged when its case does not apply, so callers can chain them.
 * Regex work goes through one shared static pattern cache. Decimal separators come from the
 * default locale as read when the class loads.
 */
package com.qo.android.quicksheet.utils;

import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFFraction;

public final class NumberFormatHelper {

  /**
   * The exact format codes applyFractionFormat handles, matched as whole strings; any other code,
   * even one differing only in spacing or sections, leaves the value untouched.
   */
  private static final HashSet<String> FRACTION_FORMATS = new HashSet<String>(Arrays.asList(
      "# ?/?", "# ??/??", "#\\ ???/???", "#\\ ?/2", "#\\ ?/4", "#\\ ?/8", "#\\ ??/16",
      "#\\ ?/10", "#\\ ??/100", "#,##0\\ ?/?", "#,##0\\ ??/??", "#,##0\\ ???/???"));
  /**
   * Captured once at class load, so a later change of the default locale does not change the
   * separator used by fixExponentFormat or applyGeneralDecimals.
   */
  private static final DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols(
      Locale.getDefault());

  /**
   * When the format has no '.', appendChar becomes the locale decimal separator, so a separator
   * can be put before the exponent; with a '.' in the format it stays empty.
   */
  public static String fixExponentFormat(String format, String value) {
    String tmpFmt;
    String appendChar = "";
    if (format != null && format.indexOf(".") == -1) {
      char symbol = decimalSymbols.getDecimalSeparator();
      tmpFmt = String.valueOf("");
      appendChar = new StringBuilder(tmpFmt.length() + 1).append(tmpFmt).append(symbol)
          .toString();
    }
    // Each "E" in the value becomes appendChar + "E+", unless the value already has a negative
    // exponent; e.g. format "0E+0", value "1E5" and separator '.' give "1.E+5".
    if (format != null && format.contains("E+0") && !value.contains("E-")) {
      value = regexReplace(value, "E", new StringBuilder(String.valueOf(appendChar)).append("E+")
          .toString());
    }
    if (format != null && format.contains(".E+0")) {
      value = regexReplace(value, "E", new StringBuilder(String.valueOf(appendChar)).append("E")
          .toString());
    }
    return value;
  }

  /**
   * Rebuilds the value from number when the format is one of FRACTION_FORMATS, and returns value
   * unchanged otherwise.
   */
  public static String applyFractionFormat(String format, String value, double number) {
    if (format != null && FRACTION_FORMATS.contains(format)) {
      HSSFFraction frac = HSSFFraction.a;
      if (format.equals("# ?/?")) {
        // For the "?" formats the denominator comes from HSSFFraction.a(number, n), where n is the
        // count of '?' digits in the denominator (1, 2 or 3).
        long denom = (long) HSSFFraction.a(number, 1);
        frac = HSSFFraction.a(number, denom);
      } else if (format.equals("# ??/??")) {
        long denom = (long) HSSFFraction.a(number, 2);
        frac = HSSFFraction.a(number, denom);
      } else if (format.equals("#\\ ???/???")) {
        long denom = (long) HSSFFraction.a(number, 3);
        frac = HSSFFraction.a(number, denom);
      } else if (format.equals("#\\ ?/2") || format.equals("#\\ ?/4") || format.equals("#\\ ?/8")
          || format.equals("#\\ ??/16")) {
        int denom = 2;
        if (!format.equals("#\\ ?/2")) {
          if (format.equals("#\\ ?/4")) {
            denom = 4;
          } else if (format.equals("#\\ ?/8")) {
            denom = 8;
          } else {
            denom = 16;
          }
        }
        // Rounds number to the nearest multiple of 1/denom before building the fraction; e.g. 0.3
        // with "#\\ ?/4" gives round(1.2) = 1, so 0.25 over 4.
        frac = HSSFFraction.a((double) Math.round(number * denom) / denom, (long) denom);
      } else if (format.equals("#\\ ?/10")) {
        frac = HSSFFraction.a(Math.round(number * 10.0) / 10.0, 10L);
      } else if (format.equals("#\\ ??/100")) {
        frac = HSSFFraction.a(Math.round(number * 100.0) / 100.0, 100L);
      } else if (format.equals("#,##0\\ ?/?")) {
        long denom = (long) HSSFFraction.a(number, 1);
        frac = HSSFFraction.a(number, denom);
      } else if (format.equals("#,##0\\ ??/??")) {
        long denom = (long) HSSFFraction.a(number, 2);
        frac = HSSFFraction.a(number, denom);
      } else if (format.equals("#,##0\\ ???/???")) {
        long denom = (long) HSSFFraction.a(number, 3);
        frac = HSSFFraction.a(number, denom);
      }
      // The whole text of the fraction replaces value, so any earlier formatting of value is
      // dropped.
      value = frac.a();
    }
    return value;
  }

  /**
   * Puts the period that belongs to some currency abbreviations into the value; format must not be
   * null.
   */
  public static String fixCurrencyPlacement(String format, String value) {
    if (format.indexOf("SFr") != -1) {
      int index = value.indexOf("SFr");
      String tmp;
      if (index != -1) {
        // Splits right after the first "SFr" and puts '.' there, e.g. "SFr 12" becomes "SFr. 12";
        // if the value lacks "SFr", "SFr." is put in front instead.
        tmp = String.valueOf(String.valueOf(value.substring(0, index + "SFr".length())));
        String rest = String.valueOf(String.valueOf(value.substring(index + "SFr".length())));
        value = new StringBuilder(tmp.length() + 1 + rest.length()).append(
            tmp).append(".").append(rest).toString();
      } else {
        tmp = String.valueOf(value);
        value = (tmp.length() != 0) ? "SFr.".concat(tmp) : new String("SFr.");
      }
    } else if (format.indexOf("B/") != -1) {
      int index = value.indexOf("B/");
      String tmp;
      if (index != -1) {
        tmp = String.valueOf(String.valueOf(value.substring(0, index + "B/".length())));
        // Unlike the SFr branch, the rest is trimmed, so "B/ 5" becomes "B/.5".
        String rest = String.valueOf(String.valueOf(value.substring(index + "B/".length()).trim()));
        value = new StringBuilder(tmp.length() + 1 + rest.length()).append(
            tmp).append(".").append(rest).toString();
      } else {
        tmp = String.valueOf(value);
        value = (tmp.length() != 0) ? "B/.".concat(tmp) : new String("B/.");
      }
    } else if (format.indexOf(org.apache.poi.ssf.util.StringConstants.hryvniaAbbreviation) != -1
        && regexFind(format, org.apache.poi.ssf.util.StringConstants.hryvniaAbbreviation) != null) {
      value = String.valueOf(value).concat(".");
    } else if (format.indexOf('\u0440') != -1 && regexFind(format, "\u0440.") != null) {
      String tmp = String.valueOf(String.valueOf(value));
      value = new StringBuilder(tmp.length() + 2).append(tmp).append('\u0440').append(
          ".").toString();
    }
    return value;
  }

  /**
   * Applies only when the format has a '*' fill and the value contains 'A'.
   */
  public static String fixAccountingFormat(String format, String value) {
    if (format.contains("*") && value.contains("A")) {
      // A zero amount written with " 0.00" is shown as a dash padded with spaces.
      if (value.indexOf(" 0.00") != -1 || value.indexOf(" 0,00") != -1)
        value = value.replaceAll(" 0.00", " -   ");
      int pos = value.indexOf('A');
      // When the first 'A' is followed by a space, everything up to and including it is dropped
      // and the rest trimmed, e.g. "xA 12" becomes "12".
      if (pos != -1 && value.length() > pos + 1 && (value.charAt(pos + 1) == ' ')) {
        value = value.substring(pos + 1).trim();
      }
    }
    return value;
  }

  public static String applyGeneralDecimals(String format, String value, double number,
      int precision) {
    double lnumber = number;
    if (format.indexOf("#0.0") != -1 || format.indexOf("#0,0") != -1) {
      // patternLen is the count of zeros after the separator, since "#0." is three characters;
      // e.g. "#0.00" gives 2, and a value "3" with number 3 becomes "3.00".
      String regStr = regexFind(format, "#0[.,]0+");
      // Reformats only when the value has no separator followed by a character, so a value that
      // already shows decimals is kept.
      if (regStr != null && regexFind(value, "[.,].") == null) {
        int patternLen = regStr.length() - 3; 
        value = formatDouble(lnumber, new StringBuilder(14).append("%.").append(patternLen).append(
            "f").toString());
      }
    } else if (format.toLowerCase().equals("general")) {
      // For "General", a plain (non scientific) value longer than precision is cut to fit:
      // decPlaces = precision - (digits before separator) - 1, floored at 0; e.g. precision 5 and
      // "12.34567" give 2 places, "12.35".
      if (value.toUpperCase().indexOf("E") == -1 && precision > 0 && value.length() > precision) {
        int i = value.indexOf(decimalSymbols.getDecimalSeparator());
        if (i != -1) {
          int decPlaces = Math.max(precision - i - 1, 0);
          value = formatDouble(lnumber, new StringBuilder(14).append("%.").append(decPlaces)
              .append("f").toString());
        }
      }
    }
    return value;
  }

  public static String stripNegativeSign(String format, String value) {
    // Drops the leading '-' when negatives are shown in red or in parentheses, since the format
    // marks them itself; a "[Red]\\-" format keeps the sign unless it also has "[Red](".
    if ((format.contains("[Red]") || format.contains("\\(") || format.contains(";("))
        && value.startsWith("-")
        && (!format.contains("[Red]\\-") || format.contains("[Red]("))) {
      value = value.substring(1);
    }
    return value;
  }

  /**
   * Formats through java.util.Formatter with the default locale, so the decimal separator of the
   * result follows that locale.
   */
  private static String formatDouble(double number, String patternStr) {

    StringBuffer sb = new StringBuffer();
    Formatter formatter = new Formatter(sb);
    formatter.format(patternStr, new Double(number));

    return sb.toString();
  }

  public static String applyElapsedHours(String format, String value, double number) {
    if ((format.contains("[h]") || format.contains("[H]")) && value.contains(":")) {
      // The cast applies to number before the multiply, so only whole days count; e.g. 1.5 with
      // value "12:00:00" gives 24 + 12, "36:00:00".
      int val = (int) number * 24;
      // If the text before ':' is not an integer, the exception is swallowed and value is returned
      // as given.
      try {
        String hours = String.valueOf(Integer.toString(val + Integer.parseInt(value.substring(0, value.indexOf(':')))));
        String tmp = String.valueOf(value.substring(value.indexOf(':')));
        value = tmp.length() != 0 ? hours.concat(tmp) : new String(hours);
      } catch (Exception e) {
      }
    }
    return value;
  }

  /**
   * pattern cache
   */
  private static HashMap<String, Pattern> patternCache = new HashMap<String, Pattern>();

  /**
   * Compiles each regex once and keeps it in patternCache by its string; replacement is a Matcher
   * replacement string, so '$' and '\\' in it are special.
   */
  public static String regexReplace(String value, String regex, String replacement) {
    if (!patternCache.containsKey(regex)) {
      patternCache.put(regex, Pattern.compile(regex));
    }
    Pattern pattern = patternCache.get(regex);
    value = pattern.matcher(value).replaceAll(replacement);
    return value;
  }

  /**
   * Returns the text of the first match of regex in value, or null when nothing matches.
   */
  private static String regexFind(String value, String regex) {
    if (!patternCache.containsKey(regex)) {
      patternCache.put(regex, Pattern.compile(regex));
    }
    Pattern pattern = patternCache.get(regex);
    Matcher matcher = pattern.matcher(value);
    String regStr = null;
    if (matcher.find()) {
      regStr = matcher.group();
    }
    return regStr;
  }
}
