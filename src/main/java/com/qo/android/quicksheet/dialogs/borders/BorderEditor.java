/*
 * Reads and writes cell borders on a spreadsheet through the SheetController2 it holds. For
 * writing, applyBorders passes the requested BorderInfo set to a BorderOperation. The
 * package-private applyBordersToCell, applyBordersToRange, applyBordersToColumns and
 * applyBordersToRows set each requested side on the target cells and give the adjacent cell the
 * opposite side, so both cells on a shared edge agree. Column and row writes also rebuild the
 * stored column or row style and push it into existing cells through BorderApplier objects.
 * getBorders works the other way, summarising the current selection as one BorderInfo per side or
 * inner line.
 */
package com.qo.android.quicksheet.dialogs.borders;

import android.graphics.Color;

import com.qo.android.quicksheet.BorderColors;
import com.qo.android.quicksheet.BorderStyles;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.listeners.BordersChangeListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.p;

/**
 * Keeps no state besides the controller, so every method reads the sheet afresh through it. The
 * write methods change cells in place and return nothing, while getBorders builds a new set on
 * each call.
 */
public final class BorderEditor {
	/**
	 * Set once by the constructor and used for all cell, row, column and workbook access; being
	 * final, it is never reassigned.
	 */
	final SheetController2 spreadsheet;

	/**
	 * Sets the whole border set on one cell, then mirrors each side onto the cells just outside
	 * it. For a merged cell the set is also written to every cell of its region, and the region,
	 * not the single cell, bounds the neighbour loops. For example, a merged block over three rows
	 * with a LEFT border gives three cells to its left a RIGHT border of the same width and
	 * colour.
	 */
	void applyBordersToCell(Set<BorderInfo> borders, a address, int sheetIndex) {
		this.spreadsheet.getCell(address, true, sheetIndex).applyBorders(borders);
		b area;
		// The merge test must come before the loops because it decides which area the neighbour
		// loops walk along.
		if (this.spreadsheet.isMergedCellInSheet(address, sheetIndex)) {
			applyToMergedArea(borders, address);
			area = this.spreadsheet.getMergedRegionIn(address, sheetIndex);
		} else {
			area = address.e();
		}
		// The neighbouring cells get the matching opposite border
		for (BorderInfo border : borders) {
			// Null entries are skipped here, while applyBordersToRange calls getSide on each entry
			// without this check.
			if (border != null) {
				BordersChangeListener.AFFECTED_BORDERS affected = border.getSide();
				switch (affected) {
					case LEFT:
						// When area.e() is 0 the neighbour column area.e() - 1 would be -1, so the
						// mirror is skipped; the TOP case guards area.d() the same way.
						if (area.e() > 0) {
							for (int row = area.d(); row <= area.f(); row++) {
								a neighbour = new a(row, area.e() - 1, sheetIndex);
								QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
								// Only a neighbour whose QSCell2003 and its getCell() are both
								// non-null gets the mirrored side; otherwise that position is
								// passed over and the loop continues.
								if (neighbourCell != null && neighbourCell.getCell() != null) {
									neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, border.getWidth(), border.getColor()));
								}
							}
						}
						break;
					case TOP:
						if (area.d() > 0) {
							for (int column = area.e(); column <= area.i(); column++) {
								a neighbour = new a(area.d() - 1, column, sheetIndex);
								QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
								if (neighbourCell != null && neighbourCell.getCell() != null) {
									neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, border.getWidth(), border.getColor()));
								}
							}
						}
						break;
					// The mirror goes to column area.i() + 1 as a LEFT border, once for each row
					// from area.d() to area.f().
					case RIGHT:
						for (int row = area.d(); row <= area.f(); row++) {
							a neighbour = new a(row, area.i() + 1, sheetIndex);
							QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
							if (neighbourCell != null && neighbourCell.getCell() != null) {
								neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, border.getWidth(), border.getColor()));
							}
						}
						break;
					case BOTTOM:
						for (int column = area.e(); column <= area.i(); column++) {
							a neighbour = new a(area.f() + 1, column, sheetIndex);
							QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
							if (neighbourCell != null && neighbourCell.getCell() != null) {
								neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, border.getWidth(), border.getColor()));
							}
						}
						break;
					// Clearing sends width 0 and colour 0 to the facing side of all four neighbour
					// runs, with the same left and top guards as the LEFT and TOP cases, so a
					// cleared cell leaves no half of a shared edge on either side.
					case NONE:
						if (area.e() > 0) {
							for (int row = area.d(); row <= area.f(); row++) {
								a neighbour = new a(row, area.e() - 1, sheetIndex);
								QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
								if (neighbourCell != null && neighbourCell.getCell() != null) {
									neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, 0, 0));
								}
							}
						}
						if (area.d() > 0) {
							for (int column = area.e(); column <= area.i(); column++) {
								a neighbour = new a(area.d() - 1, column, sheetIndex);
								QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
								if (neighbourCell != null && neighbourCell.getCell() != null) {
									neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, 0, 0));
								}
							}
						}
						for (int row = area.d(); row <= area.f(); row++) {
							a neighbour = new a(row, area.i() + 1, sheetIndex);
							QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
							if (neighbourCell != null && neighbourCell.getCell() != null) {
								neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, 0, 0));
							}
						}
						for (int column = area.e(); column <= area.i(); column++) {
							a neighbour = new a(area.f() + 1, column, sheetIndex);
							QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
							if (neighbourCell != null && neighbourCell.getCell() != null) {
								neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, 0, 0));
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Applies each border to the cells along the matching side of the range and mirrors it onto
	 * the cells beyond that side. HORIZONTAL and VERTICAL draw only the lines inside the range:
	 * with rows 0 to 2, HORIZONTAL sets BOTTOM on rows 0 and 1 and TOP on rows 1 and 2, leaving
	 * the outer top and bottom edges as they were. NONE writes the whole set to every cell and
	 * clears the facing side of all four neighbours.
	 */
	void applyBordersToRange(Set<BorderInfo> borders, b range, int sheetIndex) {
		int firstRow = range.d();
		int lastRow = range.f();
		int firstColumn = range.e();
		int lastColumn = range.i();
		// Entries are handled in the set's iteration order, each through its own switch case; null
		// entries are not filtered here.
		for (BorderInfo border : borders) {
			BordersChangeListener.AFFECTED_BORDERS affected = border.getSide();
			switch (affected) {
				case LEFT:
					for (int row = firstRow; row <= lastRow; row++) {
						a address = new a(row, range.e(), sheetIndex);
						this.spreadsheet.getCell(address, true, sheetIndex).applyBorder(border);
						// The left neighbour is looked up only when address.b() is above 0, so for
						// column 0 the mirror step is skipped.
						if (address.b() > 0) {
							a neighbour = new a(address.a(), address.b() - 1, sheetIndex);
							QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
							if (neighbourCell != null && neighbourCell.getCell() != null) {
								neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, border.getWidth(), border.getColor()));
							}
						}
						// A merged cell on the edge gets the whole set, not just this side,
						// written across its merged region by applyToMergedArea; every case below
						// does the same.
						if (this.spreadsheet.isMergedCellInSheet(address, sheetIndex)) {
							applyToMergedArea(borders, address);
						}
					}
					break;
				case TOP:
					for (int column = firstColumn; column <= lastColumn; column++) {
						a address = new a(firstRow, column, sheetIndex);
						this.spreadsheet.getCell(address, true, sheetIndex).applyBorder(border);
						if (this.spreadsheet.isMergedCellInSheet(address, sheetIndex)) {
							applyToMergedArea(borders, address);
						}
						if (address.a() > 0) {
							a neighbour = new a(address.a() - 1, address.b(), sheetIndex);
							QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
							if (neighbourCell != null && neighbourCell.getCell() != null) {
								neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, border.getWidth(), border.getColor()));
							}
						}
					}
					break;
				case RIGHT:
					for (int row = firstRow; row <= lastRow; row++) {
						a address = new a(row, range.i(), sheetIndex);
						this.spreadsheet.getCell(address, true, sheetIndex).applyBorder(border);
						if (this.spreadsheet.isMergedCellInSheet(address, sheetIndex)) {
							applyToMergedArea(borders, address);
						}
						// 16384 columns per sheet
						if (address.b() + 1 < 16384) {
							a neighbour = new a(address.a(), address.b() + 1, sheetIndex);
							QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
							if (neighbourCell != null && neighbourCell.getCell() != null) {
								neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, border.getWidth(), border.getColor()));
							}
						}
					}
					break;
				case BOTTOM:
					for (int column = firstColumn; column <= lastColumn; column++) {
						a address = new a(lastRow, column, sheetIndex);
						this.spreadsheet.getCell(address, true, sheetIndex).applyBorder(border);
						if (this.spreadsheet.isMergedCellInSheet(address, sheetIndex)) {
							applyToMergedArea(borders, address);
						}
						// 1048576 rows per sheet
						if (address.a() + 1 < 1048576) {
							a neighbour = new a(address.a() + 1, address.b(), sheetIndex);
							QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
							if (neighbourCell != null && neighbourCell.getCell() != null) {
								neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, border.getWidth(), border.getColor()));
							}
						}
					}
					break;
				case NONE:
					for (int row = firstRow; row <= lastRow; row++) {
						for (int column = firstColumn; column <= lastColumn; column++) {
							a address = new a(row, column, sheetIndex);
							this.spreadsheet.getCell(address, true, sheetIndex).applyBorders(borders);
							if (this.spreadsheet.isMergedCellInSheet(address, sheetIndex)) {
								applyToMergedArea(borders, address);
							}
							// Left and top neighbours are looked up only when address.b() or
							// address.a() is above 0, so no address with index -1 is built.
							if (address.b() > 0) {
								a leftAddress = new a(address.a(), address.b() - 1, sheetIndex);
								QSCell2003 leftCell = this.spreadsheet.getCell(leftAddress, true, sheetIndex);
								if (leftCell != null && leftCell.getCell() != null) {
									leftCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, 0, 0));
								}
							}
							if (address.a() > 0) {
								a topAddress = new a(address.a() - 1, address.b(), sheetIndex);
								QSCell2003 topCell = this.spreadsheet.getCell(topAddress, true, sheetIndex);
								if (topCell != null && topCell.getCell() != null) {
									topCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, 0, 0));
								}
							}
							a rightAddress = new a(address.a(), address.b() + 1, sheetIndex);
							QSCell2003 rightCell = this.spreadsheet.getCell(rightAddress, true, sheetIndex);
							if (rightCell != null && rightCell.getCell() != null) {
								rightCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, 0, 0));
							}
							a bottomAddress = new a(address.a() + 1, address.b(), sheetIndex);
							QSCell2003 bottomCell = this.spreadsheet.getCell(bottomAddress, true, sheetIndex);
							if (bottomCell != null && bottomCell.getCell() != null) {
								bottomCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, 0, 0));
							}
						}
					}
					break;
				case HORIZONTAL:
					for (int column = firstColumn; column <= lastColumn; column++) {
						// The row loop stops at lastRow - 1, so a range of a single row gets no
						// horizontal line at all, and the range's bottom edge is never drawn here.
						for (int row = firstRow; row <= lastRow - 1; row++) {
							a address = new a(row, column, sheetIndex);
							this.spreadsheet.getCell(address, true, sheetIndex).applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, border.getWidth(), border.getColor()));
							if (this.spreadsheet.isMergedCellInSheet(address, sheetIndex)) {
								applyToMergedArea(borders, address);
							}
							if (address.a() + 1 < 1048576) {
								a neighbour = new a(address.a() + 1, address.b(), sheetIndex);
								QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
								if (neighbourCell != null && neighbourCell.getCell() != null) {
									neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, border.getWidth(), border.getColor()));
								}
							}
						}
					}
					break;
				case VERTICAL:
					for (int row = firstRow; row <= lastRow; row++) {
						// Columns likewise stop at lastColumn - 1: for columns 3 to 5, columns 3
						// and 4 get RIGHT and columns 4 and 5 get LEFT.
						for (int column = firstColumn; column <= lastColumn - 1; column++) {
							a address = new a(row, column, sheetIndex);
							this.spreadsheet.getCell(address, true, sheetIndex).applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, border.getWidth(), border.getColor()));
							if (this.spreadsheet.isMergedCellInSheet(address, sheetIndex)) {
								applyToMergedArea(borders, address);
							}
							a neighbour = new a(address.a(), address.b() + 1, sheetIndex);
							QSCell2003 neighbourCell = this.spreadsheet.getCell(neighbour, true, sheetIndex);
							if (neighbourCell != null && neighbourCell.getCell() != null) {
								neighbourCell.applyBorder(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, border.getWidth(), border.getColor()));
							}
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Changes the stored style of each column in the selection, and of the adjacent column on a
	 * mirrored side, then pushes the same change into the cells each column already has. Borders
	 * form the outer loop and columns the inner one. Each pass re-reads sheet.j(column), so a
	 * second border builds on the style the first one stored.
	 */
	void applyBordersToColumns(p workbook, Set<BorderInfo> borders, b range, int sheetIndex) {
		int firstColumn = range.a().e();
		int lastColumn = range.a().i();
		o sheet = workbook.getSheetAt(sheetIndex);
		for (BorderInfo border : borders) {
			BordersChangeListener.AFFECTED_BORDERS affected = border.getSide();
			for (int column = firstColumn; column <= lastColumn; column++) {
				this.spreadsheet.prepareColumn(column);
				d oldStyle = sheet.j(column);
				// Edits below are made on newStyle, which becomes the column's stored style only
				// at the sheet.h call after the switch.
				d newStyle = workbook.createCellStyle(oldStyle);
				newStyle.a(oldStyle);
				short borderStyle = (short) border.getWidth();
				// Color splits the packed ARGB int into the four channels the style's colour
				// setters take; for 0xFF102030, alpha is 255, red 16, green 32 and blue 48. The
				// width is cast to short for the style setters.
				int alpha = Color.alpha(border.getColor());
				int red = Color.red(border.getColor());
				int green = Color.green(border.getColor());
				int blue = Color.blue(border.getColor());
				switch (affected) {
					case LEFT:
						// LEFT changes only the first column, with e() receiving the width and a()
						// the colour channels. The previous column then receives the f() and b()
						// pair that the RIGHT case sets, so the shared edge is stored on both
						// sides.
						if (column == firstColumn) {
							newStyle.e(borderStyle);
							newStyle.a(alpha, red, green, blue);
							applyToColumn(column, sheetIndex, new LeftTopBordersApplier(newStyle));
							// No mirror for column 0, as previousColumn would be -1.
							if (firstColumn > 0) {
								int previousColumn = column - 1;
								d neighbourOldStyle = sheet.j(previousColumn);
								d neighbourStyle = workbook.createCellStyle(neighbourOldStyle);
								neighbourStyle.a(neighbourOldStyle);
								neighbourStyle.b(alpha, red, green, blue);
								neighbourStyle.f(borderStyle);
								sheet.h(previousColumn, workbook.addCellStyle(neighbourStyle));
								applyToColumn(previousColumn, sheetIndex, new RightBordersApplier(neighbourStyle));
							}
						}
						break;
					case RIGHT:
						// RIGHT changes only the last column and mirrors with the e()/a() pair
						// onto column + 1. That column's style is stored with sheet.h and pushed
						// into its cells through LeftTopBordersApplier.
						if (column == lastColumn) {
							newStyle.f(borderStyle);
							newStyle.b(alpha, red, green, blue);
							applyToColumn(column, sheetIndex, new RightBordersApplier(newStyle));
							int nextColumn = column + 1;
							d neighbourOldStyle = sheet.j(nextColumn);
							d neighbourStyle = workbook.createCellStyle(neighbourOldStyle);
							neighbourStyle.a(neighbourOldStyle);
							neighbourStyle.a(alpha, red, green, blue);
							neighbourStyle.e(borderStyle);
							sheet.h(nextColumn, workbook.addCellStyle(neighbourStyle));
							applyToColumn(nextColumn, sheetIndex, new LeftTopBordersApplier(neighbourStyle));
						}
						break;
					// NONE zeroes all four width and colour pairs on every column in the range,
					// without touching neighbouring columns.
					case NONE:
						newStyle.e((short) 0);
						newStyle.a(0, 0, 0, 0);
						newStyle.f((short) 0);
						newStyle.b(0, 0, 0, 0);
						newStyle.h((short) 0);
						newStyle.d(0, 0, 0, 0);
						newStyle.g((short) 0);
						newStyle.c(0, 0, 0, 0);
						applyToColumn(column, sheetIndex, new AllBordersApplier(newStyle));
						break;
					// HORIZONTAL sets both the g()/c() and h()/d() pairs on every column,
					// including the first and last, and pushes them with the two appliers in that
					// order.
					case HORIZONTAL:
						newStyle.g(borderStyle);
						newStyle.c(alpha, red, green, blue);
						newStyle.h(borderStyle);
						newStyle.d(alpha, red, green, blue);
						applyToColumn(column, sheetIndex, new TopBordersApplier(newStyle), new BottomRightBordersApplier(newStyle));
						break;
					case VERTICAL:
						// VERTICAL gives inner columns both sides, the first column only the
						// f()/b() pair and the last only e()/a(). For columns 2 to 4, column 2
						// gets f/b, column 3 both and column 4 e/a. With one column the first test
						// fails and the second matches, so that column gets only the f()/b() pair.
						if (column != firstColumn && column != lastColumn) {
							newStyle.e(borderStyle);
							newStyle.a(alpha, red, green, blue);
							newStyle.f(borderStyle);
							newStyle.b(alpha, red, green, blue);
							applyToColumn(column, sheetIndex, new LeftTopBordersApplier(newStyle), new RightBordersApplier(newStyle));
							break;
						}
						if (column == firstColumn) {
							newStyle.f(borderStyle);
							newStyle.b(alpha, red, green, blue);
							applyToColumn(column, sheetIndex, new RightBordersApplier(newStyle));
							break;
						}
						if (column == lastColumn) {
							newStyle.e(borderStyle);
							newStyle.a(alpha, red, green, blue);
							applyToColumn(column, sheetIndex, new LeftTopBordersApplier(newStyle));
						}
						break;
					default:
						break;
				}
				// Runs on every pass for every column. With LEFT or RIGHT on a column other than
				// the first or last, newStyle holds just the copied values and is stored again.
				sheet.h(column, workbook.addCellStyle(newStyle));
			}
		}
	}

	/**
	 * Row counterpart of applyBordersToColumns, with the loops the other way round. For each row,
	 * one newStyle gathers every border in the set and is stored once at the end with
	 * setStyleIndex. Absent rows, including a mirrored neighbour row, are created with createRow
	 * before their style is read.
	 */
	void applyBordersToRows(p workbook, Set<BorderInfo> borders, b range, int sheetIndex) {
		int firstRow = range.a().d();
		int lastRow = range.a().f();
		o sheet = workbook.getSheetAt(sheetIndex);
		for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++) {
			this.spreadsheet.prepareRow(rowIndex);
			m row = sheet.getRow(rowIndex);
			// When getRow returns null the row is created, so that getRowStyle and setStyleIndex
			// have an object to work on.
			if (row == null) {
				row = sheet.createRow(rowIndex);
			}
			d oldStyle = row.getRowStyle();
			d newStyle = workbook.createCellStyle(oldStyle);
			newStyle.a(oldStyle);
			for (BorderInfo border : borders) {
				BordersChangeListener.AFFECTED_BORDERS affected = border.getSide();
				short borderStyle = (short) border.getWidth();
				int alpha = Color.alpha(border.getColor());
				int red = Color.red(border.getColor());
				int green = Color.green(border.getColor());
				int blue = Color.blue(border.getColor());
				switch (affected) {
					case TOP:
						// TOP changes only the first row, with the g()/c() pair. The row above
						// gets the h()/d() pair and its own stored style at once. A firstRow of 0
						// has no row above, so no mirror is made.
						if (rowIndex == firstRow) {
							newStyle.g(borderStyle);
							newStyle.c(alpha, red, green, blue);
							applyToRow(rowIndex, sheetIndex, new TopBordersApplier(newStyle));
							if (firstRow > 0) {
								int previousRowIndex = rowIndex - 1;
								m previousRow = sheet.getRow(previousRowIndex);
								if (previousRow == null) {
									previousRow = sheet.createRow(previousRowIndex);
								}
								d neighbourOldStyle = previousRow.getRowStyle();
								d neighbourStyle = workbook.createCellStyle(neighbourOldStyle);
								neighbourStyle.a(neighbourOldStyle);
								neighbourStyle.d(alpha, red, green, blue);
								neighbourStyle.h(borderStyle);
								previousRow.setStyleIndex(workbook.addCellStyle(neighbourStyle));
								applyToRow(previousRowIndex, sheetIndex, new BottomRightBordersApplier(neighbourStyle));
							}
						}
						break;
					case BOTTOM:
						// BOTTOM changes only the last row and mirrors onto rowIndex + 1 with the
						// g()/c() pair, creating that row when getRow returns null.
						if (rowIndex == lastRow) {
							newStyle.h(borderStyle);
							newStyle.d(alpha, red, green, blue);
							applyToRow(rowIndex, sheetIndex, new BottomRightBordersApplier(newStyle));
							int nextRowIndex = rowIndex + 1;
							m nextRow = sheet.getRow(nextRowIndex);
							if (nextRow == null) {
								nextRow = sheet.createRow(nextRowIndex);
							}
							d neighbourOldStyle = nextRow.getRowStyle();
							d neighbourStyle = workbook.createCellStyle(neighbourOldStyle);
							neighbourStyle.a(neighbourOldStyle);
							neighbourStyle.c(alpha, red, green, blue);
							neighbourStyle.g(borderStyle);
							nextRow.setStyleIndex(workbook.addCellStyle(neighbourStyle));
							applyToRow(nextRowIndex, sheetIndex, new TopBordersApplier(neighbourStyle));
						}
						break;
					case NONE:
						newStyle.e((short) 0);
						newStyle.a(0, 0, 0, 0);
						newStyle.f((short) 0);
						newStyle.b(0, 0, 0, 0);
						newStyle.h((short) 0);
						newStyle.d(0, 0, 0, 0);
						newStyle.g((short) 0);
						newStyle.c(0, 0, 0, 0);
						applyToRow(rowIndex, sheetIndex, new AllBordersApplier(newStyle));
						break;
					case HORIZONTAL:
						// Unlike the VERTICAL column case, these three tests have no break between
						// them. For rows 4 to 6, row 4 gets h/d, row 5 both pairs and row 6 g/c.
						// When firstRow equals lastRow, the second and third tests both match, so
						// the single row gets both pairs and applyToRow runs twice on it.
						if (rowIndex != firstRow && rowIndex != lastRow) {
							newStyle.h(borderStyle);
							newStyle.d(alpha, red, green, blue);
							newStyle.g(borderStyle);
							newStyle.c(alpha, red, green, blue);
							applyToRow(rowIndex, sheetIndex, new TopBordersApplier(newStyle), new BottomRightBordersApplier(newStyle));
						}
						if (rowIndex == firstRow) {
							newStyle.h(borderStyle);
							newStyle.d(alpha, red, green, blue);
							applyToRow(rowIndex, sheetIndex, new BottomRightBordersApplier(newStyle));
						}
						if (rowIndex == lastRow) {
							newStyle.g(borderStyle);
							newStyle.c(alpha, red, green, blue);
							applyToRow(rowIndex, sheetIndex, new TopBordersApplier(newStyle));
						}
						break;
					// VERTICAL sets the left and right pairs on every row in the range and pushes
					// both appliers into each row's cells.
					case VERTICAL:
						newStyle.e(borderStyle);
						newStyle.a(alpha, red, green, blue);
						newStyle.f(borderStyle);
						newStyle.b(alpha, red, green, blue);
						applyToRow(rowIndex, sheetIndex, new LeftTopBordersApplier(newStyle), new RightBordersApplier(newStyle));
						break;
					default:
						break;
				}
			}
			// Stored once per row, after all borders, so the row's stored style carries what every
			// entry in the set wrote.
			row.setStyleIndex(workbook.addCellStyle(newStyle));
		}
	}

	public BorderEditor(SheetController2 spreadsheetController) {
		this.spreadsheet = spreadsheetController;
	}

	/**
	 * Public entry for writing: builds a BorderOperation from this editor, the set, the range and
	 * the sheet index, and calls apply() on it at once.
	 */
	public final void applyBorders(Set<BorderInfo> selectedBorders, b range, int sheetIndex) {

		BorderOperation borderOperation = new BorderOperation(this, selectedBorders, range, sheetIndex);
		borderOperation.apply();
	}

	/**
	 * Asks the controller for the four bounds of the merged region holding address and writes the
	 * full set to each cell in it, inclusive at both ends. A region of rows 2 to 3 and columns 1
	 * to 2 gives four getCellAt calls. address.c() is passed to every bounds call and to each new
	 * address.
	 */
	private void applyToMergedArea(Set<BorderInfo> borders, a address) {

		int minColumn = this.spreadsheet.getMergedLeftColumn(address.a(), address.b(), address.c());
		int minRow = this.spreadsheet.getMergedTopRow(address.a(), address.b(), address.c());
		int maxColumn = this.spreadsheet.getMergedLastColumn(address.a(), address.b(), address.c());
		int maxRow = this.spreadsheet.getMergedLastRow(address.a(), address.b(), address.c());

		for (int i = minRow; i <= maxRow; i++) {
			for (int j = minColumn; j <= maxColumn; j++) {
				QSCell2003 cell = this.spreadsheet.getCellAt(new a(i, j, address.c()), true);
				cell.applyBorders(borders);
			}
		}

	}

	/**
	 * Only cells yielded by the row's cellIterator are updated. A null row updates nothing, so a
	 * row style set on a newly created row reaches no cells here.
	 */
	private void applyToRow(int rowNo, int sheetIndex, BorderApplier... applier) {
		m row = this.spreadsheet.getWorkbook().getSheetAt(sheetIndex).getRow(rowNo);
		if (row != null) {
			for (Iterator<b_2> cellIterator = row.cellIterator(); cellIterator.hasNext();) {
				b_2 cell = cellIterator.next();
				this.applyToCell(cell, applier);
			}
		}
	}

	/**
	 * Walks every row the sheet's rowIterator yields and hands row.getCell(columnNo) to
	 * applyToCell, which drops null results.
	 */
	private void applyToColumn(int columnNo, int sheetIndex, BorderApplier... applier) {
		for (Iterator<m> rowIterator = this.spreadsheet.getWorkbook().getSheetAt(sheetIndex).rowIterator(); rowIterator.hasNext();) {
			m row = rowIterator.next();
			this.applyToCell(row.getCell(columnNo), applier);
		}
	}

	/**
	 * Each cell gets its own new style, built from its current style cell.D() rather than from the
	 * row or column style. Appliers run in argument order, then the style is registered with
	 * addCellStyle and handed to c().
	 */
	private void applyToCell(b_2 cell, BorderApplier... appliers) {
		if (cell != null) {
			d oldStyle = cell.D();
			d newStyle = this.spreadsheet.getWorkbook().createCellStyle(oldStyle);
			newStyle.a(oldStyle);
			for (BorderApplier applier : appliers) {
				applier.apply(newStyle);
			}

			cell.c(this.spreadsheet.getWorkbook().addCellStyle(newStyle));
		}
	}

	/**
	 * Summarises the current selection as one BorderInfo per side, plus inner lines for ranges. A
	 * single cell, or a selection matching one merged region, reads the top-left cell directly.
	 * Selection type 3 uses helpers that start from row styles where they use any, and type 4 uses
	 * helpers that start from column styles. Any other type compares the cells on each edge of the
	 * rectangle.
	 */
	public final Set<BorderInfo> getBorders() {

		HashSet<BorderInfo> borders = new HashSet<>();
		b selection = this.spreadsheet.getSelection();
		a topLeft = selection.m();

		// If the lookup of the top-left cell returns null, an empty set is returned.
		if (selection.c() || isMergedRange(selection)) {
			borders = new HashSet<>();
			QSCell2003 cell = this.spreadsheet.lookupCell(topLeft, false, this.spreadsheet.getActiveSheetIndex());
			if (cell != null) {
				int top = 0;
				int left = 0;
				int bottom = 0;
				int right = 0;
				d style = cell.getEffectiveStyle();
				if (style != null) {

					short[] colors1 = style.z();
					// Each colour array is handed to Color.argb in index order, so element 0 is
					// alpha and elements 1 to 3 are red, green and blue; a null array reads as 0.
					left = colors1 != null ? Color.argb(colors1[0], colors1[1], colors1[2], colors1[3]) : 0;

					short[] colors2 = style.B();
					top = colors2 != null ? Color.argb(colors2[0], colors2[1], colors2[2], colors2[3]) : 0;

					short[] colors3 = style.A();
					right = colors3 != null ? Color.argb(colors3[0], colors3[1], colors3[2], colors3[3]) : 0;

					short[] colors4 = style.C();
					bottom = colors4 != null ? Color.argb(colors4[0], colors4[1], colors4[2], colors4[3]) : 0;

					addAll(borders, new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, style.i(), left),
					        new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, style.j(), right),
					        new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, style.k(), top),
					        new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, style.l(), bottom));

				} else {

					// Without an effective style, the cell's own getBorderColor and getBorderStyle
					// supply the four sides.
					BorderColors color = cell.getBorderColor();
					BorderStyles styles = cell.getBorderStyle();

					addAll(borders, new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, styles.getLeftBorderStyle(), color.getLeftBorderColor()),
					        new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, styles.getRightBorderStyle(), color.getRightBorderColor()),
					        new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, styles.getTopBorderStyle(), color.getTopBorderColor()),
					        new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, styles.getBottomBorderStyle(), color.getBottomBorderColor()));
				}
			}

		} else {
			if (this.spreadsheet.getSelectionType() == 3) {
				borders = new HashSet<>();
				addLeftColumnBorder(borders, selection);
				addRightColumnBorder(borders, selection);
				addTopEdgeRun(borders, selection);
				addBottomRowBorder(borders, selection);
				addVerticalGridBorder(borders, selection);
				// The inner horizontal line is reported only when d() and f() differ, that is,
				// when the selection spans more than one row.
				if (selection.d() != selection.f()) {
					addHorizontalGridBorder(borders, selection);
				}
			} else if (this.spreadsheet.getSelectionType() == 4) {
				borders = new HashSet<>();
				addLeftEdgeRun(borders, selection);
				addRightEdgeRun(borders, selection);
				addTopRowBorder(borders, selection);
				addBottomEdgeRun(borders, selection);
				addHorizontalRunBorder(borders, selection);
				// The inner vertical line is reported only when e() and i() differ.
				if (selection.e() != selection.i()) {
					addVerticalRunBorder(borders, selection);
				}
			} else {
				// Treated as a plain rectangle: the four edges are checked cell by cell, and inner
				// lines are added only when the rectangle has more than one row or column.
				borders = new HashSet<>();
				int minRow = selection.d();
				int maxRow = selection.f();
				int minCol = selection.e();
				int maxCol = selection.i();
				a tl = selection.m();
				new a(minRow, maxCol, this.spreadsheet.getActiveSheetIndex());
				this.addLeftEdgeBorder(borders, minRow, maxRow, minCol, tl);
				this.addRightEdgeBorder(borders, minRow, maxRow, maxCol);
				this.addTopEdgeBorder(borders, minRow, minCol, maxCol, tl);
				this.addBottomEdgeBorder(borders, maxRow, minCol, maxCol);
				if (minRow != maxRow) {
					this.addHorizontalInnerBorder(borders, minRow, maxRow, minCol, maxCol);
				}
				if (minCol != maxCol) {
					this.addVerticalInnerBorder(borders, minRow, maxRow, minCol, maxCol);
				}
			}
		}

		return borders;
	}

	/**
	 * True only when the top-left cell is merged and the a() of that merged region equals the a()
	 * of the selection.
	 */
	boolean isMergedRange(b selectionRange) {
		a topLeft = selectionRange.m();
		return this.spreadsheet.isMergedCellInSheet(topLeft, selectionRange.j())
		        && this.spreadsheet.getMergedRegionIn(topLeft, selectionRange.j()).a().equals(selectionRange.a());
	}

	/**
	 * Reference values come from the effective style of the first cell on row maxRow, and its
	 * colour counts only when w() is true; otherwise the colour is 0. Each cell along the row for
	 * which hasCell is true is compared by its getBorderStyle and getBorderColor bottom values.
	 * Cells for which it is false are skipped, so for columns 1 to 3, where 1 and 3 match and 2
	 * has no cell, the reference values are kept.
	 */
	private void addBottomEdgeBorder(HashSet<BorderInfo> borders, int maxRow, int start, int end) {
		boolean allAreSame = true;
		short style = 0;
		int color = 0;
		QSCell2003 cell = this.spreadsheet.lookupCell(new a(maxRow, start, this.spreadsheet.getActiveSheetIndex()), false,
		        this.spreadsheet.getActiveSheetIndex());
		if (cell != null) {
			d cellStyle = cell.getEffectiveStyle();
			if (cellStyle != null) {
				style = cellStyle.l();
				short[] colors = cellStyle.C();
				if (colors != null && cellStyle.w()) {
					color = Color.argb(colors[0], colors[1], colors[2], colors[3]);
				}

			}
		}
		a cellAddress;
		// start is reused as the loop counter, so after the loop it no longer holds the first
		// column.
		for (; start <= end; start++) {
			cellAddress = new a(maxRow, start, this.spreadsheet.getActiveSheetIndex());
			if (this.spreadsheet.hasCell(cellAddress)) {
				short bottomBorderStyle = 0;
				int bottomBorderColor = 0;
				QSCell2003 eCell = this.spreadsheet.lookupCell(cellAddress, false, this.spreadsheet.getActiveSheetIndex());
				if (eCell != null) {
					bottomBorderStyle = eCell.getBorderStyle().getBottomBorderStyle();
					bottomBorderColor = eCell.getBorderColor().getBottomBorderColor();
				}

				if (color != bottomBorderColor || style != bottomBorderStyle) {
					allAreSame = false;
					break;
				}
			}
		}

		// Differing borders are reported as a dark gray border of style -1
		if (!allAreSame) {
			color = -12303292;
			style = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, style, color));
	}

	/**
	 * Inner horizontal lines are read as the top sides of rows minRow + 1 to maxRow, with the
	 * reference taken from cell (minRow + 1, minCol). The break leaves only the column loop; the
	 * allAreSame test in the row loop then ends the outer loop. For rows 3 to 5, rows 4 and 5 are
	 * checked.
	 */
	private void addHorizontalInnerBorder(HashSet<BorderInfo> borders, int minRow, int maxRow, int minCol, int maxCol) {
		boolean allAreSame = true;
		short style = 0;
		int color = 0;
		QSCell2003 cell = this.spreadsheet.lookupCell(new a(minRow + 1, minCol, this.spreadsheet.getActiveSheetIndex()), false,
		        this.spreadsheet.getActiveSheetIndex());
		if (cell != null) {
			d cellStyle = cell.getEffectiveStyle();
			if (cellStyle != null) {
				style = cellStyle.k();
				short[] colors = cellStyle.B();
				if (colors != null && cellStyle.v()) {
					color = Color.argb(colors[0], colors[1], colors[2], colors[3]);
				}

			}
		}

		for (int y = minRow + 1; y <= maxRow && allAreSame; ++y) {
			for (int x = minCol; x <= maxCol; ++x) {
				a cellAddress = new a(y, x, this.spreadsheet.getActiveSheetIndex());
				if (this.spreadsheet.hasCell(cellAddress)) {
					short topBorderStyle = 0;
					int topBorderColor = 0;
					QSCell2003 eCell = this.spreadsheet.lookupCell(cellAddress, false, this.spreadsheet.getActiveSheetIndex());
					if (eCell != null) {
						topBorderStyle = eCell.getBorderStyle().getTopBorderStyle();
						topBorderColor = eCell.getBorderColor().getTopBorderColor();
					}

					if (color != topBorderColor || style != topBorderStyle) {
						allAreSame = false;
						break;
					}
				}
			}
		}

		if (!allAreSame) {
			color = -12303292;
			style = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL, style, color));
	}

	/**
	 * Same check as addBottomEdgeBorder, applied to the top sides along row minRow. The reference
	 * comes from the effective style of topLeft, with its colour gated by v().
	 */
	private void addTopEdgeBorder(HashSet<BorderInfo> borders, int minRow, int start, int end, a topLeft) {
		boolean allAreSame = true;
		short style = 0;
		int color = 0;
		QSCell2003 cell = this.spreadsheet.lookupCell(topLeft, false, this.spreadsheet.getActiveSheetIndex());
		if (cell != null) {
			d cellStyle = cell.getEffectiveStyle();
			if (cellStyle != null) {
				style = cellStyle.k();
				short[] colors = cellStyle.B();
				if (colors != null && cellStyle.v()) {
					color = Color.argb(colors[0], colors[1], colors[2], colors[3]);
				}

			}
		}

		a cellAddress;
		for (; start <= end; start++) {
			cellAddress = new a(minRow, start, this.spreadsheet.getActiveSheetIndex());
			if (this.spreadsheet.hasCell(cellAddress)) {
				short topBorderStyle = 0;
				int topBorderColor = 0;
				QSCell2003 eCell = this.spreadsheet.lookupCell(cellAddress, false, this.spreadsheet.getActiveSheetIndex());
				if (eCell != null) {
					topBorderStyle = eCell.getBorderStyle().getTopBorderStyle();
					topBorderColor = eCell.getBorderColor().getTopBorderColor();
				}

				if (color != topBorderColor || style != topBorderStyle) {
					allAreSame = false;
					break;
				}
			}
		}
		if (!allAreSame) {
			color = -12303292;
			style = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, style, color));
	}

	/**
	 * Checks the left sides down column minColumn from row start to end, with the reference taken
	 * from topLeft and its colour gated by t().
	 */
	private void addLeftEdgeBorder(HashSet<BorderInfo> borders, int start, int end, int minColumn, a topLeft) {

		boolean allAreSame = true;
		short style = 0;
		int color = 0;
		QSCell2003 cell = this.spreadsheet.lookupCell(topLeft, false, this.spreadsheet.getActiveSheetIndex());
		if (cell != null) {
			d cellStyle = cell.getEffectiveStyle();
			if (cellStyle != null) {
				style = cellStyle.i();
				short[] colors = cellStyle.z();
				if (colors != null && cellStyle.t()) {
					color = Color.argb(colors[0], colors[1], colors[2], colors[3]);
				}

			}
		}

		a cellAddress;
		for (; start <= end; start++) {
			cellAddress = new a(start, minColumn, this.spreadsheet.getActiveSheetIndex());

			if (this.spreadsheet.hasCell(cellAddress)) {
				short leftBorderStyle = 0;
				int leftBorderColor = 0;
				QSCell2003 eCell = this.spreadsheet.lookupCell(cellAddress, false, this.spreadsheet.getActiveSheetIndex());
				if (eCell != null) {
					leftBorderStyle = eCell.getBorderStyle().getLeftBorderStyle();
					leftBorderColor = eCell.getBorderColor().getLeftBorderColor();
				}

				if (color != leftBorderColor || style != leftBorderStyle) {
					allAreSame = false;
					break;
				}
			}
		}

		if (!allAreSame) {
			color = -12303292;
			style = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, style, color));
	}

	/**
	 * Inner vertical lines are read as the right sides of columns minCol to maxCol - 1 on each
	 * row. The column loop uses y and stops before maxCol, whose right side addRightEdgeBorder
	 * checks. For columns 2 to 4, columns 2 and 3 are compared.
	 */
	private void addVerticalInnerBorder(HashSet<BorderInfo> borders, int start, int end, int minCol, int maxCol) {
		boolean allAreSame = true;
		short style = 0;
		int color = 0;
		QSCell2003 cell = this.spreadsheet.lookupCell(new a(start, minCol, this.spreadsheet.getActiveSheetIndex()), false,
		        this.spreadsheet.getActiveSheetIndex());
		if (cell != null) {
			d style1 = cell.getEffectiveStyle();
			if (style1 != null) {
				style = style1.j();
				short[] colors = style1.A();
				if (colors != null && style1.u()) {
					color = Color.argb(colors[0], colors[1], colors[2], colors[3]);
				}

			}
		}

		a cellAddress;
		for (; start <= end && allAreSame; ++start) {
			for (int y = minCol; y < maxCol; ++y) {
				cellAddress = new a(start, y, this.spreadsheet.getActiveSheetIndex());
				if (this.spreadsheet.hasCell(cellAddress)) {
					short rightBorderStyle = 0;
					int rightBorderColor = 0;
					QSCell2003 eCell = this.spreadsheet.lookupCell(cellAddress, false, this.spreadsheet.getActiveSheetIndex());
					if (eCell != null) {
						rightBorderStyle = eCell.getBorderStyle().getRightBorderStyle();
						rightBorderColor = eCell.getBorderColor().getRightBorderColor();
					}

					if (color != rightBorderColor || style != rightBorderStyle) {
						allAreSame = false;
						break;
					}
				}
			}
		}

		if (!allAreSame) {
			color = -12303292;
			style = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.VERTICAL, style, color));
	}

	/**
	 * Small accessors for a cell's top border colour and style, shared by the run, grid and row
	 * helpers below.
	 */
	private static int getTopBorderColorOf(QSCell2003 cell) {
		return cell.getBorderColor().getTopBorderColor();
	}

	private static int getTopStyleOf(QSCell2003 cell) {
		return cell.getBorderStyle().getTopBorderStyle();
	}

	/**
	 * The reference is the stored style of column firstColumn, read via k() and B(), with the
	 * colour gated by v(). Rows 1 to sheet.f() - 3 are scanned across the selected columns; row 0
	 * is not compared. Unlike the edge helpers, a cell for which hasCell is false still counts, as
	 * style 0 and colour 0, so against a non-zero reference one absent cell makes the line differ.
	 */
	private void addHorizontalRunBorder(HashSet<BorderInfo> borders, b selectionRange) {
		short style = 0;
		int color = 0;
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		o sheet = this.spreadsheet.getActiveSheet();
		int max = sheet.f() - 3;

		int firstColumn = selectionRange.e();
		int lastColumn = selectionRange.i();

		d columnStyle = sheet.j(firstColumn);

		if (columnStyle != null) {
			style = columnStyle.k();
			final short[] colors = columnStyle.B();
			if (colors != null && columnStyle.v()) {
				color = Color.argb(colors[0], colors[1], colors[2], colors[3]);
			}
		}

		boolean allAreSame = true;

		for (int y = 1; y <= max && allAreSame; ++y) {
			for (int x = firstColumn; x <= lastColumn; ++x) {
				a cellAddress = new a(y, x, sheetIndex);
				int topBorderStyle = 0;
				int topBorderColor = 0;

				if (this.spreadsheet.hasCell(cellAddress)) {
					QSCell2003 eCell = this.spreadsheet.lookupCell(cellAddress, false, sheetIndex);
					if (eCell != null) {
						topBorderStyle = getTopStyleOf(eCell);
						topBorderColor = getTopBorderColorOf(eCell);
					}
				}

				if (color != topBorderColor || style != topBorderStyle) {
					allAreSame = false;
					break;
				}
			}
		}

		if (!allAreSame) {
			color = -12303292;
			style = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL, style, color));
	}

	/**
	 * Vertical counterpart: left sides of columns firstColumn + 1 to lastColumn, from row 0 to
	 * sheet.f() - 3, checked against sheet.j(firstColumn + 1). Absent cells count as 0/0 here too.
	 * For columns 2 to 4, the left sides of columns 3 and 4 are compared.
	 */
	private void addVerticalRunBorder(HashSet<BorderInfo> borders, b selectionRange) {
		int color = 0;
		short style = 0;
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		o sheet = this.spreadsheet.getActiveSheet();
		int max = sheet.f() - 3;

		int firstColumn = selectionRange.e();
		int lastColumn = selectionRange.i();

		d columnStyle = sheet.j(firstColumn + 1);
		if (columnStyle != null) {
			style = columnStyle.i();
			final short[] colors = columnStyle.z();
			if (colors != null && columnStyle.t()) {
				color = Color.argb(colors[0], colors[1], colors[2], colors[3]);
			}
		}

		boolean allAreSame = true;

		for (int y = 0; y <= max && allAreSame; ++y) {
			for (int x = firstColumn + 1; x <= lastColumn; ++x) {
				a cellAddress = new a(y, x, sheetIndex);
				short leftBorderStyle = 0;
				int leftBorderColor = 0;
				if (this.spreadsheet.hasCell(cellAddress)) {
					QSCell2003 eCell = this.spreadsheet.lookupCell(cellAddress, false, sheetIndex);
					if (eCell != null) {
						leftBorderStyle = eCell.getBorderStyle().getLeftBorderStyle();
						leftBorderColor = eCell.getBorderColor().getLeftBorderColor();
					}
				}

				if (color != leftBorderColor || style != leftBorderStyle) {
					allAreSame = false;
					break;
				}
			}
		}

		if (!allAreSame) {
			color = -12303292;
			style = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.VERTICAL, style, color));
	}

	/**
	 * Runs two checks. First, the row styles of rows firstRow + 1 to lastRow are compared with the
	 * first of them; a null row or row style compares as 0/0, and if the first is null the
	 * reference stays 0/0. Only if all of them match are the cells of those rows, in columns 0 to
	 * max, compared by top side, skipping cells for which hasCell is false.
	 */
	private void addHorizontalGridBorder(HashSet<BorderInfo> borders, b selectionRange) {
		o sheet = this.spreadsheet.getActiveSheet();
		int firstRow = selectionRange.d();
		int lastRow = selectionRange.f();

		int max = sheet.x();
		// max is the sheet's x() capped at 254, bounding the column scan below.
		if (max > 254) {
			max = 254;
		}
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		boolean allAreSame = true;
		int firstTopColor = 0;
		short firstTopStyle = 0;

		for (int x = firstRow + 1; x <= lastRow; ++x) {
			m row = sheet.getRow(x);

			short topBorderStyle = 0;
			int topBorderColor = 0;
			if (row != null) {

				d rowStyle = row.getRowStyle();
				if (rowStyle != null) {
					topBorderStyle = rowStyle.k();
					short[] colors = rowStyle.B();
					if (colors != null && rowStyle.v()) {
						topBorderColor = Color.argb(colors[0], colors[1], colors[2], colors[3]);
					}

					if (x == firstRow + 1) {
						firstTopColor = topBorderColor;
						firstTopStyle = topBorderStyle;
					}
				}
			}

			if (firstTopColor != topBorderColor || firstTopStyle != topBorderStyle) {
				allAreSame = false;
				break;
			}
		}

		for (int rowIndex = firstRow + 1; rowIndex <= lastRow && allAreSame; ++rowIndex) {
			for (int col = 0; col <= max; ++col) {

				a cellAddress = new a(rowIndex, col, sheetIndex);

				if (this.spreadsheet.hasCell(cellAddress)) {
					QSCell2003 cell = this.spreadsheet.lookupCell(cellAddress, false, sheetIndex);
					if (cell != null) {
						int topStyle = getTopStyleOf(cell);

						if (firstTopColor != getTopBorderColorOf(cell) || firstTopStyle != topStyle) {
							allAreSame = false;
							break;
						}
					}
				}
			}
		}


		if (!allAreSame) {
			firstTopColor = -12303292;
			firstTopStyle = -1;
		}

		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL, firstTopStyle, firstTopColor));
	}

	/**
	 * The same two-step check, applied to left sides: first the row styles of rows firstRow to
	 * lastRow, then the cells of those rows from column 1 to max, leaving out column 0. Here max
	 * is x() minus 3, capped at 254; if x() is 5, columns 1 and 2 are checked.
	 */
	private void addVerticalGridBorder(HashSet<BorderInfo> borders, b selectionRange) {
		int firstLeftColor = 0;
		short firstLeftStyle = 0;
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		o sheet = this.spreadsheet.getActiveSheet();
		int firstRow = selectionRange.d();
		int lastRow = selectionRange.f();

		int max = sheet.x() - 3;
		if (max > 254) {
			max = 254;
		}

		boolean allAreSame = true;

		for (int y = firstRow; y <= lastRow; ++y) {
			m row = sheet.getRow(y);

			int leftBorderColor = 0;
			short leftBorderStyle = 0;
			if (row != null) {
				d rowStyle = row.getRowStyle();
				if (rowStyle != null) {
					leftBorderStyle = rowStyle.i();
					short[] colors = rowStyle.z();
					if (colors != null && rowStyle.t()) {
						leftBorderColor = Color.argb(colors[0], colors[1], colors[2], colors[3]);
					}

					if (y == firstRow) {
						firstLeftStyle = leftBorderStyle;
						firstLeftColor = leftBorderColor;
					}
				}
			}

			if (firstLeftColor != leftBorderColor || firstLeftStyle != leftBorderStyle) {
				allAreSame = false;
				break;
			}
		}

		for (int rowIndex = firstRow; rowIndex <= lastRow && allAreSame; ++rowIndex) {
			for (int col = 1; col <= max; ++col) {
				a cellAddress = new a(rowIndex, col, sheetIndex);

				if (this.spreadsheet.hasCell(cellAddress)) {
					QSCell2003 cell = this.spreadsheet.lookupCell(cellAddress, false, sheetIndex);
					if (cell != null) {
						short leftBorderStyle = cell.getBorderStyle().getLeftBorderStyle();
						if (firstLeftColor != cell.getBorderColor().getLeftBorderColor() || firstLeftStyle != leftBorderStyle) {
							allAreSame = false;
							break;
						}
					}
				}
			}
		}

		if (!allAreSame) {
			firstLeftColor = -12303292;
			firstLeftStyle = -1;
		}

		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.VERTICAL, firstLeftStyle, firstLeftColor));
	}

	/**
	 * Checks the right sides down column maxColumn from start to end. The reference comes from the
	 * effective style of the first cell via j() and A(), with its colour gated by u(); the loop
	 * variable tl holds each address on that column.
	 */
	private void addRightEdgeBorder(HashSet<BorderInfo> borders, int start, int end, int maxColumn) {

		boolean allAreSame = true;
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		short rightBorderStyle = 0;
		int rightBorderColor = 0;
		QSCell2003 cell = this.spreadsheet.lookupCell(new a(start, maxColumn, sheetIndex), false, sheetIndex);

		if (cell != null) {
			d style = cell.getEffectiveStyle();
			if (style != null) {
				rightBorderStyle = style.j();
				short[] colors = style.A();
				if (colors != null && style.u()) {
					rightBorderColor = Color.argb(colors[0], colors[1], colors[2], colors[3]);
				}

			}
		}

		a tl;
		for (; start <= end; start++) {
			tl = new a(start, maxColumn, sheetIndex);

			if (this.spreadsheet.hasCell(tl)) {
				short rt = 0;
				int rc = 0;
				QSCell2003 eCell = this.spreadsheet.lookupCell(tl, false, sheetIndex);
				if (eCell != null) {
					rt = eCell.getBorderStyle().getRightBorderStyle();
					rc = eCell.getBorderColor().getRightBorderColor();
				}

				if (rightBorderColor != rc || rightBorderStyle != rt) {
					allAreSame = false;
					break;
				}
			}
		}

		if (!allAreSame) {
			rightBorderColor = -12303292;
			rightBorderStyle = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, rightBorderStyle, rightBorderColor));
	}

	/**
	 * The reference is the stored style of column minColumn, read via i() and z(), with the colour
	 * gated by t(). The cells of that column from row 0 to sheet.f() - 3 for which hasCell is true
	 * are then compared by left side, so rows outside the selection are included.
	 */
	private void addLeftEdgeRun(HashSet<BorderInfo> borders, b selectionRange) {
		boolean allAreSame = true;
		int minColumn = selectionRange.e();
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		o sheet = this.spreadsheet.getActiveSheet();
		int firstLeftBotderColor;
		short firstLeftBorderStyle;

		int maxRow = sheet.f() - 3;


		d columnStyle = sheet.j(minColumn);
		if (columnStyle != null) {
			firstLeftBorderStyle = columnStyle.i();
			final short[] colors = columnStyle.z();
			if (colors != null && columnStyle.t()) {
				firstLeftBotderColor = Color.argb(colors[0], colors[1], colors[2], colors[3]);
			} else {
				firstLeftBotderColor = 0;
			}
		} else {
			firstLeftBorderStyle = 0;
			firstLeftBotderColor = 0;
		}
		int row = 0;

		for (; row <= maxRow; row++) {
			a cellAddress = new a(row, minColumn, sheetIndex);

			if (this.spreadsheet.hasCell(cellAddress)) {
				QSCell2003 cell = this.spreadsheet.lookupCell(cellAddress, false, sheetIndex);

				int leftBorderColor = 0;
				short leftBorderStyle = 0;


				if (cell != null) {
					leftBorderStyle = cell.getBorderStyle().getLeftBorderStyle();
					leftBorderColor = cell.getBorderColor().getLeftBorderColor();
				}

				if (firstLeftBotderColor != leftBorderColor || firstLeftBorderStyle != leftBorderStyle) {
					allAreSame = false;
					break;
				}
			}
		}

		if (!allAreSame) {
			firstLeftBotderColor = -12303292;
			firstLeftBorderStyle = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, firstLeftBorderStyle, firstLeftBotderColor));
	}

	/**
	 * Checks the left sides in column 0, not the selection's own first column, for rows minRow to
	 * maxRow. The comparison sits outside the hasCell test, so an absent cell counts as 0/0. If
	 * row minRow has no cell, the reference stays 0/0 and any later bordered cell makes the side
	 * differ.
	 */
	private void addLeftColumnBorder(HashSet<BorderInfo> borders, b selectionRange) {
		short firstLeftBorderStyle = 0;
		int firstLeftBotderColor = 0;

		int minRow = selectionRange.d();
		int maxRow = selectionRange.f();
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		boolean allAreSame = true;

		for (int row = minRow; row <= maxRow; ++row) {
			a cellAddress = new a(row, 0, sheetIndex);

			short leftBorderStyle = 0;
			int leftBorderColor = 0;
			QSCell2003 cell;
			if (this.spreadsheet.hasCell(cellAddress) && (cell = this.spreadsheet.getCell(cellAddress, false, sheetIndex)) != null) {

				leftBorderStyle = cell.getBorderStyle().getLeftBorderStyle();
				leftBorderColor = cell.getBorderColor().getLeftBorderColor();

				if (row == minRow) {
					firstLeftBorderStyle = leftBorderStyle;
					firstLeftBotderColor = leftBorderColor;
				}
			}

			if (firstLeftBotderColor != leftBorderColor || firstLeftBorderStyle != leftBorderStyle) {
				allAreSame = false;
				break;
			}
		}

		if (!allAreSame) {
			firstLeftBotderColor = -12303292;
			firstLeftBorderStyle = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, firstLeftBorderStyle, firstLeftBotderColor));
	}

	/**
	 * Checks the top sides on row 0 across the selected columns. The reference comes from the
	 * first column, and absent cells count as 0/0. The style is held in an int and cast to short
	 * for the result.
	 */
	private void addTopRowBorder(HashSet<BorderInfo> borders, b selectionRange) {
		int minColumn = selectionRange.e();
		int maxColumn = selectionRange.i();
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		boolean allAreSame = true;
		int firstTopBorderStyle = 0;
		int firstTopBorderColor = 0;
		for (int col = minColumn; col <= maxColumn; col++) {
			a cellAddress = new a(0, col, sheetIndex);

			int topBorderStyle = 0;
			int topBorderColor = 0;
			QSCell2003 cell;
			if (this.spreadsheet.hasCell(cellAddress) && (cell = this.spreadsheet.lookupCell(cellAddress, false, sheetIndex)) != null) {

				topBorderStyle = getTopStyleOf(cell);
				topBorderColor = getTopBorderColorOf(cell);
				if (col == minColumn) {
					firstTopBorderStyle = topBorderStyle;
					firstTopBorderColor = topBorderColor;
				}
			}
			if (firstTopBorderColor != topBorderColor || firstTopBorderStyle != topBorderStyle) {
				allAreSame = false;
				break;
			}
		}

		if (!allAreSame) {
			firstTopBorderColor = -12303292;
			firstTopBorderStyle = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, (short) firstTopBorderStyle, firstTopBorderColor));
	}

	/**
	 * The reference is the row style of selection.d(), read via k() and B(), with the colour gated
	 * by v(). Cells on that row from the selection's first column to activeSheet.x(), inclusive,
	 * are then compared by top side, skipping cells for which hasCell is false.
	 */
	private void addTopEdgeRun(HashSet<BorderInfo> borders, b selectionRange) {
		int firstTopBorderColor = 0;
		short firstTopBorderStyle = 0;
		boolean allAreSame;
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		int firstColumn = selectionRange.e();
		allAreSame = true;

		int x = firstColumn;

		o activeSheet = this.spreadsheet.getActiveSheet();

		int maxColumn = activeSheet.x();

		int row = selectionRange.d();

		m rowObject = activeSheet.getRow(row);

		if (rowObject != null) {
			d rowStyle = rowObject.getRowStyle();
			if (rowStyle != null) {
				firstTopBorderStyle = rowStyle.k();
				short[] colors = rowStyle.B();
				if (colors != null && rowStyle.v()) {
					firstTopBorderColor = Color.argb(colors[0], colors[1], colors[2], colors[3]);
				}

			}
		}

		for (int col = x; col <= maxColumn; col++) {

			a cellAddress = new a(row, col, sheetIndex);
			if (this.spreadsheet.hasCell(cellAddress)) {
				int topCellColor = 0;
				short topCellStyle = 0;


				QSCell2003 cell = this.spreadsheet.lookupCell(cellAddress, false, sheetIndex);

				if (cell != null) {
					topCellStyle = cell.getBorderStyle().getTopBorderStyle();
					topCellColor = cell.getBorderColor().getTopBorderColor();
				}

				if (firstTopBorderColor != topCellColor || firstTopBorderStyle != topCellStyle) {
					allAreSame = false;
					break;
				}
			}
		}

		if (!allAreSame) {
			firstTopBorderColor = -12303292;
			firstTopBorderStyle = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, firstTopBorderStyle, firstTopBorderColor));

	}

	/**
	 * Uses column styles only, with no cells. Each column's l()/C() pair, with the colour gated by
	 * w(), is compared with the first column's pair. A null column style counts as 0/0, and if the
	 * first column's style is null the reference stays 0/0.
	 */
	private void addBottomEdgeRun(HashSet<BorderInfo> borders, b selectionRange) {
		int firstBottomBotderColor = 0;
		short firstBottomBorderStyle = 0;

		boolean allAreSame = true;

		int minColumn = selectionRange.e();
		int maxColumn = selectionRange.i();

		o activeSheet = this.spreadsheet.getActiveSheet();

		for (int x = minColumn; x <= maxColumn; ++x) {
			short bottomBorderStyle = 0;
			int bottomBorderColor = 0;
			d columnStyle = activeSheet.j(x);
			if (columnStyle != null) {
				bottomBorderStyle = columnStyle.l();
				short[] colors = columnStyle.C();
				if (colors != null && columnStyle.w()) {
					bottomBorderColor = Color.argb(colors[0], colors[1], colors[2], colors[3]);
				}

				if (x == minColumn) {
					firstBottomBorderStyle = bottomBorderStyle;
					firstBottomBotderColor = bottomBorderColor;
				}
			}

			if (firstBottomBotderColor != bottomBorderColor || firstBottomBorderStyle != bottomBorderStyle) {
				allAreSame = false;
				break;
			}
		}

		if (!allAreSame) {
			firstBottomBotderColor = -12303292;
			firstBottomBorderStyle = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, firstBottomBorderStyle, firstBottomBotderColor));
	}

	/**
	 * The reference is the row style of selection.f(), read via l() and C(). Cells on that row
	 * from minColumn to activeSheet.x() are then compared by bottom side, skipping cells for which
	 * hasCell is false.
	 */
	private void addBottomRowBorder(HashSet<BorderInfo> borders, b selectionRange) {
		int firstBottomBotderColor = 0;
		short firstBottomBorderStyle = 0;

		int minColumn = selectionRange.e();
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		o activeSheet = this.spreadsheet.getActiveSheet();
		int bottom = selectionRange.f();
		int maxColumn = activeSheet.x();
		boolean allAreSame = true;

		m rowObject = activeSheet.getRow(bottom);

		if (rowObject != null) {

			d rowStyle = rowObject.getRowStyle();
			if (rowStyle != null) {
				firstBottomBorderStyle = rowStyle.l();
				short[] colors = rowStyle.C();
				if (colors != null && rowStyle.w()) {
					firstBottomBotderColor = Color.argb(colors[0], colors[1], colors[2], colors[3]);
				}

			}
		}

		for (int col = minColumn; col <= maxColumn; col++) {
			a cellAddress = new a(bottom, col, sheetIndex);

			if (this.spreadsheet.hasCell(cellAddress)) {
				int bottomCellColor = 0;
				short bottomCellStyle = 0;

				QSCell2003 cell = this.spreadsheet.lookupCell(cellAddress, false, sheetIndex);

				if (cell != null) {
					bottomCellStyle = cell.getBorderStyle().getBottomBorderStyle();
					bottomCellColor = cell.getBorderColor().getBottomBorderColor();
				}

				if (firstBottomBotderColor != bottomCellColor || firstBottomBorderStyle != bottomCellStyle) {
					allAreSame = false;
					break;
				}
			}
		}

		if (!allAreSame) {
			firstBottomBotderColor = -12303292;
			firstBottomBorderStyle = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, firstBottomBorderStyle, firstBottomBotderColor));
	}

	/**
	 * Right-side counterpart of addLeftEdgeRun for column lastColumn: the reference comes from
	 * that column's stored style via j() and A(), then rows 0 to sheet.f() - 3 are scanned.
	 */
	private void addRightEdgeRun(HashSet<BorderInfo> borders, b selectionRange) {
		boolean allAreSame = true;
		int lastColumn = selectionRange.i();
		int sheetIndex = this.spreadsheet.getActiveSheetIndex();
		o activeSheet = this.spreadsheet.getActiveSheet();
		int max = activeSheet.f() - 3;
		d columnStyle = activeSheet.j(lastColumn);
		short firstRightBorderStyle;
		int firstRightBotderColor;
		if (columnStyle != null) {
			firstRightBorderStyle = columnStyle.j();
			final short[] colors = columnStyle.A();
			if (colors != null && columnStyle.u()) {
				firstRightBotderColor = Color.argb(colors[0], colors[1], colors[2], colors[3]);
			} else {
				firstRightBotderColor = 0;
			}
		} else {
			firstRightBorderStyle = 0;
			firstRightBotderColor = 0;
		}

		for (int row = 0; row <= max; ++row) {
			a cellAddress = new a(row, lastColumn, sheetIndex);

			if (this.spreadsheet.hasCell(cellAddress)) {
				short rightCellStyle = 0;
				int rightCellColor = 0;
				QSCell2003 cell = this.spreadsheet.lookupCell(cellAddress, false, sheetIndex);

				if (cell != null) {
					rightCellStyle = cell.getBorderStyle().getRightBorderStyle();
					rightCellColor = cell.getBorderColor().getRightBorderColor();
				}

				if (firstRightBotderColor != rightCellColor || firstRightBorderStyle != rightCellStyle) {
					allAreSame = false;
					break;
				}
			}
		}
		if (!allAreSame) {
			firstRightBotderColor = -12303292;
			firstRightBorderStyle = -1;
		}
		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, firstRightBorderStyle, firstRightBotderColor));
	}

	/**
	 * Uses row styles only: the j()/A() pair of each row from minRow to maxRow is compared with
	 * the first row's pair, and a missing row or style counts as 0/0. The while loop advances row
	 * only after a match and stops past maxRow or at the first mismatch.
	 */
	private void addRightColumnBorder(HashSet<BorderInfo> borders, b selectionRange) {
		short firstRightBorderStyle = 0;
		int firstRightBotderColor = 0;
		int minRow = selectionRange.d();
		int maxRow = selectionRange.f();

		o activeSheet = this.spreadsheet.getActiveSheet();
		this.spreadsheet.getMaxColumns();
		boolean allAreSame = true;
		int row = minRow;

		while (true) {
			short rightBorderStyle;
			int rightBorderColor;

			if (row > maxRow) {
				break;
			}

			m rowObject = activeSheet.getRow(row);

			rightBorderStyle = 0;
			rightBorderColor = 0;

			if (rowObject != null) {
				d rowStyle = rowObject.getRowStyle();
				if (rowStyle != null) {
					rightBorderStyle = rowStyle.j();
					short[] colors = rowStyle.A();
					if (colors != null && rowStyle.u()) {
						rightBorderColor = Color.argb(colors[0], colors[1], colors[2], colors[3]);
					}

					if (row == minRow) {
						firstRightBorderStyle = rightBorderStyle;
						firstRightBotderColor = rightBorderColor;
					}
				}
			}

			if (firstRightBotderColor != rightBorderColor || firstRightBorderStyle != rightBorderStyle) {
				allAreSame = false;
				break;
			} else {
				++row;
			}
		}

		if (!allAreSame) {
			firstRightBotderColor = -12303292;
			firstRightBorderStyle = -1;
		}

		borders.add(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, firstRightBorderStyle, firstRightBotderColor));
	}

	/**
	 * Adds the four entries as passed. The target is a HashSet, so whether two equal entries
	 * collapse into one depends on BorderInfo's equals and hashCode.
	 */
	private static void addAll(HashSet<BorderInfo> borders, BorderInfo leftRight, BorderInfo rightRight, BorderInfo topBorder, BorderInfo bottomBorder) {

		borders.add(leftRight);
		borders.add(rightRight);
		borders.add(topBorder);
		borders.add(bottomBorder);
	}
}
