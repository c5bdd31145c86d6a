/*
 * Reader whose handler lookup ignores the element and parent and always returns the same
 * ViewPropsFactory, so one factory handles every element it reads.
 */
package org.apache.poi.xslf.model2;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.handler.ElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.parser.ViewPropsFactory;
import org.xmlpull.v1.XmlPullParser;

public final class SingleStubParser extends XmlStubReader {

    private final ViewPropsFactory stub = new ViewPropsFactory();

    @Override
    public ElementHandler findHandler(XmlPullParser xpp, XPOIStubObject parent) {
        return stub;
    }
}
