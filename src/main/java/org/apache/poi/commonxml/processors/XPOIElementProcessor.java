package org.apache.poi.commonxml.processors;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * An element processor of the word processing parsers; it works as {@link ElementProcessor}.
 */
public class XPOIElementProcessor extends ElementProcessor {

    public XPOIElementProcessor() {
    }

    public XPOIElementProcessor(XPOIFullName fullName) {
        super(fullName);
    }
}
