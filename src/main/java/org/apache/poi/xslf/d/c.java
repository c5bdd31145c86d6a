/*
 * Maps the current element of a pull parser to a slide-part model object. createStubObject reads
 * the element name from the parser and calls the matching class's constructor with that same
 * parser, so each object reads on from where the parser stands. The name given to the constructor
 * only goes to the superclass. The dispatch compares bare strings and never looks at the namespace
 * or the parent.
 */
package org.apache.poi.xslf.d;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.BodyStyle;
import org.apache.poi.xslf.usermodel.ColorSchemeMap;
import org.apache.poi.xslf.usermodel.ColorSchemeMapOverride;
import org.apache.poi.xslf.usermodel.CommonSlideData;
import org.apache.poi.xslf.usermodel.HeaderFooterInfo;
import org.apache.poi.xslf.usermodel.OverrideColorMapping;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideLayoutId;
import org.apache.poi.xslf.usermodel.SlideLayoutLst;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.SlideNotes;
import org.apache.poi.xslf.usermodel.TitleStyle;
import org.apache.poi.xslf.usermodel.TxStyles;
import org.apache.poi.xslf.OtherStyle;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler of slide parts and their common elements: slides, layouts, masters, notes, colour maps, header and footer, text styles and the layout list.
 */
public final class c extends NamedElementHandler {

    public c(XPOIFullName name) {
        super(name);
    }

    /**
     * Builds the object by the element's local name; an unknown name gives null.
     */
    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // The name is read once and compared below with equals, which is case-sensitive, so each
        // literal must match the element name exactly; any name not listed falls through to the
        // null at the end.
        final String name = parser.getName();
        if ("sld".equals(name)) {
            return new Slide(parser);
        } else if ("sldLayout".equals(name)) {
            return new SlideLayout(parser);
        } else if ("sldMaster".equals(name)) {
            return new SlideMaster(parser);
        } else if ("notes".equals(name)) {
            return new SlideNotes(parser);
        } else if ("cSld".equals(name)) {
            // cSld gives a CommonSlideData whichever of sld, sldLayout, sldMaster or notes it sits
            // in, because the parent argument is not consulted.
            return new CommonSlideData(parser);
        } else if ("clrMap".equals(name)) {
            return new ColorSchemeMap(parser);
        } else if ("clrMapOvr".equals(name)) {
            return new ColorSchemeMapOverride(parser);
        } else if ("overrideClrMapping".equals(name)) {
            return new OverrideColorMapping(parser);
        } else if ("hf".equals(name)) {
            return new HeaderFooterInfo(parser);
        } else if ("txStyles".equals(name)) {
            return new TxStyles(parser);
        } else if ("titleStyle".equals(name)) {
            return new TitleStyle(parser);
        } else if ("bodyStyle".equals(name)) {
            return new BodyStyle(parser);
        } else if ("otherStyle".equals(name)) {
            // OtherStyle is imported from org.apache.poi.xslf, not from the usermodel package that
            // the other fourteen classes here come from.
            return new OtherStyle(parser);
        } else if ("sldLayoutIdLst".equals(name)) {
            // The list and each of its entries get separate classes, so sldLayoutIdLst and
            // sldLayoutId cannot stand in for each other.
            return new SlideLayoutLst(parser);
        } else if ("sldLayoutId".equals(name)) {
            return new SlideLayoutId(parser);
        }
        return null;
    }
}
