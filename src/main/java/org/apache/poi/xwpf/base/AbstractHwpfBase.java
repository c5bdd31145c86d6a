package org.apache.poi.xwpf.base;


/**
 * AbstractHwpfBase
 *
 */
public abstract class AbstractHwpfBase<T> extends AbstractXwpfBase<T> {
    /**
     * hwpf document instance
     */
    protected org.apache.poi.hwpf.a hwpfDocument;

    /**
     * AbstractHwpfBase Constructor
     * @param wordDocument the container uses numbering
     * @param hwpfDocument HWPF document
     */
    public AbstractHwpfBase(org.apache.poi.xwpf.interfaces.a wordDocument, org.apache.poi.hwpf.a hwpfDocument) {
        super(wordDocument);
        // The HWPF document is stored as given, next to the numbering container that
        // AbstractXwpfBase keeps.
        this.hwpfDocument = hwpfDocument;
    }
    
}
