/*
 * Background task that opens the file at sourcePath and has PictureLoader.loadPictureFromStream
 * turn it into a Picture of the requested width and height. The stream is closed afterwards,
 * whatever the outcome. A missing file is logged and a null stream is passed on, and
 * loadPictureFromStream turns any Throwable raised while decoding into null.
 */
package com.qo.android.quickword.images;

import android.graphics.Picture;

import com.qo.android.AsyncTask;
import com.qo.logger.Logger2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class PictureFileLoader extends AsyncTask {
    private float dstHeight;
    private float dstWidth;
    private String sourcePath;

    PictureFileLoader(String path, float width, float height) {
        this.sourcePath = path;
        this.dstWidth = width;
        this.dstHeight = height;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadPicture();
    }

    private Picture loadPicture() {
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(this.sourcePath);
        } catch (FileNotFoundException e) {
            Logger2.error(e);
            // Decoding still runs with a null stream, so the result rests on
            // loadPictureFromStream's catch-all.
            inputStream = null;
        }
        try {
            return PictureLoader.loadPictureFromStream(inputStream, this.dstWidth, this.dstHeight);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(e);
                }
            }
        }
    }
}
