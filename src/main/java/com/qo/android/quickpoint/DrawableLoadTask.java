package com.qo.android.quickpoint;

/**
 * Decodes a picture into the drawable cache off the drawing thread, then has the slides drawn
 * again so that the picture shows.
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
        // loadIntoCache takes the height before the width. A picture decoded after its first draw
        // is drawn again.
        if (PointImageUtil.loadIntoCache(source, minHeightPix, minWidthPix)) {
            Quickpoint.getInstance().invalidateSlides();
        }
    }
}
