/*
 * Reader that looks up a handler through the inherited registry and, when none matches, uses the
 * single FallbackElementHandler created in the constructor, so every element gets a handler.
 */
package org.apache.poi.xslf.model2;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.handler.ElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.parser.FallbackElementHandler;
import org.xmlpull.v1.XmlPullParser;

public class FallbackParser extends XmlStubReader {
    private final ElementHandler defaultParser;

    public FallbackParser() {
        defaultParser = new FallbackElementHandler();
    }

    /**
     * The same default instance is shared by all unmatched elements.
     */
    @Override
    protected ElementHandler findHandler(XmlPullParser xpp, XPOIStubObject parent) {
        ElementHandler result = (ElementHandler) super.findHandler(xpp, parent);
        return result == null? defaultParser : result;
    }

}
