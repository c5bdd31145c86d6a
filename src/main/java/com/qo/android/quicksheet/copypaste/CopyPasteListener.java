/*
 * Callbacks that CopyPasteManager sends to every registered listener after a copy, cut or paste.
 */
package com.qo.android.quicksheet.copypaste;

import org.apache.poi.ss.util.b;

public interface CopyPasteListener
{
	void onCopy(b copiedRange,int sourceSheet);
	void onCut(b cutRange,int sourceSheet);
	void onPaste(b copiedRange, b pastedRange);
}
