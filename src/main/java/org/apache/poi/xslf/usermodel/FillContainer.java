/*
 * Base for elements whose only kept content is one fill. storeChild saves the most recent Fill
 * child and drops all others, and getChildObjects writes that fill back, or nothing. Attributes
 * are dropped here and reported as null, but these two methods are not final, so subclasses can
 * keep their own.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public abstract class FillContainer extends XSLFFullRoundtripContainer {
    private Fill fill;

    public FillContainer(XPOIFullName fullName) {
        super(fullName);
    }

    public FillContainer(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject element) {
        if (element instanceof Fill) {
            this.fill = (Fill) element;
        }
    }

    @Override
    protected void storeAttribute(String fullName, String value, String prefix) {
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> elements = new ArrayList();
        if (this.fill != null) {
            elements.add(this.fill);
        }
        return elements;
    }
}
