/*
 * Points a shape at a theme fill style by its idx attribute and carries an optional colour;
 * resolveFill joins the two.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Theme;
import org.xmlpull.v1.XmlPullParser;

public class FillReference extends XSLFFullRoundtripContainer {
    private Color color;
    private String idx;

    public FillReference(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(final XPOIStubObject object) {
        if (object instanceof Color) {
            color = (Color)object;
        }
    }

    /**
     * The idx parameter holds the attribute's value; only the attribute named idx is stored.
     */
    @Override
    protected final void storeAttribute(String name, String idx, String namespace) {
        if (name.equals("idx")) {
            this.idx = idx;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> table = new Hashtable<String, String>();
        if (idx != null) {
            table.put("idx", idx);
        }
        return table;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (color != null) {
            list.add(color);
        }
        return list;
    }

    /**
     * Parses idx as a decimal integer, so a missing or non-numeric idx throws
     * NumberFormatException. For idx "2" it asks the theme for fill style 2, returns null if there
     * is none, and otherwise recolours it with this reference's colour, which is null when no
     * Color child was read.
     */
    public final Fill resolveFill(Theme theme, SlideContainer slide) {
        Fill fill = theme.getFillStyle(Integer.parseInt(idx));
        return fill != null ? fill.applyColor(color, slide) : null;
    }
}
