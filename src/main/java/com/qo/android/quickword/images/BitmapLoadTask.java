/*
 * Background task that decodes the image file at sourcePath into a bitmap whose requested width
 * and height are the given sizes multiplied by imageScaleX.
 */
package com.qo.android.quickword.images;

import com.qo.android.AsyncTask;

final class BitmapLoadTask extends AsyncTask {
    private float dstHeight;
    private float dstWidth;
    private float imageScaleX;
    private String sourcePath;

    BitmapLoadTask(String path, float width, float scale, float height) {
        this.sourcePath = path;
        this.dstWidth = width;
        this.imageScaleX = scale;
        this.dstHeight = height;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The casts truncate, so width 100 at scale 1.5 asks for 150. A product below 1 gives 0,
        // which makes readBitmap skip its size-based downsampling.
        return PictureLoader.readBitmap(this.sourcePath, (int) (this.dstWidth * this.imageScaleX), (int) (this.dstHeight * this.imageScaleX));
    }
}
