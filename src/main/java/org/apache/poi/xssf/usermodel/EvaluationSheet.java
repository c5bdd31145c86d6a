/*
 * Wraps one sheet for the formula evaluator and hands out cell wrappers that point back to this
 * same sheet wrapper.
 */
package org.apache.poi.xssf.usermodel;

final class EvaluationSheet implements org.apache.poi.ss.formula.i {
   private final XPOISheet sheet;

   public EvaluationSheet(org.apache.poi.ssf.o xssfSheet) {
      if (xssfSheet != null) {
         this.sheet = (XPOISheet)xssfSheet;
      } else {
         this.sheet = null;
      }

   }

   public final XPOISheet getSheet() {
      return this.sheet;
   }

   @Override
   public final org.apache.poi.ss.formula.g a(int rowIndex, int columnIndex) {
      XPOIRow row = (XPOIRow)this.sheet.getRow(rowIndex);
      // A missing row or a missing cell yields null, not an empty wrapper.
      if (row == null) {
         return null;
      } else {
         XPOICell cell = (XPOICell)row.getCell(columnIndex);
         return cell == null ? null : new EvaluationCell(cell, this);
      }
   }
}
