/*
 * Element handler that turns AlternateContent, Choice and Fallback elements into their matching
 * objects.
 */
package org.apache.poi.xslf.model2;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.GenericElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.AlternateContent;
import org.apache.poi.xslf.usermodel.Choice;
import org.apache.poi.xslf.usermodel.Fallback;
import org.xmlpull.v1.XmlPullParser;

public final class AlternateContentParser extends GenericElementHandler {

    public AlternateContentParser(XPOIFullName name) {
        super(name);
    }

    /**
     * Chooses by the parser's local name only, ignoring namespace and parent, and any other name
     * yields null. Each object is built from the parser at its current position.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        if (xpp.getName().equals("AlternateContent")) {
            return new AlternateContent(xpp);
        } else if (xpp.getName().equals("Choice")) {
            return new Choice(xpp);
        } else if (xpp.getName().equals("Fallback")) {
            return new Fallback(xpp);
        }
        return null;
    }
}
