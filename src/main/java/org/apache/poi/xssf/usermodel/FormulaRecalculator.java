package org.apache.poi.xssf.usermodel;

import org.apache.poi.ss.formula.FormulaParser.FormulaParseException;

/**
 * Process-wide singleton. getInstance is synchronized, so concurrent first calls create only one
 * instance.
 */
public final class FormulaRecalculator extends org.apache.poi.hssf.usermodel.e {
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
   public final void a(org.apache.poi.ssf.p workbook) {
      // Throws ClassCastException unless the workbook is an r.
      WorkbookDocument xssfWorkbook = (WorkbookDocument)workbook;
      FormulaCalculator calculator = new FormulaCalculator(xssfWorkbook);
      this.d();
      if (this.c()) {
         // The monitor of the inherited list a is held for the whole pass.
         synchronized(a) {
            for(int i = 0; i < a.size(); ++i) {
               XPOICell cell = (XPOICell)a.get(i);
               // Null entries are skipped, and only cells whose h() is 2 are evaluated.
               if (cell != null && cell.h() == 2) {
                  try {
                     calculator.evaluateCell(cell);
                  } catch (FormulaParseException ex) {
                     // A failing cell does not stop the loop. Both handlers give it a(2) and
                     // a((byte)0), then go on with the next cell.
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
