/*
 * Collects two byte ranges from a reader into one array: the image bytes at offBits, then the user
 * bytes at userOffset. Both offsets count from eight bytes before the reader's position 0.
 */
package com.qo.android.metafile.gdi;

import com.qo.android.metafile.io.LittleEndianReader;

import java.io.IOException;

public final class ImageData
{
    private final byte[] data;

    public ImageData(LittleEndianReader dataReader, int offBits, int imageSize, int userOffset,
            int userSize) throws IOException
    {
        byte[] imageData;

        // If any of the four arguments is 0, nothing is read and data stays null. For example,
        // offBits 100 with the reader at position 40 skips 52 bytes, to position 92. The image
        // chunk is read first, so userOffset has to lie at or past its end.
        if ((offBits != 0) && (userOffset != 0) && (imageSize != 0) && (userSize != 0))
        {
            // read first bitmapData chunk
            dataReader.skipBytes(offBits - 8 - dataReader.getPosition());

            // data
            byte[] imageBuffer = dataReader.readBytes(imageSize);

            // read second bitmapData chunk
            dataReader.skipBytes(userOffset - 8 - dataReader.getPosition());

            // data
            byte[] userBuffer = dataReader.readBytes(userSize);

            // join buffers
            imageData = new byte[imageBuffer.length + userBuffer.length];
            System.arraycopy(imageBuffer, 0, imageData, 0, imageBuffer.length);
            System.arraycopy(userBuffer, 0, imageData, imageBuffer.length, userBuffer.length);
        }
        else
        {
            imageData = null;
        }

        this.data = imageData;
    }

    /**
     * @return the image data
     */
    public final byte[] getData()
    {
        // Null when the constructor read nothing because one of its four size or offset arguments
        // was 0.
        return this.data;
    }
}
