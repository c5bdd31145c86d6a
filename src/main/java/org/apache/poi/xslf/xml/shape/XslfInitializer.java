package org.apache.poi.xslf.xml.shape;

import org.apache.poi.xslf.xml.SlideMarshaller;

/**
 * Makes the presentation's element table and part writers ready once, before shapes or parts are
 * made and written.
 */
public final class XslfInitializer {

    private static XslfInitializer instance;

    private XslfInitializer() {
        org.apache.poi.xslf.f.a.getInstance();
        SlideMarshaller.getInstance();
        ShapeListMarshaller.getInstance();
    }

    public static synchronized XslfInitializer getInstance() {
        if (instance == null) {
            instance = new XslfInitializer();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }
}
