/*
 * Maps an element found inside text run properties to its typed model object by name. The chosen
 * constructor receives the parser positioned at that element, and this method does not advance it.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.apache.poi.xslf.usermodel.ComplexScriptFont;
import org.apache.poi.xslf.usermodel.EastAsianFont;
import org.apache.poi.xslf.usermodel.MouseOverHyperlink;
import org.apache.poi.xslf.usermodel.SymbolFont;
import org.apache.poi.xslf.usermodel.UnderlineFill;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the children of text run properties (the complex script, East Asian and symbol fonts,
 * hyperlinks and the underline fill) by local name. Any other name returns null.
 */
public final class RunPropertiesHandler extends NamedElementHandler {
    public RunPropertiesHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // The name is fetched once for all six tests. With a namespace-aware parser it carries no
        // prefix, so "a:cs" arrives as "cs".
        final String name = parser.getName();
        if (name.equals("cs")) {
            return new ComplexScriptFont(parser);
        } else if (name.equals("ea")) {
            return new EastAsianFont(parser);
        } else if (name.equals("sym")) {
            return new SymbolFont(parser);
        } else if (name.equals("hlinkClick")) {
            // For example, hlinkMouseOver fails this test because equals compares whole strings,
            // not prefixes. The next branch takes it.
            return new HlinkClick(parser);
        } else if (name.equals("hlinkMouseOver")) {
            return new MouseOverHyperlink(parser);
        } else if (name.equals("uFill")) {
            return new UnderlineFill(parser);
        }
        // Any other name ends here, for instance latin, which none of the six tests matches.
        return null;
    }
}
