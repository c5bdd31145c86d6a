/*
 * Evaluates formula cells with a WorkbookEvaluator and writes each result into the cell through
 * storeResult. evaluateCell always writes, while recalculateCell first snapshots the stored value
 * and writes only when the new one differs. recalculateAll walks the rows of each sheet, reports
 * changed cells on the active sheet, and stops early if the shared static flag is set during the
 * pass.
 */
package org.apache.poi.xssf.usermodel;

import java.util.HashSet;

import com.qo.logger.Log;
import org.apache.poi.hssf.record.formula.eval.C;
import org.apache.poi.hssf.record.formula.eval.I;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.formula.FormulaParser.FormulaParseException;
import org.apache.poi.ss.formula.WorkbookEvaluator;
import org.apache.poi.ssf.b_2;

public final class FormulaCalculator {
   private final WorkbookEvaluator evaluator;
   private static volatile boolean recalculating = false;

   public FormulaCalculator(WorkbookDocument workbook) {
      EvaluationWorkbook evBook = EvaluationWorkbook.forWorkbook(workbook);
      this.evaluator = new WorkbookEvaluator(evBook);
   }

   public final int evaluateCell(b_2 cell) {
      try {
         // Only cells whose type h() is 2, 4 or 5 are evaluated; a null cell or any other type
         // returns -1. Otherwise the result's value type v.d() is returned, or 5 if evaluation
         // overflows the stack.
         if (cell != null && (cell.h() == 2 || cell.h() == 4 || cell.h() == 5)) {
            org.apache.poi.ss.usermodel.a v = this.evaluateValue(cell);
            storeResult(cell, v);
            return v.d();
         } else {
            return -1;
         }
      } catch (StackOverflowError err) {
         return 5;
      }
   }

   private boolean recalculateCell(XPOICell cell) {
      try {
         if (cell != null && (cell.h() == 2 || cell.h() == 5 || cell.h() == 4)) {
            org.apache.poi.ss.usermodel.a oldValue = null;
            if (cell != null && (cell.h() == 2 || cell.h() == 5 || cell.h() == 4)) {
               // Snapshots the stored value by z(). Type 3 counts as 0.0, and type 2 or any
               // unknown type throws IllegalStateException, which recalculateAll catches as a
               // RuntimeException.
               int valueType = cell.z();
               switch(valueType) {
               case 0:
                  oldValue = new org.apache.poi.ss.usermodel.a(cell.o());
                  break;
               case 1:
                  oldValue = new org.apache.poi.ss.usermodel.a(cell.q());
                  break;
               case 2:
               default:
                  throw new IllegalStateException("Unexpected cell value type (" + valueType + ")");
               case 3:
                  oldValue = new org.apache.poi.ss.usermodel.a(0.0D);
                  break;
               case 4:
                  boolean b = cell.w();
                  oldValue = org.apache.poi.ss.usermodel.a.a(b);
                  break;
               case 5:
                  oldValue = org.apache.poi.ss.usermodel.a.a(cell.t());
               }
            }

            org.apache.poi.ss.usermodel.a newValue = this.evaluateValue(cell);
            // The holder's equals decides whether the value changed. Only a difference writes the
            // value and returns true, and recalculateAll uses that result to pick the cells it
            // reports.
            if (!oldValue.equals(newValue)) {
               storeResult(cell, newValue);
            }

            return !oldValue.equals(newValue);
         } else {
            return false;
         }
      } catch (StackOverflowError err) {
         return false;
      }
   }

   private static void storeResult(b_2 cell, org.apache.poi.ss.usermodel.a v) {
      // The setter is picked by value type: 0 takes b(), 1 takes c(), 4 writes the text TRUE or
      // FALSE, and 5 takes e(). Any other type throws IllegalStateException before anything is
      // written.
      int cellType = v.d();
      switch(cellType) {
      case 0:
         cell.a(v.b());
         break;
      case 1:
         cell.a(v.c());
         break;
      case 2:
      case 3:
      default:
         throw new IllegalStateException("Unexpected cell value type (" + cellType + ")");
      case 4:
         cell.a(v.a() ? "TRUE" : "FALSE");
         break;
      case 5:
         cell.a(v.e());
      }

      ((XPOICell)cell).a(2);
   }

   public static HashSet<org.apache.poi.ssf.c> recalculateAll(WorkbookDocument workbook, FormulaCalculator calculator) {
      // Clearing the flag first drops any stop request made before this call; only one set during
      // the pass stops it.
      endRecalculation();
      int activeSheet = workbook.getActiveSheetIndex();
      HashSet<org.apache.poi.ssf.c> changedCells = new HashSet<>();
      int sheetCount = workbook.as_();

      for(int i = 0; i < sheetCount; ++i) {
         XPOISheet sheet = (XPOISheet)workbook.getSheetAt(i);
         if (sheet != null) {
            for (org.apache.poi.ssf.m row : sheet.getRows()) {
               if (row != null) {
                  for (b_2 cell : row.getCells()) {
                     if (cell != null && (cell.h() == 2 || cell.h() == 5 || cell.h() == 4)) {
                        try {
                           // Checked before each formula cell, so a stop keeps the writes already
                           // made and returns the changes found so far. evaluator.a() runs on this
                           // exit just as on the normal one.
                           if (isRecalculating()) {
                              calculator.evaluator.a();
                              return changedCells;
                           }

                           // Only changes on the active sheet are reported, as absolute references
                           // that name the sheet by its index in its own workbook.
                           if (calculator.recalculateCell((XPOICell)cell) && i == activeSheet) {
                              changedCells.add(new CellReference(sheet.getWorkbook().g_(sheet.getWorkbook().indexOfSheet(sheet)), cell.d(), cell.f(), true, true));
                           }
                        } catch (FormulaParseException ex) {
                           // Both handlers log the sheet, a cell name built from d()+1 and f()+1,
                           // and the formula. They then write #ERROR into the cell, apply a(2),
                           // and let the walk go on to the next cell.
                           Log.error("QS: FormulaParser.FormulaParseException was thrown while recalculating cell [" + workbook.g_(i) + "]" + org.apache.poi.ssf.util.ValueFormatter.toCellName(cell.d() + 1, cell.f() + 1) + ";formula:" + cell.m());
                           Log.error(ex.getLocalizedMessage());
                           cell.a("#ERROR");
                           cell.a(2);
                        } catch (RuntimeException ex) {
                           Log.error("QS: RuntimeException was thrown while recalculating cell [" + workbook.g_(i) + "]" + org.apache.poi.ssf.util.ValueFormatter.toCellName(cell.d() + 1, cell.f() + 1) + ";formula:" + cell.m());
                           Log.error(ex.getLocalizedMessage());
                           cell.a("#ERROR");
                           cell.a(2);
                        }
                     }
                  }
               }
            }
         }
      }

      calculator.evaluator.a();
      return changedCells;
   }

   private org.apache.poi.ss.usermodel.a evaluateValue(b_2 cell) {
      // Each call builds a new EvaluationCell, and with it a new EvaluationSheet.
      I eval = this.evaluator.a(new EvaluationCell((XPOICell)cell));
      // A u result yields a number, d a boolean and C a string, while h goes through a.a(int). Any
      // other result class throws RuntimeException.
      if (eval instanceof org.apache.poi.hssf.record.formula.eval.u) {
         org.apache.poi.hssf.record.formula.eval.u ne = (org.apache.poi.hssf.record.formula.eval.u)eval;
         double result = ne.b();
         return new org.apache.poi.ss.usermodel.a(result);
      } else if (eval instanceof org.apache.poi.hssf.record.formula.eval.d) {
         org.apache.poi.hssf.record.formula.eval.d be = (org.apache.poi.hssf.record.formula.eval.d)eval;
         return org.apache.poi.ss.usermodel.a.a(be.a());
      } else if (eval instanceof C) {
         C se = (C)eval;
         String result = se.c();
         return new org.apache.poi.ss.usermodel.a(result);
      } else if (eval instanceof org.apache.poi.hssf.record.formula.eval.h) {
         org.apache.poi.hssf.record.formula.eval.h ee = (org.apache.poi.hssf.record.formula.eval.h)eval;
         return org.apache.poi.ss.usermodel.a.a(ee.a());
      } else {
         throw new RuntimeException("Unexpected eval class (" + eval.getClass().getName() + ")");
      }
   }

   /**
    * Setting the flag makes a running recalculateAll return at its next formula cell; the next
    * recalculateAll clears it again.
    */
   public static synchronized void beginRecalculation() {
      recalculating = true;
   }

   public static synchronized boolean isRecalculating() {
      return recalculating;
   }

   private static synchronized void endRecalculation() {
      recalculating = false;
   }
}
