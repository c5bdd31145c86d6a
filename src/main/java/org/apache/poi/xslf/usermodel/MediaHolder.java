package org.apache.poi.xslf.usermodel;

import android.graphics.BitmapFactory;

import org.apache.poi.hslf.picture.PictureData;

/**
 * A picture on its way into a slide: the name it is stored under, its decoded size and, for a
 * binary presentation, its picture record.
 */
public final class MediaHolder {
    public String imageRef;
    public BitmapFactory.Options options;
    public PictureData pictureData;
}
