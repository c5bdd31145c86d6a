/*
 * Contract for any view that can be given a packed colour int.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

public abstract interface ColorTarget {
	public abstract void setColor(int color);
}
