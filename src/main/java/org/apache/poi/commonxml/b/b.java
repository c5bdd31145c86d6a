package org.apache.poi.commonxml.b;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * A handler for one element that has no model of its own: the element is kept as a plain stub
 * object (its attributes, children and text), so that it is written back as it was read.
 */
public class b extends e {

    public b(XPOIFullName name) {
        m_FullName = name;
    }
}
