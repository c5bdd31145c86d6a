/*
 * Singleton that evaluates the inherited list of pending cells. Each recalculate call builds a new
 * FormulaCalculator for the given workbook and evaluates every pending cell of type 2 while
 * holding the list's monitor.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.ss.formula.FormulaParser.FormulaParseException;

public final class FormulaRecalculator extends org.apache.poi.hssf.usermodel.FormulaRecalculator {
   private static FormulaRecalculator instance = null;

   public static synchronized FormulaRecalculator getInstance() {
      if (instance == null) {
         instance = new FormulaRecalculator();
      }

      return instance;
   }

   private FormulaRecalculator() {
   }

   @Override
   public final void recalculate(org.apache.poi.ssf.p workbook) {
      WorkbookDocument xssfWorkbook = (WorkbookDocument)workbook;
      FormulaCalculator calculator = new FormulaCalculator(xssfWorkbook);
      this.markRecalcNeeded();
      if (hasPendingCells()) {
         // The monitor of the inherited pending list is held for the whole pass.
         synchronized(pendingCells) {
            for(int i = 0; i < pendingCells.size(); ++i) {
               XPOICell cell = (XPOICell)pendingCells.get(i);
               if (cell != null && cell.h() == 2) {
                  try {
                     calculator.evaluateCell(cell);
                  } catch (FormulaParseException ex) {
                     cell.a(2);
                     cell.a((byte)0);
                  } catch (RuntimeException ex) {
                     cell.a(2);
                     cell.a((byte)0);
                  }
               }
            }

         }
      }
   }
}
