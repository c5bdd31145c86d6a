/*
 * Character run properties stored under the end-of-paragraph run properties name. The third
 * constructor starts from an existing CharacterRunProperties, and its handling is left to the
 * parent constructor.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class EndParagraphProperties extends CharacterRunProperties {
    public EndParagraphProperties() {
        super(DrawingMlNames.endParaRPrName);
    }

    public EndParagraphProperties(XmlPullParser parser) {
        super(parser);
    }

    public EndParagraphProperties(CharacterRunProperties lpr) {
        super(DrawingMlNames.endParaRPrName, lpr);
    }
}
