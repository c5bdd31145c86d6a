package org.apache.poi.commonxml.processors;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Base of the processors that fill a value of the element into its parent rather than keep a
 * node of their own.
 */
public class XPOIFillProcessor extends ElementProcessor {

    public XPOIFillProcessor(XPOIFullName fullName) {
        super(fullName);
    }
}
