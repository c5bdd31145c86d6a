package org.apache.poi.commonxml.handler;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * An element handler registered under the name it is given.
 */
public abstract class NamedElementHandler extends ElementHandler {

    private final XPOIFullName fullName;

    protected NamedElementHandler(XPOIFullName fullName) {
        this.fullName = fullName;
    }

    @Override
    public XPOIFullName getFullName() {
        return fullName;
    }
}
