package org.apache.poi.commonxml.io;

/**
 * Fills a document model from the parts of its package.
 */
public abstract class BaseFilter<T> {

    public abstract void apply(T target);
}
