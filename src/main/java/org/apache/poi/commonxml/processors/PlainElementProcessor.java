package org.apache.poi.commonxml.processors;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Reads the named element into a plain node with its attributes and children.
 */
public class PlainElementProcessor extends ElementProcessor {

    public PlainElementProcessor(XPOIFullName fullName) {
        super(fullName);
    }
}
