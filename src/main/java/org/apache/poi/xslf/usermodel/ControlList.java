/*
 * Stands for a list of controls but keeps nothing: children and attributes read into it are
 * discarded, and it reports null for both, so none of its content is written back.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class ControlList extends XSLFFullRoundtripContainer {
    @Override
    protected final void storeChild(XPOIStubObject element) {
    }

    @Override
    protected final void storeAttribute(String fullname, String value, String prefix) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }

    protected ControlList() {
        super((XmlPullParser) null);
    }
}
