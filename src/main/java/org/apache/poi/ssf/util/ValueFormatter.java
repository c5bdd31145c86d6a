/*
 * Converts between spreadsheet cell names and numbers. Columns are one-based base-26 letters (A=1,
 * Z=26, AA=27), rows are one-based decimal numbers, and a range joins two cell names with a colon.
 * expandRange combines stripSheetName, stripCellPart, columnNameToIndex, rowNameToIndex and
 * toCellName to list every cell of a range, and toCellReferences builds on expandRange. The other
 * methods are stateless helpers for widths, number precision, and separators that depend on the
 * default locale.
 */
package org.apache.poi.ssf.util;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.util.CellReference;

public final class ValueFormatter {

  /**
   * Set to the column number of "IV" in the static block: I=9 and V=22, so 9*26+22 = 256.
   */
  public final static int MAX_COLUMNS;

  /**
   * Set to 10^15; roundToPrecision truncates only values strictly above it.
   */
  public final static double MAX_PRECISION;

  // MAX_COLUMNS is the column number of the column named "IV"
  static {
    String maxColumnString = "IV";
    int colSoFar = 0;
    for (int charIdx = 0; maxColumnString != null
        && charIdx < maxColumnString.length(); charIdx++) {
      // Stopping at the first digit means a name that includes a row number adds only its letters.
      if (Character.isDigit(maxColumnString.charAt(charIdx)))
        break;

      // Shifts the total one base-26 place left before adding the next letter's value, where A=1.
      colSoFar *= 26;
      colSoFar += maxColumnString.charAt(charIdx) - 'A' + 1;
    }

    MAX_COLUMNS = colSoFar;

    MAX_PRECISION = Math.pow(10, 15);
  }

  @Deprecated
  public static float columnWidthToPoints(int pixel) {
    // Example: 100 gives 5.0.
    return pixel * 0.05F;
  }

  @Deprecated
  public static float pointsToColumnWidth(float points) {
    return 0.05F * points;
  }

  /**
   * @see #pointsToColumnWidth
   */
  @Deprecated
  public static int doubleToColumnWidth(double width) {

    // Divides by 0.05 and rounds half up, so 1.0 gives 20.
    return (int) Math.round(width / 0.05F);
  }

  /**
   * columnIndexToName
   * 
   * @param columnIndex int
   * @return String
   */
  public static String columnIndexToName(int columnIndex) {

    StringBuilder ret = new StringBuilder();

    List<Integer> rest = new ArrayList<Integer>();

    int column = columnIndex;

    // Peels off trailing letters while the value exceeds 26. The expression (column-1)%26+1 keeps
    // each remainder in 1..26. Example: 28 stores 2 (B) and leaves 1 (A), giving "AB".
    while (column > (int) 'Z' - (int) 'A' + 1) {
      rest.add((int) ((column - 1) % 26 + 1));
      column = (column - 1) / 26;
    }

    // The remaining value, 1..26, becomes the leading letter.
    ret.append((char) ((column + (int) 'A') - 1));

    // rest holds letters lowest first, so it is read backwards.
    for (int i = rest.size() - 1; i >= 0; i--) {

      ret.append((char) (((int) rest.get(i) + (int) 'A') - 1));
    }

    return ret.toString();
  }

  /**
   * Builds a cell name such as A1 from a row number and a column number.
   * 
   * @param rowIndex int
   * @param columnIndex int
   * @return String
   */
  public static String toCellName(int rowIndex, int columnIndex) {
    // Example: (3, 2) gives "B3".
    return new StringBuilder(
        columnIndexToLetters(columnIndex)).append(rowIndex).toString();
  }

  public static String columnIndexToLetters(int column) {

    // Makes the value zero-based, so column 1 gives right = 0, which is 'A'.
    column--;
    int middle = 0;
    int left = 0;
    // When left exceeds 26 it splits into a third letter. Example: 703 becomes 702, left 27 splits
    // into middle 1 and left 1, and right is 0, giving "AAA".
    if ((left = (column / 26)) > 26) {
      middle = (left / 26);
      left -= (middle * 26);
    }
    int right = column % 26;
    StringBuffer sb = new StringBuffer();
    if (middle > 0)
      sb.append((char) (middle + 'A' - 1));
    // A zero left is omitted, so columns 1..26 produce one letter.
    if (left > 0)
      sb.append((char) (left + 'A' - 1));
    sb.append((char) (right + 'A'));

    return sb.toString();
  }

  /**
   * Uses the same letter logic as columnIndexToLetters and can add '$' before the letters, the
   * row, or both. Example: (5, 3, true, false) gives "C$5".
   */
  public static String toAbsoluteReference(int row, int column,
      boolean absoluteRow, boolean absoluteColumn) {

    column--;
    int middle = 0;
    int left = 0;
    if ((left = (column / 26)) > 26) {
      middle = (left / 26);
      left -= (middle * 26);
    }
    int right = column % 26;
    StringBuffer sb = new StringBuffer();
    if (absoluteColumn)
      sb.append("$");
    if (middle > 0)
      sb.append((char) (middle + 'A' - 1));
    if (left > 0)
      sb.append((char) (left + 'A' - 1));
    sb.append((char) (right + 'A'));

    return new StringBuilder(sb.toString()).append(absoluteRow ? "$" : "")
        .append(row).toString();
  }

  /**
   * Get the part of a cell range before the colon
   * 
   * @param cellRange - cell range
   * @return the part before the colon, or the whole range if it has none
   */
  public static String stripSheetName(String cellRange) {
    String sheetName = null;
    if (cellRange == null)
      return null;
    else {
      // "B2:D4" gives "B2"; text without a colon comes back whole.
      int index = cellRange.indexOf(":");
      if (index == -1) {
        sheetName = cellRange;
      } else {
        sheetName = cellRange.substring(0, index);
      }
      return sheetName;
    }
  }

  /**
   * Get the part of a cell range after the colon
   * 
   * @param cellRange - cell range
   * @return the part after the colon, or the whole range if it has none
   */
  public static String stripCellPart(String cellRange) {
    String newCellRange = cellRange;

    if (cellRange == null)
      return null;
    else {
      int index = cellRange.indexOf(":");
      if (index != -1) {
        // The pre-increment skips the colon, so "B2:D4" gives "D4".
        newCellRange = cellRange.substring(++index);
      }
      return newCellRange;
    }
  }

  /**
   * Convert the column name to index. Example : For A - 1, B - 2 and so on
   * 
   * @param columnName- column name
   * @return index
   */
  public static int columnNameToIndex(String columnName) {
    int index = 0;
    // Null or empty input returns 0, which is below column A=1.
    if (columnName == null || columnName.equals("")) {
      return index;
    }

    columnName = columnName.toUpperCase();
    int startIdx = 0;

    // Only a leading '$' is skipped. In "$B$3" the second '$' ends the letter loop, so the result
    // is B=2.
    if (columnName.subSequence(0, 1).equals("$"))
      startIdx = 1;
    
    // The name must have a non-letter after its letters, or charAt throws
    // StringIndexOutOfBoundsException. Example: "AB12" gives 1*26+2 = 28.
    for (int i = startIdx; Character.isLetter(columnName.charAt(i)); i++) {
      index = index * 26;
      index = index + (columnName.charAt(i) - 'A' + 1);
    }
    return index;
  }

  /**
   * Convert the row part of a cell name to its number. Example : For A3 - 3
   * 
   * @param rowName - row name
   * @return index
   */
  public static int rowNameToIndex(String rowName) {
    int index = 0;
    if (rowName == null || rowName.equals("")) {
      return index;
    } else {
      int i = 0;
      // Skips letters and '$' signs. A name with no digits throws StringIndexOutOfBoundsException.
      while (Character.isLetter(rowName.charAt(i)) || rowName.substring(i, i + 1).equals("$"))
        i++;
      for (; rowName.length() > i; i++) {
        index = index * 10;
        // charAt(i) - '1' + 1 is the digit value. Example: "B23" gives 2*10+3 = 23.
        index = index + (rowName.charAt(i) - '1' + 1);
      }
      return index;
    }
  }

  /**
   * Expand the cell range to individual cells
   * 
   * @param cellRange - cell range
   * @return array of individual cell
   */
  public static List<String> expandRange(String cellRange) {
    String sheetName = null;
    String firstCell = null;
    String lastCell = null;
    List<String> cellNames = new LinkedList<String>();

    if (cellRange == null || cellRange.equals(""))
      return cellNames;
    
    // Dropping '$' first makes absolute and relative references expand the same way.
    if (cellRange.indexOf('$') != -1) {
      cellRange = removeDollars(cellRange, '$');
    }

    // The sheet prefix before '!' is attached again to every generated name.
    if (cellRange.indexOf('!') != -1) {
      int index = cellRange.indexOf('!');
      sheetName = cellRange.substring(0, index);
      cellRange = cellRange.substring(index + 1);
    }

    // Without a colon both ends are the same cell, so a single cell expands to itself.
    firstCell = stripSheetName(cellRange);
    lastCell = stripCellPart(cellRange);
    int firstCellColumn = columnNameToIndex(firstCell);
    int lastCellColumn = columnNameToIndex(lastCell);
    int firstCellRow = rowNameToIndex(firstCell);
    int lastCellRow = rowNameToIndex(lastCell);

    // Rows form the outer loop, so "A1:B2" gives A1, B1, A2, B2. A range written with its larger
    // end first gives an empty list.
    for (int i = firstCellRow; i <= lastCellRow; i++) {
      for (int j = firstCellColumn; j <= lastCellColumn; j++) {
        String str = toCellName(i, j);
        if (sheetName != null)
          str = new StringBuilder(sheetName).append("!").append(str).toString();
        cellNames.add(str);
      }
    }
    return cellNames;
  }

  public static ArrayList<CellReference> toCellReferences(String str) {
    ArrayList<CellReference> cellRefs = new ArrayList<CellReference>();

    if (str != null) {

      // Strips one pair of enclosing parentheses, so "(A1,B2:B3)" becomes "A1,B2:B3".
      if (str.length() > 1 && str.charAt(0) == '('
          && str.charAt(str.length() - 1) == ')') {
        str = str.substring(1, str.length() - 1);
      }

      String[] ranges = str.split(",");
      for (int i = 0; i < ranges.length; i++) {
        // Parts containing a colon are expanded; the others go to CellReference unchanged.
        // "A1,B2:B3" therefore gives three references.
        if (ranges[i].contains(":")) {
          for (String ref : expandRange(ranges[i])) {
            cellRefs.add(new CellReference(ref));
          }
        } else {
          cellRefs.add(new CellReference(ranges[i]));
        }
      }
    }

    return cellRefs;
  }

  private static String removeDollars(String s, char token) {
    if (s == null)
      return null;
    char[] cArray = s.toCharArray();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < cArray.length; i++) {
      if (cArray[i] != '$') {
        sb.append(cArray[i]);
      }
    }
    return sb.toString();
  }

  /**
   * Truncates values above MAX_PRECISION to a limited number of significant digits
   * @param number - value
   * @return - truncated value
   */
  public static double roundToPrecision(Number number) {
    double ret;
    
    // Both branches truncate values above 10^15 to about 16 leading digits. Smaller and negative
    // values are returned unchanged.
    if (number instanceof Long) {
      ret = number.longValue();
      if (ret > MAX_PRECISION) {
        // p is 10^(digits-16). Example: 123456789012345678 has log10 17.09, so p = 100, the long
        // cast gives 1234567890123456, and the result is 123456789012345600.
        double p = Math.pow(10, (int)Math.log10(ret) - 15);
        long l = (long) (ret / p);
        ret = l * p;
      }
    } else {
      ret = number.doubleValue();
      if (number.doubleValue() > MAX_PRECISION) {
        double p = Math.pow(10, (int)Math.log10(number.doubleValue()) - 15);
        long l = (long) (ret / p);
        ret = l * p;
      }
    }
    return ret;
  }

  public static String localizeDecimalSeparator(String formula) {
    if (formula == null) {
      return formula;
    }

    Locale locale = Locale.getDefault();
    // This is a reference comparison, so only the Locale.ENGLISH instance returns early; Locale.US
    // continues.
    if (locale == Locale.ENGLISH) {
      return formula;
    }

    DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
    char separator = dfs.getDecimalSeparator();

    // Turns the locale's separator into '.'. With a comma separator, "1,5" becomes "1.5".
    return formula.replace(separator, '.');
  }

  public static String delocalizeDecimalSeparator(String formula) {
    if (formula == null) {
      return formula;
    }

    Locale locale = Locale.getDefault();
    if (locale == Locale.ENGLISH) {
      return formula;
    }

    DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
    char separator = dfs.getDecimalSeparator();

    // Goes the other way, so "1.5" becomes "1,5" under a comma locale.
    return formula.replace('.', separator);
  }

  public static String normalizeDecimalSeparator(String str) {
    if (str == null) {
      return str;
    }

    Locale locale = Locale.getDefault();
    if (locale == Locale.ENGLISH) {
      return str;
    }

    DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
    char separator = dfs.getDecimalSeparator();

    return str.replace(separator, '.');
  }

  public static String localizeListSeparator(String formula) {
    if (formula == null) {
      return formula;
    }

    Locale locale = Locale.getDefault();
    if (locale == Locale.ENGLISH) {
      return formula;
    }

    // Example: "SUM(A1;B1)" becomes "SUM(A1,B1)" in any default locale other than the ENGLISH
    // instance.
    return formula.replace(';', ',');
  }

  public static String delocalizeListSeparator(String formula) {
    if (formula == null) {
      return formula;
    }

    Locale locale = Locale.getDefault();
    if (locale == Locale.ENGLISH) {
      return formula;
    }

    // Example: "SUM(A1,B1)" becomes "SUM(A1;B1)".
    return formula.replace(',', ';');
  }

  /**Checks whether the value parses as a double
   * 
   * @param value
   * @return true if the value is numeric
   */
  public static boolean isNumeric(String value) {
    boolean ret = false;
    try {
      // Anything Double.parseDouble accepts counts as numeric, including "NaN", "Infinity" and
      // text with surrounding spaces. Null throws a NullPointerException, which is not caught.
      Double.parseDouble(value);
      ret = true;
    } catch (NumberFormatException nfe) {}
    return ret;
  }
}
