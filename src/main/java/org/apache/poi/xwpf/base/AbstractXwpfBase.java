package org.apache.poi.xwpf.base;

import org.apache.poi.commonxml.action.Action;
import org.apache.poi.xwpf.interfaces.NumberingContainer;

/**
 * AbstractXwpfBase
 *
 */
public abstract class AbstractXwpfBase<T> extends Action<T> {
    /**
     * the container uses numbering
     */
    protected NumberingContainer xwpfSource;

    /**
     * AbstractXwpfBase Constructor
     * @param xwpfSource the container uses numbering
     */
    public AbstractXwpfBase(NumberingContainer xwpfSource) {
        super();
        // Subclasses reach the container through xwpfSource, which is stored as given without a
        // null check.
        this.xwpfSource = xwpfSource;
    }

}
