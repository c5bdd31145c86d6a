/*
 * Records a combined change of a cell's text and hyperlink so it can be applied and reversed. The
 * row, column and sheet are fixed at construction, and execute and undo each look the cell up
 * again through the selection and notify the sheet controller as listener. Both paths branch the
 * same way: first on the hyperlink text being empty, a hyperlink record not existing yet, or an
 * existing record; then on whether UrlValidator accepts the text as a link. toJson and
 * restoreState carry the position and the four strings, not the style index or the live cell and
 * record objects.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.listeners.UpdateListener;

import org.apache.poi.ssf.b_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Undoable change of a cell's text and hyperlink. execute applies the new pair, and
 * undo restores the original pair and the saved style index.
 */
public class CellHyperlinkChangeAction implements Undoable
{
	/**
	 * Cleared at the start of execute and undo and set at their end, so isFinished is false only
	 * while one of them runs.
	 */
	private transient boolean executed = false;

	/** The rowIndex value */
	private int rowIndex;

	/** The columnIndex value */
	private int columnIndex;

	/** The sheetIndex value */
	private int sheetIndex;

	/** Cell record for highlining changes */
	private transient b_2 hyperlinkCell;

	/** original style index of the cell */
	private int styleIndex;

	/** original hyperlink record of cell */
	private transient org.apache.poi.ssf.j hyperlinkRecord;

	/** the listener */
	private transient UpdateListener listener;

	/** actionsFactory */
	private transient ActionsFactory actionsFactory;

	/**
	 * original* values are used by undo and new* values by execute; with the position and sheet
	 * they are all that toJson and restoreState carry.
	 */
	private String originalCellValue;
	private String originalHyperlink;
	private String newCellValue;
	private String newHyperlink;

	/**
	 * needed only for deserialize
	 */
	public CellHyperlinkChangeAction()
	{
		actionsFactory = ActionsFactory.getInstance();
	}

	/**
	 * @param hyperLinkCell hyper link cell
	 * @param hyperlinkRecord the hyperlink cell record
	 * @param originalEditBoxStr the original cell text
	 * @param originalDisplayName original hyperlink text
	 * @param newEditBoxStr the changed cell text
	 * @param newDispalyName the changed hyperlink.
	 * @param des UpdateListener.
	 */
	public CellHyperlinkChangeAction(b_2 hyperLinkCell, org.apache.poi.ssf.j hyperlinkRecord, String originalEditBoxStr, String originalDisplayName, String newEditBoxStr, String newDispalyName,
			UpdateListener des)
	{
		// Row and column come from the given cell's d() and f(); the sheet index is the
		// selection's active sheet at this moment.
		hyperlinkCell = hyperLinkCell;
		actionsFactory = ActionsFactory.getInstance();
		rowIndex = hyperLinkCell.d();
		columnIndex = hyperLinkCell.f();
		sheetIndex = actionsFactory.getSelection().getActiveSheetIndex();
		this.hyperlinkRecord = hyperlinkRecord;
		this.originalCellValue = originalEditBoxStr;
		this.originalHyperlink = originalDisplayName;
		this.newCellValue = newEditBoxStr;
		this.newHyperlink = newDispalyName;
		// des is held only until execute or undo runs, since both replace listener with the sheet
		// controller before calling onUpdate.
		listener = des;
	}

	/* (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#execute()
	 */
	@Override
	public final boolean execute()
	{
		executed = false;
		org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(rowIndex, columnIndex, sheetIndex);
		listener = actionsFactory.getSheetController();

		// The cell is fetched anew on each run rather than reusing the one given to the
		// constructor.
		hyperlinkCell = actionsFactory.getSelection().getCell(address, sheetIndex).getOrCreateCell();

		// If no cell is returned nothing changes, yet executed is still set true. styleIndex is
		// captured before any change so undo can put it back.
		if (hyperlinkCell != null)
		{
			// setting cell intial state
			if (actionsFactory.getSelection().getCell(address).getEffectiveStyle() == null)
			{
				// When the effective style is null, the sheet's default style index is saved
				// instead, so undo still has an index to put back.
				styleIndex = actionsFactory.getSelection().getActiveSheet().getDefaultStyleIndex();
			}
			else
			{
				styleIndex = actionsFactory.getSelection().getCell(address).getEffectiveStyle().y();
			}

			// An empty new hyperlink only calls b(true). With no record yet, the cell gets a
			// copied style and the text and link pair. With an existing record, its c and b are
			// updated in place.
			if ("".equals(newHyperlink))
			{
				hyperlinkCell.b(true);
			}
			else if (hyperlinkRecord == null)
			{
				final QSCell2003 cell = actionsFactory.getSelection().getCell(address);

				org.apache.poi.ssf.d sheetstyle = cell.getEffectiveStyle();
				sheetstyle = actionsFactory.getSelection().getWorkbook().createCellStyle(sheetstyle);
				// This local shadows the styleIndex field, so the original index saved above is
				// not overwritten by the copy's index.
				final int styleIndex = actionsFactory.getSelection().getWorkbook().addCellStyle(sheetstyle);
				hyperlinkCell.c(styleIndex);
				hyperlinkCell.a(newCellValue, newHyperlink);
				// From here on hyperlinkRecord is set, so undo and later runs take the
				// update-in-place branch.
				hyperlinkRecord = hyperlinkCell.y();
			}
			else
			{
				hyperlinkRecord.c(newHyperlink);
				hyperlinkRecord.b(newCellValue);
			}
			final org.apache.poi.ssf.util.UrlValidator validator = new org.apache.poi.ssf.util.UrlValidator();
			// Example: newHyperlink "" calls c(newCellValue); a string UrlValidator rejects calls
			// b(true), then c(newCellValue); an accepted link calls a(newCellValue), then
			// a(newCellValue, newHyperlink).
			if ("".equals(newHyperlink))
			{
				hyperlinkCell.c(newCellValue);
			}
			else if (!validator.isLink(newHyperlink))
			{
				hyperlinkCell.b(true);
				hyperlinkCell.c(newCellValue);
			}
			else
			{
				hyperlinkCell.a(newCellValue);
				hyperlinkCell.a(newCellValue, newHyperlink);
			}
			if (listener != null)
			{
				listener.onUpdate();
			}
		}
		executed = true;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#undo()
	 */
	@Override
	public final boolean undo()
	{
		org.apache.poi.ss.util.a address;
		executed = false;
		address = new org.apache.poi.ss.util.a(rowIndex, columnIndex, sheetIndex);
		listener = actionsFactory.getSheetController();

		hyperlinkCell = actionsFactory.getSelection().getCell(address, sheetIndex).getOrCreateCell();
		if (hyperlinkCell != null)
		{
			// This mirrors execute but uses the original values.
			if ("".equals(originalHyperlink))
			{
				hyperlinkCell.b(true);
			}
			else if (hyperlinkRecord == null)
			{
				// Unlike execute, no style copy is made here; the saved index is reapplied at the
				// end instead.
				hyperlinkCell.a(originalCellValue, originalHyperlink);
				hyperlinkRecord = hyperlinkCell.y();
			}
			else
			{
				hyperlinkRecord.c(originalHyperlink);
				hyperlinkRecord.b(originalCellValue);
			}
			final org.apache.poi.ssf.util.UrlValidator validator = new org.apache.poi.ssf.util.UrlValidator();
			if ("".equals(originalHyperlink))
			{
				hyperlinkCell.c(originalCellValue);
			}
			else if (!validator.isLink(originalHyperlink))
			{
				hyperlinkCell.b(true);
				hyperlinkCell.c(originalCellValue);
			}
			else
			{
				hyperlinkCell.a(originalCellValue);
				hyperlinkCell.a(originalCellValue, originalHyperlink);
			}
			// Runs after the branches above, so the index saved by execute overrides whatever
			// style they left. If restoreState was used and execute has not run since, styleIndex
			// is still 0.
			hyperlinkCell.b(styleIndex);
			if (listener != null)
			{
				listener.onUpdate();
			}
		}
		executed = true;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#restoreState(org.json.JSONObject)
	 */
	@Override
	public final void restoreState(final JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			if (jsonObject.has("sheetIndex"))
			{
				// styleIndex and the hyperlink record are not read here; a restored action gets
				// them from execute.
				sheetIndex = jsonObject.getInt("sheetIndex");
			}
			if (jsonObject.has("rowIndex"))
			{
				rowIndex = jsonObject.getInt("rowIndex");
			}
			if (jsonObject.has("columnIndex"))
			{
				columnIndex = jsonObject.getInt("columnIndex");
			}
			if (jsonObject.has("originalCellValue"))
			{
				originalCellValue = jsonObject.getString("originalCellValue");
			}
			if (jsonObject.has("newCellValue"))
			{
				newCellValue = jsonObject.getString("newCellValue");
			}
			if (jsonObject.has("originalHyperlink"))
			{
				originalHyperlink = jsonObject.getString("originalHyperlink");
			}

			if (jsonObject.has("newHyperlink"))
			{
				newHyperlink = jsonObject.getString("newHyperlink");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#toJson()
	 */
	@Override
	public final JSONObject toJson() throws JSONException
	{
		final JSONObject jsonObject = new JSONObject();

		jsonObject.put("actionId", getClass().getCanonicalName());
		jsonObject.put("sheetIndex", sheetIndex);

		// Row and column come from hyperlinkCell rather than the rowIndex and columnIndex fields,
		// so a cell must have been set by the constructor, execute or undo before this call.
		jsonObject.put("rowIndex", hyperlinkCell.d());
		jsonObject.put("columnIndex", hyperlinkCell.f());
		jsonObject.put("originalCellValue", originalCellValue);
		jsonObject.put("newCellValue", newCellValue);
		jsonObject.put("originalHyperlink", originalHyperlink);
		jsonObject.put("newHyperlink", newHyperlink);
		return jsonObject;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// hashCode and equals cover the position, sheet and four strings; styleIndex and the
		// transient fields are left out.
		final int prime = 31;
		int result = 1;
		result = prime * result + columnIndex;
		result = prime * result + (newCellValue == null ? 0 : newCellValue.hashCode());
		result = prime * result + (newHyperlink == null ? 0 : newHyperlink.hashCode());
		result = prime * result + (originalCellValue == null ? 0 : originalCellValue.hashCode());
		result = prime * result + (originalHyperlink == null ? 0 : originalHyperlink.hashCode());
		result = prime * result + rowIndex;
		result = prime * result + sheetIndex;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CellHyperlinkChangeAction other = (CellHyperlinkChangeAction) obj;
		if (columnIndex != other.columnIndex)
			return false;
		if (newCellValue == null)
		{
			if (other.newCellValue != null)
				return false;
		}
		else if (!newCellValue.equals(other.newCellValue))
			return false;
		if (newHyperlink == null)
		{
			if (other.newHyperlink != null)
				return false;
		}
		else if (!newHyperlink.equals(other.newHyperlink))
			return false;
		if (originalCellValue == null)
		{
			if (other.originalCellValue != null)
				return false;
		}
		else if (!originalCellValue.equals(other.originalCellValue))
			return false;
		if (originalHyperlink == null)
		{
			if (other.originalHyperlink != null)
				return false;
		}
		else if (!originalHyperlink.equals(other.originalHyperlink))
			return false;
		if (rowIndex != other.rowIndex)
			return false;
		if (sheetIndex != other.sheetIndex)
			return false;
		return true;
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
}
