/*
 * Lazily creates one SheetClipboard and returns that same instance on every later call, with the
 * method synchronized so two threads cannot both create it.
 */
package com.qo.android.quicksheet.copypaste;

public class ClipboardHolder
{
	private volatile SheetClipboard clipboard;

	public synchronized SheetClipboard getClipboard()
	{
		if (clipboard == null)
		{
			clipboard = new SheetClipboard();
		}

		return clipboard;
	}

}
