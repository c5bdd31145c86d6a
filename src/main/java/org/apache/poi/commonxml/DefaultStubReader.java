/*
 * Stub reader that gives every start tag a new plain StubHandler, ignoring any handlers registered
 * by name.
 */
package org.apache.poi.commonxml;

import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class DefaultStubReader extends XmlStubReader {
    @Override
    protected final StubHandler findHandler(XmlPullParser p,
            XPOIStubObject parent) {
        return new StubHandler();
    }
}
