/*
 * Callback invoked on the loader thread when its request queue is empty.
 */
package com.qo.android.quicksheet.cellpicture;

public interface IdleListener {
	void onIdle();
}
