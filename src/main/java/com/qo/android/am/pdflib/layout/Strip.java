/*
 * Wraps one or more images as a single layout item. Its bounds come from the first image, clipped
 * to that image's clip rectangle when one is present. Width and height are forced to at least 1
 * when the box is empty or inverted, so area is at least 1 whenever the product fits in an int.
 */
package com.qo.android.am.pdflib.layout;

import com.qo.android.am.pdflib.render.PdfImageItem;

import java.util.Vector;

public final class Strip {
    public Vector<PdfImageItem> images;
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public int index;
    public int width;
    public int height;
    public int area;

    public Strip(PdfImageItem image, int index) {
        this.images = new Vector(1, 10);
        this.images.addElement(image);
        // Use the intersection with the clip rectangle when one is present
        if (image.clipBounds != null) {
            this.minX = Math.max(image.bounds.x, image.clipBounds.x);
            this.minY = Math.max(image.bounds.y, image.clipBounds.y);
            this.maxX = Math.min(image.bounds.x + image.bounds.width, image.clipBounds.x + image.clipBounds.width);
            this.maxY = Math.min(image.bounds.y + image.bounds.height, image.clipBounds.y + image.clipBounds.height);
        } else {
            this.minX = image.bounds.x;
            this.minY = image.bounds.y;
            this.maxX = image.bounds.x + image.bounds.width;
            this.maxY = image.bounds.y + image.bounds.height;
        }

        this.index = index;
        // For example, an image at x 0..100 clipped to x 30..200 yields minX 30, maxX 100 and
        // width 70.
        this.width = this.maxX - this.minX;
        if (this.width <= 0) {
            this.width = 1;
        }

        this.height = this.maxY - this.minY;
        if (this.height <= 0) {
            this.height = 1;
        }

        this.area = this.width * this.height;
    }
}
