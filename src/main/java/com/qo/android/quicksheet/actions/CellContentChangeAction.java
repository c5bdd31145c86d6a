/*
 * Records one text edit of a cell so it can be replayed and reversed. On first use, execute and
 * undo each fill the missing side of the oldValue/newValue pair from the cell's display text. Each
 * then writes the text and refreshes the sheet view. When fromMacroCommand is false, they queue a
 * task holding this action on the sheet controller instead of marking it finished. toJson and
 * restoreState persist the address, sheet, both values and the macro flag; flagged, executed and
 * the factory are not persisted.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.utils.RowHeightUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Undoable text edit of one cell. execute writes newValue and undo writes oldValue
 * back.
 */
public class CellContentChangeAction implements Undoable
{
	transient ActionsFactory actionsFactory;
	/**
	 * has the action already been executed (once)
	 */
	protected transient boolean executed = false;
	/** old cell value. */
	private String oldValue;

	/** new cell value. */
	private String newValue;

	/** a flag to check hyper link present. */
	private boolean flagged = false;

	/**
	 * When true, execute and undo set executed themselves; when false they queue
	 * CellContentChangeTask or CellContentChangeUndoTask and leave executed false.
	 */
	private boolean fromMacroCommand;

	/** cell address */
	org.apache.poi.ss.util.a cellAddress;

	/** Index to the sheet containing the cell */
	int sheetIndex;

	/** a flag to check the first time execution. */
	transient boolean firstExecution = true;

	/**
	 * needed only for deserialize
	 */
	public CellContentChangeAction()
	{
		actionsFactory = ActionsFactory.getInstance();
	}

	public CellContentChangeAction(ActionsFactory actionsFactory1, org.apache.poi.ss.util.a cellAddress1, int sheetIndex1, boolean fromMacro)
	{
		actionsFactory = actionsFactory1;
		cellAddress = cellAddress1;
		fromMacroCommand = fromMacro;
		sheetIndex = sheetIndex1;
	}

	/**
	 * Set the value of the cell before the change
	 * 
	 * @param oldValue1 old value of cell.
	 */
	public final void setOldValue(String oldValue1)
	{
		oldValue = oldValue1;
	}

	/**
	 * Set the value to which the cell is changed
	 * 
	 * @param newValue1 new value of cell
	 */
	public final void setNewValue(String newValue1)
	{
		newValue = newValue1;
	}

	/* (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#execute()
	 */
	@Override
	public final boolean execute()
	{
		// Cleared first so isFinished reads false while the edit runs.
		executed = false;

		final QSCell2003 cell = actionsFactory.getSelection().getCell(cellAddress, sheetIndex);
		// Captured only when no old value was set, so a value from setOldValue or restoreState
		// wins over the cell's current text.
		if (oldValue == null)
		{
			oldValue = cell.getDisplayText();
		}

		String value;
		// A null newValue is written as an empty string, but the field itself stays null here, and
		// undo later fills it from the display text.
		if (newValue != null)
		{
			value = newValue;
		}
		else
		{
			value = "";
		}

		if (!value.isEmpty())
		{
			org.apache.poi.ssf.j hyperlink = null;
			if (cell.getCell() != null)
			{
				hyperlink = cell.getCell().y();
			}
			// The URL check runs only for non-empty text. Otherwise flagged keeps its previous
			// value, and undo reads it.
			if (hyperlink == null || hyperlink.e() == null || hyperlink.e().isEmpty())
			{
				// The check also runs only when the cell has no hyperlink or its hyperlink's e()
				// is null or empty; otherwise flagged keeps its previous value.
				final org.apache.poi.ssf.util.UrlValidator urlValidator = new org.apache.poi.ssf.util.UrlValidator();
				flagged = urlValidator.isLink(value);
			}
		}
		cell.setText(value);
		actionsFactory.getActiveSheet().refreshSheetView();

		final org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
		// The row height is adjusted only when the sheet exists and the cell style's f() is true,
		// using the cell's own row.
		if (sheet != null && cell.getCellStyle().f())
		{
			RowHeightUtils.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, sheet.getRow(cell.getRow()), QSCell2003.getZoom());
		}

		actionsFactory.getActiveSheet().refreshSheetView();

		if (fromMacroCommand)
		{
			executed = true;
		}
		else
		{
			actionsFactory.getSheetController().queueTask(new CellContentChangeTask(this));
		}

		// Returns true whichever path ran.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#undo()
	 */
	@Override
	public final boolean undo()
	{
		executed = false;
		final QSCell2003 cell = actionsFactory.getSelection().getCell(cellAddress, sheetIndex);
		// Filling newValue here means a later execute writes the text the cell showed just before
		// this undo when no new value was known.
		if (newValue == null)
		{
			newValue = cell.getDisplayText();
		}
		// A null oldValue clears the cell.
		cell.setText((oldValue != null) ? oldValue : "");
		actionsFactory.getActiveSheet().refreshSheetView();
		actionsFactory.getActiveSheet().refreshSheetView();
		// flagged comes from the last execute on this instance; after restoreState it is false,
		// because toJson does not save it.
		if (flagged)
		{
			cell.getOrCreateCell().b(true);
		}
		if (fromMacroCommand)
		{
			executed = true;
		}
		else
		{
			actionsFactory.getSheetController().queueTask(new CellContentChangeUndoTask(this));
		}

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
				sheetIndex = jsonObject.getInt("sheetIndex");
			}
			// Missing row or col keys default to 0; a null object changes nothing, including
			// cellAddress.
			int row = 0;
			int col = 0;
			if (jsonObject.has("row"))
			{
				row = jsonObject.getInt("row");
			}
			if (jsonObject.has("col"))
			{
				col = jsonObject.getInt("col");
			}

			if (jsonObject.has("oldValue"))
			{
				oldValue = jsonObject.getString("oldValue");
			}

			if (jsonObject.has("newValue"))
			{
				newValue = jsonObject.getString("newValue");
			}

			if (jsonObject.has("fromMacroCommand"))
			{
				fromMacroCommand = jsonObject.getBoolean("fromMacroCommand");
			}
			// Built with the sheetIndex just read, or with the current one when that key is
			// missing.
			cellAddress = new org.apache.poi.ss.util.a(row, col, sheetIndex);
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
		// actionId holds the class's canonical name; restoreState does not read it back.
		jsonObject.put("actionId", getClass().getCanonicalName());

		jsonObject.put("sheetIndex", sheetIndex);

		jsonObject.put("row", cellAddress.a());
		jsonObject.put("col", cellAddress.b());
		// With org.json, putting a null value removes the key, so a null oldValue or newValue is
		// absent from the output and restoreState leaves that field unchanged.
		jsonObject.put("oldValue", oldValue);
		jsonObject.put("newValue", newValue);
		jsonObject.put("fromMacroCommand", fromMacroCommand);
		return jsonObject;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// hashCode and equals use the same five fields; flagged, executed and the factory are left
		// out.
		final int prime = 31;
		int result = 1;
		result = prime * result + (cellAddress == null ? 0 : cellAddress.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (fromMacroCommand ? 1231 : 1237);
		result = prime * result + (newValue == null ? 0 : newValue.hashCode());
		result = prime * result + (oldValue == null ? 0 : oldValue.hashCode());
		result = prime * result + sheetIndex;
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
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final CellContentChangeAction other = (CellContentChangeAction) obj;
		if (cellAddress == null)
		{
			if (other.cellAddress != null)
			{
				return false;
			}
		}
		else if (!cellAddress.equals(other.cellAddress))
		{
			return false;
		}
		if (fromMacroCommand != other.fromMacroCommand)
		{
			return false;
		}
		if (newValue == null)
		{
			if (other.newValue != null)
			{
				return false;
			}
		}
		else if (!newValue.equals(other.newValue))
		{
			return false;
		}
		if (oldValue == null)
		{
			if (other.oldValue != null)
			{
				return false;
			}
		}
		else if (!oldValue.equals(other.oldValue))
		{
			return false;
		}
		if (sheetIndex != other.sheetIndex)
		{
			return false;
		}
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

	/**
	 * Sets only fromMacroCommand, which decides whether execute and undo finish at once or queue a
	 * task.
	 */
	public final void setUpdateFormat(boolean fromMacroCommand1)
	{
		fromMacroCommand = fromMacroCommand1;
	}
}
