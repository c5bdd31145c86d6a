package org.apache.poi.commonxml.action;

import java.io.IOException;

/**
 * Something done to a document model, such as importing text into it.
 */
public abstract class Action<T> {

    public abstract void run(T target) throws IOException;
}
