package com.qo.android.quickpoint;

/**
 * Decodes a picture into the drawable cache off the drawing thread; the next redraw finds it.
 */
final class DrawableLoadTask implements Runnable {
    private final FileSource source;
    private final int minWidthPix;
    private final int minHeightPix;

    DrawableLoadTask(FileSource source, int minWidthPix, int minHeightPix) {
        this.source = source;
        this.minWidthPix = minWidthPix;
        this.minHeightPix = minHeightPix;
    }

    @Override
    public void run() {
        // loadIntoCache takes the height before the width.
        PointImageUtil.loadIntoCache(source, minHeightPix, minWidthPix);
    }
}
