/*
 * Turns a click in LinkMenuDialog into an action: the clicked position indexes the label array the
 * dialog showed, and that label is looked up in the dialog's items map to get an id. Id 7 opens
 * EditLinkDialog for the selected cell; id 8 opens the selected cell's hyperlink with
 * HyperlinkOpener. A Quicksheet host first leaves action mode, and the dialog is dismissed after
 * any id.
 */
package com.qo.android.quicksheet.dialogs.menu;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.utils.HyperlinkOpener;

import org.apache.poi.ssf.j;

final class LinkMenuListener implements android.content.DialogInterface.OnClickListener
{
	private String[] labels;
	private SheetController controller;
	private OfficeActivity activity;
	private LinkMenuDialog menu;
	private SheetController2 sheet;

	/**
	 * Listens to clicks on the LinkMenuDialog
	 */
	LinkMenuListener(final LinkMenuDialog linkMenuDialog, final OfficeActivity activity, final String[] strItems, final SheetController2 sheet, final SheetController controller)
	{
		this.menu = linkMenuDialog;
		this.activity = activity;
		this.labels = strItems;
		this.sheet = sheet;
		this.controller = controller;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int itemPos)
	{
		if (activity instanceof Quicksheet)
		{
			// This local shadows the controller field; case 7 below still uses the field passed to
			// the constructor.
			final SheetController controller = ((Quicksheet) activity).getWorkbookController();
			if (controller != null)
			{
				controller.exitActionMode();
			}
		}

		// Unboxing throws NullPointerException if the label is not a key; the labels come from
		// this same map's keys.
		final int constId = menu.items.get(labels[itemPos]);

		switch (constId)
		{
			// add or edit the link
			case 7:
			{
				final QSCell2003 activeCell = sheet.getCell(sheet.getSelectedRow(), sheet.getSelectedColumn());
				new QuicksheetMenuActions(activity).showBorderDialog(controller, activeCell);
				break;
			}
			// follow the link
			case 8:
			{
				final j hyperlink = LinkMenuDialog.getHyperlink(sheet);
				HyperlinkOpener.getInstance().openHyperlink(activity, hyperlink);
				break;
			}
			default:
				break;
		}

		menu.dialog.dismiss();
	}
}
