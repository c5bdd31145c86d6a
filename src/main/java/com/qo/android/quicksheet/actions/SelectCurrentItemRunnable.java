/*
 * Runnable that scrolls to the list entry for the font name currently held by the action's
 * fontColorPicker, and marks that entry as checked.
 */
package com.qo.android.quicksheet.actions;

import android.widget.ListView;

import com.google.android.apps.docs.lormelio.text.FontEntry;

import java.util.List;

final class SelectCurrentItemRunnable implements Runnable {
	private FormatAction action;
	private List items;
	private ListView list;

	SelectCurrentItemRunnable(FormatAction formatAction, List items, ListView listView) {
		action = formatAction;
		this.items = items;
		list = listView;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		// The position comes from items.indexOf on an entry built from that name, so it is -1 when
		// no equal entry is in the list, and that -1 is passed on unchanged.
		int position = items.indexOf(FontEntry.fromName(action.fontColorPicker.getFontNameValue()));
		list.setSelection(position);
		list.setItemChecked(position, true);
	}
}
