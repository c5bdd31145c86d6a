/*
 * Character run properties stored under the default run properties element name, created empty or
 * read from the parser.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class DefaultTextRunProperties extends CharacterRunProperties {
    public DefaultTextRunProperties() {
        super(DrawingMlNames.defRPrName);
    }

    public DefaultTextRunProperties(XmlPullParser parser) {
        super(parser);
    }
}
