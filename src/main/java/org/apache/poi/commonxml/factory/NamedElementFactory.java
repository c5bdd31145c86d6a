package org.apache.poi.commonxml.factory;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * A factory registered under the name it is given.
 */
public abstract class NamedElementFactory extends ElementFactory {

    private final XPOIFullName fullName;

    protected NamedElementFactory(XPOIFullName fullName) {
        this.fullName = fullName;
    }

    @Override
    public XPOIFullName getFullName() {
        return fullName;
    }
}
