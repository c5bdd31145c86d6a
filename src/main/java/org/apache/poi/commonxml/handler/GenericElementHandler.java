package org.apache.poi.commonxml.handler;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * A handler registered under the name it is given that reads its element into a plain node, with
 * its attributes and children kept as read.
 */
public class GenericElementHandler extends StubHandler {

    private final XPOIFullName fullName;

    public GenericElementHandler(XPOIFullName fullName) {
        this.fullName = fullName;
    }

    @Override
    public XPOIFullName getFullName() {
        return fullName;
    }
}
