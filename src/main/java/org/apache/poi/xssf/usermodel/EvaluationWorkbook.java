/*
 * Adapts a WorkbookDocument to the formula evaluator. Sheet lookups by name or index go to the
 * workbook, and a cell's formula tokens come from the cell itself or, if it holds none, from
 * parsing its text. Wrappers are cached per workbook through weak references, so forWorkbook
 * returns one shared wrapper while it stays reachable and builds a new one after it is collected.
 * Sheet wrappers are built fresh on each b(int) call.
 */
package org.apache.poi.xssf.usermodel;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import com.qo.logger.Log;
import org.apache.poi.hssf.record.formula.J;
import org.apache.poi.hssf.record.formula.K;
import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.ss.formula.FormulaParser;

public final class EvaluationWorkbook implements org.apache.poi.ss.formula.n {
   private final WorkbookDocument workbook;
   /**
    * Entries are dropped once their workbook or wrapper is no longer referenced elsewhere.
    */
   private static WeakHashMap<WorkbookDocument, WeakReference<EvaluationWorkbook>> instances = new WeakHashMap<>(1);

   /**
    * A null workbook yields null. The WeakHashMap finds the key by the workbook's equals and
    * hashCode, and the value is also held weakly, so an entry whose wrapper was collected gets a
    * new wrapper.
    */
   public static EvaluationWorkbook forWorkbook(WorkbookDocument workbook) {
      if (workbook == null) {
         return null;
      } else {
         WeakReference<EvaluationWorkbook> ref = instances.get(workbook);
         EvaluationWorkbook wrapper = ref != null ? ref.get() : null;
         if (wrapper == null) {
            wrapper = new EvaluationWorkbook(workbook);
            instances.put(workbook, new WeakReference<>(wrapper));
         }
         return wrapper;
      }
   }

   private EvaluationWorkbook(WorkbookDocument xssfWorkbook) {
      this.workbook = xssfWorkbook;
   }

   @Override
   public final int c(int sheetIx) {
      // Sheet indexes pass through unchanged, e.g. 3 maps to 3.
      return sheetIx;
   }

   @Override
   public final int a(String workbookName) {
      // The same lookup that c(String) uses.
      return this.workbook.getSheetIndex(workbookName);
   }

   @Override
   public final org.apache.poi.ss.formula.h b(String sheetName) {
      return null;
   }

   @Override
   public final int a(org.apache.poi.ss.formula.i evaluationSheet) {
      // Only EvaluationSheet instances are accepted; any other implementation fails this cast with
      // ClassCastException.
      XPOISheet xssfSheet = ((EvaluationSheet)evaluationSheet).getSheet();
      return this.workbook.indexOfSheet((org.apache.poi.ssf.o)xssfSheet);
   }

   @Override
   public final String a(int sheetIndex) {
      return this.workbook.g_(sheetIndex);
   }

   @Override
   public final K d(String pulledUpName) {
      Log.warn("XSSFEvaluationWorkbook.getNameXPtg() : Not implemented yet!");
      return null;
   }

   @Override
   public final org.apache.poi.ss.formula.i b(int sheetIndex) {
      org.apache.poi.ssf.o xssfSheet = this.workbook.getSheetAt(sheetIndex);
      // A null sheet from getSheetAt still yields a wrapper, one that holds null.
      return new EvaluationSheet(xssfSheet);
   }

   @Override
   public final org.apache.poi.ss.formula.k d(int sheetIndex) {
      return null;
   }

   @Override
   public final int a(String workbookName, String sheetName) {
      Log.warn("XSSFEvaluationWorkbook.getExternalSheetIndex: not implemented yet!");
      return 0;
   }

   @Override
   public final int c(String sheetName) {
      return this.workbook.getSheetIndex(sheetName);
   }

   @Override
   public final String a(K n) {
      Log.warn("XSSFEvaluationWorkbook.resolveNameXText: method not implemented yet!");
      return "";
   }

   @Override
   public final String e(int definedNameIndex) {
      return this.workbook.g_(definedNameIndex);
   }

   @Override
   public final String a(J definedName) {
      return "Not implemented";
   }

   @Override
   public final org.apache.poi.ss.formula.h b(J definedName) {
      return null;
   }

   @Override
   public final S[] a(org.apache.poi.ss.formula.g evalCell) {
      // Only EvaluationCell instances pass this cast. A null cell inside the wrapper gives a null
      // result, not an empty array.
      XPOICell cell = ((EvaluationCell)evalCell).getCell();
      S[] ptgs = null;
      if (cell != null) {
         // Uses the tokens the cell already holds. The formula text m() is parsed only when it holds
         // none, and that result is not stored back, so parsing repeats on each call.
         org.apache.poi.hssf.record.formula.Ptg[] held = cell.getFormulaTokens();
         if (held != null) {
            // Copies into a new S array, casting each token. The caller gets this new array, not
            // the one the cell holds, but the tokens themselves are shared.
            ptgs = new S[held.length];
            for (int i = 0; i < held.length; i++) {
               ptgs[i] = (S) held[i];
            }
         } else {
            EvaluationWorkbook evalWorkbook = forWorkbook(this.workbook);
            ptgs = FormulaParser.a(cell.m(), evalWorkbook, 0);
         }
      }

      return ptgs;
   }

   @Override
   public final boolean a() {
      return false;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && this.getClass() == obj.getClass()) {
         EvaluationWorkbook other = (EvaluationWorkbook)obj;
         // Two wrappers are equal when their workbooks are equal. This matches hashCode, which
         // hashes only the workbook.
         return this.workbook != null ? this.workbook.equals(other.workbook) : other.workbook == null;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.workbook != null ? this.workbook.hashCode() : 0;
   }
}
