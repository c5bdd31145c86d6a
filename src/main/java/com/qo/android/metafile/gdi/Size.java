/*
 * Reads two consecutive little-endian ints, width then height, which advances the reader by eight
 * bytes.
 */
package com.qo.android.metafile.gdi;

import android.support.v4.content.g;

import com.qo.android.metafile.io.LittleEndianReader;

import java.io.IOException;

public final class Size implements g
{
    /*
     * cx = X value cy = Y value
     */
    public final int width;
    public final int height;

    public Size(LittleEndianReader dataReader) throws IOException
    {
        this.width = dataReader.readInt();
        this.height = dataReader.readInt();
    }
}
