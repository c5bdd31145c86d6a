/*
 * Reads three consecutive little-endian ints into x, y and z, in that order, which advances the
 * reader by 12 bytes.
 */
package com.qo.android.metafile.gdi;

import android.support.v4.content.g;

import com.qo.android.metafile.io.LittleEndianReader;

import java.io.IOException;

public final class Triplet implements g
{
    public final int x;
    public final int y;
    public final int z;

    public Triplet(LittleEndianReader dataReader) throws IOException
    {
        this.x = dataReader.readInt();
        this.y = dataReader.readInt();
        this.z = dataReader.readInt();
    }
}
