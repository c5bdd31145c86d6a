/*
 * Stub reader that sends every start tag whose parent is an XPOIExtRoundtripObject to one shared
 * ExtRoundtripHandler, and finds all other handlers by tag name through the inherited map.
 */
package org.apache.poi.commonxml;

import org.apache.poi.commonxml.container.StubObjectRegistry;
import org.apache.poi.commonxml.handler.ExtRoundtripHandler;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class ExtRoundtripReader extends XmlStubReader {
    private final ExtRoundtripHandler extHandler;

    public ExtRoundtripReader(StubObjectRegistry registry) {
        this.extHandler = new ExtRoundtripHandler(registry);
        registerHandlers(extHandler);
    }

    @Override
    protected final StubHandler findHandler(XmlPullParser p,
            XPOIStubObject parent) {
        if (parent instanceof XPOIExtRoundtripObject)
            return extHandler;
        else
            return super.findHandler(p, parent);
    }

    /**
     * Called from this class's constructor, so it runs before the subclass's own field
     * initializers and constructor body.
     */
    protected abstract void registerHandlers(ExtRoundtripHandler extensionHandler);
}
