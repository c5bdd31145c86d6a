/*
 * Mutable holder pairing a picture with its bounds, filled by PictureCache.
 */
package com.qo.android.quicksheet.chart;

import android.graphics.Picture;
import android.graphics.Rect;

final class PictureEntry {
    Rect rect;
    Picture picture;
}
