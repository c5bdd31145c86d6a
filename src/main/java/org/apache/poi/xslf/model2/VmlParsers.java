/*
 * Reader for VML drawings: it registers a drawing factory and a VmlShapeFactory for the shape,
 * imagedata, fill and stroke names, and routes every other element to one shared
 * VmlFallbackHandler. getInstance returns a lazily created shared instance, though the public
 * constructor also allows separate ones.
 */
package org.apache.poi.xslf.model2;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.handler.ElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.VmlNames;
import org.apache.poi.xslf.parser.VmlDrawingFactory;
import org.apache.poi.xslf.parser.VmlFallbackHandler;
import org.apache.poi.xslf.parser.VmlShapeFactory;
import org.xmlpull.v1.XmlPullParser;

public final class VmlParsers extends XmlStubReader {
    private final ElementHandler defaultParser;

    public VmlParsers() {
        defaultParser = new VmlFallbackHandler();
        addHandler(new VmlDrawingFactory());
        addHandler(new VmlShapeFactory(VmlNames.shape));
        addHandler(new VmlShapeFactory(VmlNames.imageData));
        addHandler(new VmlShapeFactory(VmlNames.fill));
        addHandler(new VmlShapeFactory(VmlNames.stroke));
    }

    private static VmlParsers instance;

    public static VmlParsers getInstance() {
        if (instance == null) {
            instance = new VmlParsers();
        }
        return instance;
    }

    /**
     * Uses the inherited lookup first and falls back to the default when it returns null, so names
     * without a registered handler still get one.
     */
    @Override
    protected ElementHandler findHandler(XmlPullParser xpp, XPOIStubObject parent) {
        ElementHandler result = (ElementHandler) super.findHandler(xpp, parent);
        return result == null? defaultParser : result;
    }
}
