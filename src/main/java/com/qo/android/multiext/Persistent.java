package com.qo.android.multiext;

import java.io.IOException;

/**
 * An object that saves its state through a {@link TagWriter} and loads it back from a
 * {@link JsonReader}. Implementations need a constructor without arguments.
 */
public interface Persistent {

    void readFrom(JsonReader reader) throws IOException;

    void writeTo(TagWriter writer) throws IOException;
}
