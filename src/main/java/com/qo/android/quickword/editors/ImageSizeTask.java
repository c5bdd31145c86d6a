/*
 * Reads an image file's pixel width and height off the calling thread without decoding its pixels,
 * and returns them as {width, height}.
 */
package com.qo.android.quickword.editors;

import android.graphics.BitmapFactory;

import com.qo.android.AsyncTask;

import java.io.File;

final class ImageSizeTask extends AsyncTask<Void, Void, int[]> {
    private File file;

    ImageSizeTask(File file) {
        this.file = file;
    }

    @Override
    protected final int[] doInBackground(Void[] params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read; on a decode failure, outWidth and outHeight report -1.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new int[] { options.outWidth, options.outHeight };
    }
}
