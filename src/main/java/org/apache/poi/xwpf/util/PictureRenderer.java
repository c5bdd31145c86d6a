/*
 * Produces PNG bytes for an XPicture from its file: metafiles are rendered at the shape's size in
 * points, other images are loaded as bitmaps, and the resulting bitmap is compressed to PNG.
 * Returns null when no bitmap results or an IOException occurs.
 */
package org.apache.poi.xwpf.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.qo.android.quickword.images.PictureLoader;
import com.qo.logger.Logger2;

import org.apache.poi.xwpf.usermodel.XPicture;

public class PictureRenderer implements org.apache.poi.xwpf.f.a
{

    @Override
    public byte[] renderPng(XPicture xpicture)
    {
        byte[] bytes = null;
        String path = xpicture.getFileName();

        try
        {
            Bitmap bitmap;

            if (PictureLoader.isMetafile(path))
            {
                FileInputStream in = new FileInputStream(path);
                try
                {
                    // EMU to points
                    int W = (int) (xpicture.getShapeWidth() / 12700f);
                    int H = (int) (xpicture.getShapeHeight() / 12700f);
                    bitmap = PictureLoader.renderToBitmap(PictureLoader.loadPictureFromStream(in, W, H),
                            new Rect(0, 0, W, H));
                }
                finally
                {
                    in.close();
                }
            }
            else
            {
                bitmap = PictureLoader.loadBitmapAsync(path, -1f, -1f, 1f);
            }

            if (bitmap != null)
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(65536);
                OutputStream stream = new BufferedOutputStream(bos);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // Closing the buffered wrapper flushes it into bos before toByteArray reads it;
                // otherwise trailing bytes would stay in the buffer.
                stream.close();
                bytes = bos.toByteArray();
            }
        }
        catch (IOException ex)
        {
            Logger2.error(ex);
        }

        return bytes;
    }
}
