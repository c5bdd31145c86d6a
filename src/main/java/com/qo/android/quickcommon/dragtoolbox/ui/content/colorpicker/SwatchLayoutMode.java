/*
 * Empty marker class whose instances serve only as identity tokens compared by reference.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

final class SwatchLayoutMode {
	// ** CONSTRUCTORS
	// ------------------------------------------------------------------
	SwatchLayoutMode() {
	}
}
