package com.qo.android.multiext;

import java.io.IOException;

/**
 * Writes named values of a {@link Persistent} object; {@link JsonReader} reads them back by the
 * same names.
 */
public interface TagWriter {

    void writeString(String value, String name) throws IOException;

    void writeInteger(Integer value, String name) throws IOException;

    void writeBoolean(Boolean value, String name) throws IOException;

    void writeDouble(Double value, String name) throws IOException;

    void writeIntArray(int[] value, String name) throws IOException;

    void writeByteArray(byte[] value, String name) throws IOException;

    /** Writes the object with its class name, so that the reader can create it again. */
    void writeTagged(Persistent value, String name) throws IOException;

    void writeTaggedArray(Persistent[] value, String name) throws IOException;
}
