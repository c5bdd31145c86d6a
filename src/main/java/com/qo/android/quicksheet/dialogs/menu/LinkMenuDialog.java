package com.qo.android.quicksheet.dialogs.menu;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.j;

/**
 * A list menu with at most two entries, add/edit (id 7) and follow (id 8). If neither applies, the
 * list is empty.
 */
public final class LinkMenuDialog
{
	final Dialog dialog;
	/**
	 * The map is keyed by label and keeps insertion order, so the label array built from its keys
	 * matches the list shown. Two entries with the same label text would collapse into one.
	 */
	final HashMap<String, Integer> items = new LinkedHashMap<>();

	/**
	 * @return the hyperlink of the active cell, or null
	 */
	public static j getHyperlink(final SheetController2 sheet)
	{
		// Returns null when there is no cell object at the current position, or when it wraps no
		// cell.
		j hyperlink = null;
		final int row = sheet.getSelectedRow();
		final int col = sheet.getSelectedColumn();

		final QSCell2003 qsCell = sheet.getCell(col, row);
		b_2 cell = null;
		if (qsCell != null)
		{
			cell = qsCell.getCell();
			if (cell != null)
			{
				hyperlink = cell.y();
			}
		}
		
		return hyperlink;
	}

	/**
	 * Whether the user should be able to edit the given link: the link must be
	 * of type 1 or 3 and the spreadsheet must not be read-only.
	 * 
	 * @param link The Hyperlink
	 * @return true if it's OK to edit it
	 */
	public static boolean hasEditableLink(final SheetController controller, final j link)
	{
		boolean result;

		// Only link types 3 and 1 count. A null link or a read-only controller always gives false.
		if (link != null && (link.g() == 3 || link.g() == 1) && !controller.isReadOnly())
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;

	}

	public LinkMenuDialog(final OfficeActivity activity, final SheetController2 sheet, final SheetController controller)
	{
		ScreenSizeUtils.isTablet(activity.getResources());

		// The add/edit entry is offered only when ScreenSizeUtils.isEditable() returns true. Its
		// label depends on whether the current link is editable.
		if (ScreenSizeUtils.isEditable())
		{
			final String addLink = activity.getString(R.string.menu_dlg_add_link);

			// 7: add or edit the link
			items.put(hasEditableLink(controller, getHyperlink(sheet)) ? activity.getString(R.string.menu_dlg_edit_link) : addLink, 7);
		}

		// Follow is offered only for a link that passes hasEditableLink.
		if (hasEditableLink(controller, getHyperlink(sheet)))
		{
			// 8: follow the link
			items.put(activity.getString(R.string.menu_dlg_follow_link), 8);
		}

		final String[] strItems = new String[items.size()];
		items.keySet().toArray(strItems);

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setItems(strItems, new LinkMenuListener(this, activity, strItems, sheet, controller));

		dialog = builder.create();
	}

	public final void show()
	{
		if (dialog != null)
		{
			DialogHelper.showListDialog((AlertDialog) dialog);
		}
	}

	public boolean isShowing()
	{
		return dialog.isShowing();
	}

	public void dismiss()
	{
		dialog.dismiss();
	}
}
