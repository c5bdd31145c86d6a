/*
 * Turns the element the parser currently stands on into the matching body-properties model object,
 * chosen by its name. The constructor of the chosen class gets the same parser, still at that
 * element.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.BodyProperties;
import org.apache.poi.xslf.usermodel.FlatText;
import org.apache.poi.xslf.usermodel.NoAutoFit;
import org.apache.poi.xslf.usermodel.NormalAutoFit;
import org.apache.poi.xslf.usermodel.PresetTextWarp;
import org.apache.poi.xslf.usermodel.ShapeAutoFit;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the body properties of a text body and their children (autofit, flat text, text warp)
 * by local name. Any other name returns null.
 */
public final class BodyPropertiesHandler extends NamedElementHandler {
    public BodyPropertiesHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // The name is read once, before the chain of tests. XmlPullParser gives the local name
        // when the parser is namespace-aware.
        final String name = parser.getName();
        // String.equals makes each test exact and case-sensitive. The branch order does not
        // matter, since no two names are equal.
        if (name.equals("bodyPr")) {
            return new BodyProperties(parser);
        } else if (name.equals("flatTx")) {
            return new FlatText(parser);
        } else if (name.equals("noAutofit")) {
            return new NoAutoFit(parser);
        } else if (name.equals("normAutofit")) {
            // For example, with the parser on normAutofit, the first three tests fail and this
            // branch builds a NormalAutoFit.
            return new NormalAutoFit(parser);
        } else if (name.equals("prstTxWarp")) {
            return new PresetTextWarp(parser);
        } else if (name.equals("spAutoFit")) {
            return new ShapeAutoFit(parser);
        }
        return null;
    }
}
