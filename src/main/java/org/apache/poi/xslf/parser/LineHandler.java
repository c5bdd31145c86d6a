/*
 * Builds line stub objects by exact element name. Outline elements go to Line and lnRef to LnRef,
 * while the head end, tail end, miter and round elements each get their own class.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.HeadEnd;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.LnRef;
import org.apache.poi.xslf.model.Miter;
import org.apache.poi.xslf.model.Round;
import org.apache.poi.xslf.model.TailEnd;
import org.xmlpull.v1.XmlPullParser;

public final class LineHandler extends NamedElementHandler {

    public LineHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // Six names share the Line class: ln, uLn, lnL, lnT, lnR and lnB.
        if (parser.getName().equals("ln") || parser.getName().equals("uLn")
                ||parser.getName().equals("lnL")
                || parser.getName().equals("lnT")
                || parser.getName().equals("lnR")
                || parser.getName().equals("lnB"))
            return new Line(parser);
        else if (parser.getName().equals("lnRef"))
            return new LnRef(parser);
        else if (parser.getName().equals("tailEnd")) {
            return new TailEnd(parser);
        } else if (parser.getName().equals("headEnd")) {
            return new HeadEnd(parser);
        } else if (parser.getName().equals("miter")) {
            return new Miter(parser);
        } else if (parser.getName().equals("round")) {
            return new Round(parser);
        }
        // Unmatched names return null.
        return null;
    }
}
