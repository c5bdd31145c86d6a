package org.apache.poi.xwpf.base;

import org.apache.poi.commonxml.action.Action;

/**
 * AbstractXwpfBase
 *
 */
public abstract class AbstractXwpfBase<T> extends Action<T> {
    /**
     * the container uses numbering
     */
    protected org.apache.poi.xwpf.interfaces.a xwpfSource;

    /**
     * AbstractXwpfBase Constructor
     * @param xwpfSource the container uses numbering
     */
    public AbstractXwpfBase(org.apache.poi.xwpf.interfaces.a xwpfSource) {
        super();
        // Subclasses reach the container through xwpfSource, which is stored as given without a
        // null check.
        this.xwpfSource = xwpfSource;
    }

}
