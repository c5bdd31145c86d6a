/*
 * Connects a sheet cell to an XPOI workbook cell: it turns the cell's content into display text by
 * type and writes font, number format, fill, margin and wrap changes back. Most setters create the
 * workbook cell when it is missing, and the style setters build a new style from the current one
 * with workbook.createCellStyle, register it with addCellStyle and give the returned index to the
 * cell. Border colors come from the cell's style or else the row's style, and font and wrap
 * changes may recompute the row height.
 */
package com.qo.android.quicksheet;

import android.graphics.Color;

import com.qo.android.quicksheet.utils.RowHeightUtils;
import com.qo.logger.Logger2;

import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.g;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFill;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIInlineString;
import org.apache.poi.xssf.usermodel.XPOIPatternFill;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.apache.poi.xssf.usermodel.XPOICell;

public final class XssfCell extends QSCell2003
{

	public XssfCell(int row, int column, float zoom, org.apache.poi.ssf.o sheet, org.apache.poi.ssf.p workbook,
			boolean partof)
	{
		super(row, column, zoom, sheet, workbook, null, null, partof);
	}



	public XssfCell(org.apache.poi.ssf.b_2 cell, float zoom, org.apache.poi.ssf.o sheet, org.apache.poi.ssf.p workbook)
	{
		super(cell, zoom, sheet, workbook);
	}



	@Override
	public final d getCellStyle()
	{
		return cell != null && cell.D() != null ? cell.D() : null;
	}



	/**
	 * Empty cells, or a missing cell or style, give an empty string; each type picks its own text
	 * source, and any exception is logged and also yields an empty string.
	 */
	@Override
	public final String getDisplayText()
	{
		org.apache.poi.ssf.b_2 theCell = getCell();
		d theStyle = getCellStyle();

		String result = "";

		if (isEmpty() == false && theCell != null && theStyle != null)
		{
			int type = theCell.h();
			String numberFormat = theStyle.d();

			String workText;
			try
			{
				if (type == 0)
				{
					// Dates and formats containing "%" go through the data formatter; other numbers go through
					// formatNumber.
					if (HSSFDateUtil.a(theCell.D().c(), theCell.D().d()) || numberFormat.indexOf("%") != -1)
					{
						workText = theCell.B().c(theCell);
					}
					else
					{
						workText = formatNumber(theCell.o());
					}
				}
				else if (type == 1)
				{
					workText = theCell.q();
				}
				else if (type == 2)
				{
					String preText = String.valueOf(theCell.m());
					// The text is the value of m() after "=", or just "=" when that value is
					// empty.
					workText = preText.length() != 0 ? "=".concat(preText) : new String("=");
				}
				else if (type == 3)
				{
					workText = theCell.q();
				}
				else if (type == 4)
				{
					// Type 4 shows A() unless the cell is an XPOICell with a formula, in which
					// case m() after "=" is shown as for type 2.
					theCell.q();
					workText = theCell.A();
					if (theCell instanceof XPOICell && ((XPOICell) theCell).getFormula() != null)
					{
						String preText = String.valueOf(((XPOICell) theCell).m());
						workText = preText.length() != 0 ? "=".concat(preText) : new String("=");
					}
				}
				else if (type == 5)
				{
					String preText = String.valueOf(theCell.m());
					workText = preText.length() != 0 ? "=".concat(preText) : new String("=");
				}
				else
				{
					// Any other type shows its number, e.g. "type=7".
					workText = new StringBuilder(16).append("type=").append(type).toString();
				}
			}
			catch (Exception e)
			{
				Logger2.error(e);
				workText = "";
			}
			result = workText;
		}
		return result;
	}



	@Override
	protected final void resolveBorderColors()
	{
		// All four colors are cleared first, so an early return or a missing row style leaves 0
		// rather than a previous value.
		borderColor.leftBorderColor = 0;
		borderColor.topBorderColor = 0;
		borderColor.rightBorderColor = 0;
		borderColor.bottomBorderColor = 0;

		if (sheet == null || cell == null)
		{
			return;
		}

		org.apache.poi.xssf.usermodel.CellStyle style = (org.apache.poi.xssf.usermodel.CellStyle) getEffectiveStyle();

		// The cell's own style borders are used only when its y() differs from the sheet's default
		// style index; otherwise the row style's borders apply, if the row and its style exist.
		boolean isOnlyStyleInWorkbook = style != null && style.y() != sheet.getDefaultStyleIndex();
		if (isOnlyStyleInWorkbook)
		{

			borderColor.leftBorderColor = getBorderColor(style.getLeftBorder());
			borderColor.rightBorderColor = getBorderColor(style.getRightBorder());
			borderColor.topBorderColor = getBorderColor(style.getTopBorder());
			borderColor.bottomBorderColor = getBorderColor(style.getBottomBorder());
		}
		else
		{

			org.apache.poi.ssf.m row = sheet.getRow(this.row);
			if (row != null)
			{
				org.apache.poi.xssf.usermodel.CellStyle rowStyle = (org.apache.poi.xssf.usermodel.CellStyle) row.getRowStyle();
				if (rowStyle != null)
				{
					borderColor.leftBorderColor = getBorderColor(rowStyle.getLeftBorder());
					borderColor.rightBorderColor = getBorderColor(rowStyle.getRightBorder());
					borderColor.topBorderColor = getBorderColor(rowStyle.getTopBorder());
					borderColor.bottomBorderColor = getBorderColor(rowStyle.getBottomBorder());
				}
			}
		}
	}



	private static int getBorderColor(org.apache.poi.ssf.StyleSource border)
	{
		int color = 0;
		if (border != null)
		{
			g palette = border.getColor();
			if (palette != null)
			{
				// The first four entries of c() are passed to toArgb in order; a missing border or
				// color gives 0.
				short[] paletteIndexedColors = palette.c();
				color = toArgb(paletteIndexedColors[0], paletteIndexedColors[1], paletteIndexedColors[2],
						paletteIndexedColors[3]);
			}
		}
		return color;
	}



	/**
	 * Builds the new font in three layers: a copy of the effective style's font, or of the cell's
	 * own style when none, then the entry for this cell in cells, then only the properties listed
	 * in affectedProps taken from sentFont, so the last layer wins.
	 */
	@Override
	public final void applyFont(IFont sentFont, Set<IFont.AFFECTED_PROPS> affectedProps, Map<QSCell2003, IFont> cells)
	{
		boolean isRowLocked = false;

		if (cell == null)
		{
			cell = createCell(row, column, sheet);
		}

		if (cell != null)
		{
			IFont theFont;
			d theStyle;

			theStyle = getEffectiveStyle();
			if (theStyle == null)
			{
				theStyle = cell.D();
			}

			theFont = new XPOIFont((XPOIFont) theStyle.a(workbook));

			// A new style built from theStyle is registered and its index given to the cell
			// through b() before the font is set on cell.D() below.
			d something = workbook.createCellStyle(theStyle);
			int fromSomething = workbook.addCellStyle(something);
			cell.b(fromSomething);

			if (cells != null)
			{
				if (cells.get(this) != null && cells.get(this).k() == 700)
				{
					((XPOIFont) theFont).a(true);
				}
				if (cells.get(this) != null && cells.get(this).g())
				{
					((XPOIFont) theFont).b(true);
				}
				if (cells.get(this) != null && cells.get(this).m() != 0)
				{
					((XPOIFont) theFont).e(true);
				}
				if (cells.get(this) != null && cells.get(this).h())
				{
					((XPOIFont) theFont).a_(true);
				}
				if (cells.get(this) != null && cells.get(this).c() != null)
				{
					((XPOIFont) theFont).a(cells.get(this).c());
				}
				if (cells.get(this) != null)
				{
					((XPOIFont) theFont).a((double) cells.get(this).f());

					XPOIColor c = new XPOIColor((short) Color.alpha(cells.get(this).a(getWorkbook())),
							(short) Color.red(cells.get(this).a(getWorkbook())),
							(short) Color.green(cells.get(this).a(getWorkbook())),
							(short) Color.blue(cells.get(this).a(getWorkbook())));
					((XPOIFont) theFont).a(c);
				}
			}

			// Bold is set here from k() != 400 while the cells entry uses k() == 700; e.g. a
			// sentFont with k() of 600 turns bold on here but would not from the map.
			if (affectedProps.contains(IFont.AFFECTED_PROPS.BOLD))
			{
				((XPOIFont) theFont).a(sentFont.k() != 400);
			}

			if (affectedProps.contains(IFont.AFFECTED_PROPS.ITALIC))
			{
				((XPOIFont) theFont).b(sentFont.g());
			}

			if (affectedProps.contains(IFont.AFFECTED_PROPS.FONTFACE))
			{
				((XPOIFont) theFont).a(sentFont.c());
			}
			if (affectedProps.contains(IFont.AFFECTED_PROPS.FONTSIZE))
			{
				((XPOIFont) theFont).a((double) sentFont.f());
			}
			if (affectedProps.contains(IFont.AFFECTED_PROPS.STRIKE))
			{
				((XPOIFont) theFont).a_(sentFont.h());
			}
			if (affectedProps.contains(IFont.AFFECTED_PROPS.UNDERLINE))
			{
				((XPOIFont) theFont).e(sentFont.m() != 0);
			}
			if (affectedProps.contains(IFont.AFFECTED_PROPS.FONTCOLOR))
			{
				((XPOIFont) theFont).a(((XPOIFont) sentFont).o());
			}
			cell.D().a(theFont);

			// A cell without inline rich text gets one holding its q() text, so the single-run
			// rebuild below has text to copy.
			if (((XPOICell) cell).getInlineString() == null)
			{
				String cellText = "";
				cellText = cell.q();
				XPOIInlineString rt = new XPOIInlineString();
				((XPOICell) cell).setInlineString(rt);
				((XPOICell) cell).getInlineString().setText(cellText);
			}

			// The rich text is replaced by a single run that carries the final font over the text
			// of the old inline string.
			XPOIInlineString rt = ((XPOICell) cell).getInlineString();
			if (rt != null)
			{
				XPOIInlineString rt1 = new XPOIInlineString();
				XPOIRichTextRun runText = new XPOIRichTextRun();
				{
					XPOIRunProperties rp = new XPOIRunProperties();
					// The run properties mirror the final font; underline becomes "single" when
					// m() is not 0 and an empty string otherwise.
					rp.a(theFont.k() != 400);
					rp.b(theFont.g());
					String value = "";
					if (theFont.m() != 0)
					{
						value = "single";
					}
					rp.b(value);
					rp.a_(theFont.h());
					rp.a(theFont.c());
					rp.a((double) theFont.f());
					rp.a(((XPOIFont) theFont).o());

					runText.a(rp);
					runText.setText(rt.getText());
				}
				rt1.addRichTextRun(runText);
				rt1.rebuildText();

				((XPOICell) cell).setInlineString(rt1);
			}
			final org.apache.poi.ssf.m row2 = sheet.getRow(row);

			if (row2 != null)
			{
				int maxColumnIndex = row2.getLastCellNum();
				// The scan stops at the first cell in the row whose style has f() true, and that
				// flag is passed to adjustRowHeight.
				for (int colSt = 0; colSt < maxColumnIndex; colSt++)
				{
					org.apache.poi.ssf.b_2 cell0 = row2.getCell(colSt);
					if (cell0 != null && cell0.D() != null && cell0.D().f())
					{
						isRowLocked = true;
						break;
					}
				}
			}
			// Rows with a custom height keep it; only other rows are resized for the new font.
			if (row2 != null && row2.isCustomHeight() == false)
			{
				adjustRowHeight(theFont, row2, isRowLocked);
			}
		}
	}



	@Override
	public final void setNumberFormat(String value)
	{
		// A null format is only logged; otherwise a missing cell is created before f(value) is
		// applied.
		if (value == null)
		{
			Logger2.warning("QSCell2007.refreshNumberFormat: input parameter is null!");
		}
		else
		{

			if (cell == null)
			{
				cell = createCell(row, column, sheet);
			}

			cell.f(value);
		}
	}



	@Override
	public final void setFillColorIndex(int colorIndex)
	{
		// Unlike the other setters, no cell is created here, so the call does nothing for a
		// missing cell.
		if (cell != null)
		{
			// colorIndex is split as an ARGB int; e.g. 0xFFFF0000 gives alpha 255, red 255, green
			// 0, blue 0.
			XPOIColor fillColorRGB = new XPOIColor((short) Color.alpha(colorIndex), (short) Color.red(colorIndex),
					(short) Color.green(colorIndex), (short) Color.blue(colorIndex));
			org.apache.poi.xssf.usermodel.CellStyle oldStyle = (org.apache.poi.xssf.usermodel.CellStyle) getEffectiveStyle();
			d newStyle = workbook.createCellStyle(oldStyle);
			XPOIFill xpoiFill = new XPOIFill();
			XPOIPatternFill fillPattern = xpoiFill.d();
			// 0 clears the pattern and sets fill id 0 on the style instead of filling.
			if (colorIndex == 0)
			{
				fillPattern.setNoFill();
				((org.apache.poi.xssf.usermodel.CellStyle) newStyle).setFillId(0);
			}
			else if (fillPattern != null)
			{
				fillPattern.setBackgroundColor(fillColorRGB);
				fillPattern.setForegroundColor(fillColorRGB);
			}
			((org.apache.poi.xssf.usermodel.CellStyle) newStyle).setFill(xpoiFill);
			int formatNo = workbook.addCellStyle(newStyle);
			cell.c(formatNo);
			// The cell's border and background colors are resolved again so they reflect the new
			// style at once.
			resolveBorderColors();
			resolveBackgroundColor();
		}
	}



	@Override
	public final void setMargins(short topMargin, short leftMargin)
	{

		if (cell == null)
		{
			cell = createCell(row, column, sheet);
		}

		if (cell != null)
		{
			d theStyle, newStyle;

			// The copy starts from the cell's own style, D(), not the effective style used by
			// setWrapped and setFillColorIndex.
			theStyle = cell.D();
			newStyle = workbook.createCellStyle(theStyle);
			newStyle.b(topMargin);
			newStyle.c(leftMargin);
			((org.apache.poi.xssf.usermodel.CellStyle) newStyle).setApplyAlignment(true);
			newStyle.d((short) 0);
			int formatCell = workbook.addCellStyle(newStyle);
			cell.c(formatCell);
		}
	}



	@Override
	public final void setWrapped(SheetController2 quicksheet, boolean truth)
	{

		if (cell == null)
		{
			cell = createCell(row, column, sheet);
		}

		if (cell != null)
		{
			d oldStyle = getEffectiveStyle();
			d newStyle = workbook.createCellStyle(oldStyle);
			newStyle.a(truth);
			((org.apache.poi.xssf.usermodel.CellStyle) newStyle).setApplyAlignment(true);
			newStyle.d((short) 0);
			int formatCell = workbook.addCellStyle(newStyle);
			cell.c(formatCell);
			// Row height is recomputed for the wrap change only when both workbook and sheet are
			// set.
			if (workbook != null && sheet != null)
			{
				RowHeightUtils.adjustRowHeight(quicksheet, workbook.getActiveSheetIndex(), sheet.getRow(row), zoom);
			}
		}
	}
}
