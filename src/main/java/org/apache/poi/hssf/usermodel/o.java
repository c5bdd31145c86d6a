/*
 * Resolves row and column indexes to cell adapters in workbook J, giving null when the row or cell
 * is missing.
 */
package org.apache.poi.hssf.usermodel;

final class o implements org.apache.poi.ss.formula.i {

 private final J a;
 private n b;

 public o(final J workbook, final n cellContext) {
     this.a = workbook;
     this.b = cellContext;
 }

 public o(final J workbook) {
     this.a = workbook;
 }

 public final J a() {
     return a;
 }

 @Override
 public final org.apache.poi.ss.formula.g a(final int rowIndex, final int colIndex) {
     final D row = a.c(rowIndex);
     if (row != null) {
         final d cell = row.b(colIndex);
         if (cell == null) return null;
         // Identity check: the very cell the stored adapter wraps returns that adapter; any other
         // cell gets a new n on each call.
         return b != null && b.a() == cell ? b : new n(cell);
     }
	return null;
}
}
