package com.qo.android.quicksheet.cellpicture;

import org.apache.poi.ss.util.a;

/**
 * Called on the loader thread after a cell's picture is stored.
 */
public interface PictureListener {
	void onPictureReady(a ref);
}
