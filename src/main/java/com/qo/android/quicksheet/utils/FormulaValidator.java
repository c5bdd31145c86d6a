/*
 * Decides whether text typed into a cell is still an unfinished formula. It does this by taking
 * the name before the first '(' or ',' and looking it up in FunctionLibrary.
 */
package com.qo.android.quicksheet.utils;

import android.content.Context;

public final class FormulaValidator {

  private final Context context;

  public FormulaValidator(Context context) {
    this.context = context;
  }

  /**
   * formula must not be null. "=SUM(A1" returns true when SUM is found. Text without a leading '='
   * returns false, and with a null context every '=' formula counts as incomplete.
   */
  public final boolean isIncompleteFormula(String formula) {
    // Case when only = is typed
    if (formula.length() == 1 && formula.charAt(0) == '=') {
      return true;
    }

    // Formula starting with =: not incomplete when its function name is unknown
    if (formula.length() > 0 && formula.charAt(0) == '=') {
      String functionName = extractFunctionName(formula);
      // The name is upper-cased before the lookup, so "=sum(" and "=SUM(" behave the same.
      if (context != null && FunctionLibrary.getInstance(context).findFunction(functionName.toUpperCase()) == null) {
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Drops one leading '=' and copies characters up to the first '(' or ','. "=IF(A1,B1)" gives
   * "IF", "=A1+B1" gives "A1+B1", and "=" gives an empty string.
   */
  public static String extractFunctionName(String formula) {
    StringBuilder str = new StringBuilder();
    if (formula.length() > 0 && formula.charAt(0) == '=') {
      formula = formula.substring(1);
    }
    int i = 0;
    while (i < formula.length() && formula.charAt(i) != '(' && formula.charAt(i) != ',') {
      str.append(formula.charAt(i));
      i++;
    }
    return str.toString();
  }
}
