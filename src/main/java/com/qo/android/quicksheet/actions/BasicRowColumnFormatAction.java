/*
 * Base for undoable format actions that act on whole rows or columns of one sheet. The constructor
 * fixes a range from the current selection type, and toJson and restoreState carry that range and
 * the sheet index under the keys firstRow, firstCol, lastRow, lastCol and sheetIndex. Subclasses
 * call applyColumnFormat or applyRowFormat. These walk the affected cells and pass each one, plus
 * the cell just outside the range edges, to applyFormatToCell. fontToJson and jsonToFont convert
 * fonts to and from JSON, choosing the colour encoding by the workbook's type, so the two must
 * stay in step.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.actions.util.JSONUtilityClass;

import java.util.Iterator;

import org.apache.poi.ssf.IFont;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicRowColumnFormatAction implements Undoable
{
	/**
	 * Sheet the range lives on; both apply methods use it to fetch the sheet and to build every
	 * cell address.
	 */
	protected int sheetIndex;
	/**
	 * Target range; hashCode and equals compare it together with sheetIndex.
	 */
	protected org.apache.poi.ss.util.b range;
	/**
	 * Transient and not part of toJson's output; the no-argument constructor used before
	 * restoreState takes it from ActionsFactory.getInstance().
	 */
	protected transient ActionsFactory actionsFactory;
	/**
	 * Reported by isFinished; nothing in this class sets it to true.
	 */
	protected transient boolean executed = false;

	public BasicRowColumnFormatAction()
	{
		actionsFactory = ActionsFactory.getInstance();
	}

	/**
	 * The selection type is read up to three times. Type 2 or 0 copies r as is, 3 and 4 widen it,
	 * and any other type leaves range null, a case hashCode and equals allow for.
	 */
	protected BasicRowColumnFormatAction(ActionsFactory factory, final org.apache.poi.ss.util.b r, final int index)
	{
		actionsFactory = factory;

		if (factory.getSelection().getSelectionType() == 2 || factory.getSelection().getSelectionType() == 0)
		{
			range = new org.apache.poi.ss.util.b(r);
		}

		// Row and column selections are widened to the whole rows or columns.
		else if (factory.getSelection().getSelectionType() == 3)
		{
			// In the argument order restoreState uses, this keeps r's row bounds and spans columns
			// 0 to b.a_3; r.j() is passed through as the fifth argument.
			range = new org.apache.poi.ss.util.b(r.d(), 0, r.f(), org.apache.poi.ss.util.b.a_3, r.j());
		}

		else if (factory.getSelection().getSelectionType() == 4)
		{
			// Likewise this keeps r's column bounds and spans rows 0 to b.b_3.
			range = new org.apache.poi.ss.util.b(0, r.e(), org.apache.poi.ss.util.b.b_3, r.i(), r.j());
		}

		sheetIndex = index;
	}

	/*
	 * (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#restoreState(org.json.JSONObject)
	 */
	@Override
	public void restoreState(final JSONObject jsonObject) throws JSONException
	{
		// Keys missing from the object, or a null object, leave these at 0, so the range is
		// rebuilt with all four bounds 0 on the current sheetIndex.
		int firstColumn = 0;
		int lastColumn = 0;
		int firstRow = 0;
		int lastRow = 0;

		if (jsonObject != null)
		{
			if (jsonObject.has("sheetIndex"))
			{
				sheetIndex = jsonObject.getInt("sheetIndex");
			}
			if (jsonObject.has("firstCol"))
			{
				firstColumn = jsonObject.getInt("firstCol");
			}

			if (jsonObject.has("lastCol"))
			{
				lastColumn = jsonObject.getInt("lastCol");
			}
			if (jsonObject.has("firstRow"))
			{
				firstRow = jsonObject.getInt("firstRow");
			}
			if (jsonObject.has("lastRow"))
			{
				lastRow = jsonObject.getInt("lastRow");
			}
		}
		range = new org.apache.poi.ss.util.b(firstRow, firstColumn, lastRow, lastColumn, sheetIndex);
	}

	/*
	 * (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#toJson()
	 */
	@Override
	public JSONObject toJson() throws JSONException
	{
		final JSONObject jsonObject = new JSONObject();
		// These keys match the ones restoreState reads, so a round trip rebuilds the same range;
		// no actionId is written here.
		jsonObject.put("sheetIndex", sheetIndex);
		jsonObject.put("firstCol", range.e());
		jsonObject.put("lastCol", range.i());
		jsonObject.put("firstRow", range.d());
		jsonObject.put("lastRow", range.f());
		return jsonObject;
	}

	/**
	 * Apply column format
	 */
	protected final void applyColumnFormat()
	{
		// If getSheetAt returns null the method does nothing.
		final org.apache.poi.ssf.o activeSheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
		final int firstCol = range.e();
		final int lastCol = range.i();
		if (activeSheet != null)
		{
			// Only rows the iterator yields are visited, and only those with a row style whose y()
			// differs from the sheet's default style index; rows without their own style are left
			// alone.
			final Iterator<org.apache.poi.ssf.m> itr = activeSheet.rowIterator();
			while (itr.hasNext())
			{
				final org.apache.poi.ssf.m row = itr.next();
				if (row != null && row.getRowStyle() != null && row.getRowStyle().y() != activeSheet.getDefaultStyleIndex())
				{
					// Example: with the range spanning columns 2 to 4, each qualifying row
					// restyles its non-merged cells at columns 1, 2, 3, 4 and 5. With firstCol 0,
					// Math.max clamps the left neighbour to column 0, so that cell is restyled
					// twice.
					for (int col = firstCol; col <= lastCol; col++)
					{
						final org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(row.getRowNum(), col, sheetIndex);
						// Merged cells get no new style here.
						if (!actionsFactory.getSelection().isMergedCell(address))
						{
							// At the first and last column the cell beside the range is restyled
							// too, once per visited row, so shared borders match.
							if (col == firstCol)
							{
								applyFormatToCell(new org.apache.poi.ss.util.a(address.a(), Math.max(0, address.b() - 1), address.c()));
							}
							applyFormatToCell(address);
							if (col == lastCol)
							{
								applyFormatToCell(new org.apache.poi.ss.util.a(address.a(), address.b() + 1, address.c()));
							}
						}
						// Evaluated for every column of a qualifying row, merged or not, and only
						// while range.c() is false.
						if (actionsFactory.getActiveSheet().hasMergedRange(address) && !range.c())
						{
							actionsFactory.getSheetController().isCellInRange(address, range);
						}
					}
				}
			}
		}
	}

	/**
	 * Gives the cell its own copy of its effective style.
	 */
	private void applyFormatToCell(org.apache.poi.ss.util.a address)
	{
		final QSCell2003 acell = actionsFactory.getSelection().getCell(address, true, sheetIndex);
		final org.apache.poi.ssf.d acstyle = acell.getEffectiveStyle();
		// Every call asks the workbook to create and add a style built from the cell's effective
		// style, then points the cell at the returned index through b().
		final org.apache.poi.ssf.d astyle = actionsFactory.getSelection().getWorkbook().createCellStyle(acstyle);
		astyle.a(acstyle);
		final int index = actionsFactory.getSelection().getWorkbook().addCellStyle(astyle);
		acell.getCell().b(index);
	}

	/**
	 * Apply row format
	 */
	protected final void applyRowFormat()
	{
		final org.apache.poi.ssf.o activeSheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
		// Columns 0 through x() are scanned; if x() returns 5, six columns are checked for each
		// row of the range.
		final int maxColumnIndex = activeSheet.x() + 1;
		final int firstRow = range.d();
		final int lastRow = range.f();
		for (int colIndex = 0; colIndex < maxColumnIndex; colIndex++)
		{
			for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++)
			{
				final org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(rowIndex, colIndex, sheetIndex);
				// Only columns where j(colIndex) is non-null and whose column style index differs
				// from the sheet default are touched.
				if (activeSheet.j(colIndex) != null && activeSheet.getColumnStyleIndex(colIndex) != activeSheet.getDefaultStyleIndex())
				{
					final org.apache.poi.ssf.m selectedRow = activeSheet.getRow(address.a());
					// True when the row or the cell at this address does not exist, so only
					// missing cells are styled here; cells already present at the address are
					// skipped.
					if ((selectedRow == null ? false : selectedRow.getCell(address.b()) == null ? false : true) == false)
					{
						// At the top and bottom rows the cell beside the range is restyled too, so
						// shared borders match.
						if (rowIndex == firstRow)
						{
							// Example: for a range of only row 3, a qualifying column with no cell
							// at row 3 gets rows 2, 3 and 4 restyled; at row 0 the upper neighbour
							// is clamped to row 0.
							applyFormatToCell(new org.apache.poi.ss.util.a(Math.max(0, address.a() - 1), address.b(), address.c()));
						}
						applyFormatToCell(address);
						if (rowIndex == lastRow)
						{
							applyFormatToCell(new org.apache.poi.ss.util.a(address.a() + 1, address.b(), address.c()));
						}
					}
					if (actionsFactory.getActiveSheet().hasMergedRange(address) && !range.c())
					{
						actionsFactory.getSheetController().isCellInRange(address, range);
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#isFinished()
	 */
	@Override
	public final boolean isFinished()
	{
		return executed;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Hash uses only sheetIndex and range, matching equals; executed and actionsFactory are
		// ignored.
		result = prime * result + sheetIndex;
		result = prime * result + (range == null ? 0 : range.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Requires an exact class match, so two different subclasses over the same range are not
		// equal.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final BasicRowColumnFormatAction other = (BasicRowColumnFormatAction) obj;
		if (sheetIndex != other.sheetIndex)
		{
			return false;
		}
		if (range == null)
		{
			if (other.range != null)
			{
				return false;
			}
		}
		else if (!range.equals(other.range))
		{
			return false;
		}
		return true;
	}

	protected final JSONObject fontToJson(final IFont font) throws JSONException
	{
		final JSONObject jsonobject = new JSONObject();

		// fontBold is true only when k() equals 700, and fontUnderline only when m() equals 1.
		// Other values collapse to false, so jsonToFont gets back only the booleans.
		jsonobject.put("fontBold", font.k() == 700 ? true : false);
		jsonobject.put("fontItalic", font.g());
		jsonobject.put("fontUnderline", font.m() == 1 ? true : false);
		jsonobject.put("fontStrikeThrough", font.h());
		jsonobject.put("fontSize", font.f());
		jsonobject.put("fontName", font.c());
		jsonobject.put("fontColor", font.i());

		// For workbooks of type org.apache.poi.xssf.usermodel.WorkbookDocument the colour is stored as a JSON
		// array, replacing the int put above. jsonToFont reads it back under the same test.
		if (actionsFactory.getSelection().getWorkbook() instanceof org.apache.poi.xssf.usermodel.WorkbookDocument)
		{
			// The font is cast to XPOIFont here, so in this branch the font passed in must be of
			// that type.
			jsonobject.put("fontColor", JSONUtilityClass.toJsonArray(((XPOIFont) font).o().c()));
		}
		else
		{
			jsonobject.put("fontColor", font.i());
		}
		return jsonobject;

	}

	protected final IFont jsonToFont(final JSONObject jsonobject) throws JSONException
	{
		// getBoolean, getInt and getString throw JSONException when a key is missing, so the
		// object must carry every key fontToJson writes.
		final boolean fontBold = jsonobject.getBoolean("fontBold");
		final boolean fontItalic = jsonobject.getBoolean("fontItalic");
		final boolean fontUnderline = jsonobject.getBoolean("fontUnderline");
		final boolean fontStrikeThrough = jsonobject.getBoolean("fontStrikeThrough");
		final int fontSize = jsonobject.getInt("fontSize");
		final String fontName = jsonobject.getString("fontName");
		XPOIColor fontColor = null;
		int fontColorFor = 0;
		// The same workbook test as in fontToJson picks the colour form: a JSON array turned into
		// an XPOIColor, or a plain int.
		if (actionsFactory.getSelection().getWorkbook() instanceof org.apache.poi.xssf.usermodel.WorkbookDocument)
		{
			final JSONArray fontColorArray = jsonobject.getJSONArray("fontColor");
			fontColor = JSONUtilityClass.toColor(fontColorArray);
		}
		else
		{
			fontColorFor = jsonobject.getInt("fontColor");
		}
		IFont font;
		// The first branch builds a font from the values alone; the second also passes the
		// workbook to applyFont.
		if (actionsFactory.getSelection().getWorkbook() instanceof org.apache.poi.xssf.usermodel.WorkbookDocument)
		{
			font = JSONUtilityClass.createFont(fontBold, fontItalic, fontUnderline, fontStrikeThrough, fontSize, fontName, fontColor);
		}
		else
		{
			font = JSONUtilityClass.applyFont(actionsFactory.getSelection().getWorkbook(), fontBold, fontItalic, fontUnderline, fontStrikeThrough, fontSize, fontName, fontColorFor);
		}
		return font;
	}
}
