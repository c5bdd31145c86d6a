/*
 * Wraps a parsed complex-field character and carries the form-field data attached to it; a(...)
 * sets that data and c() returns it, or null before it is set.
 */
package org.apache.poi.xwpf.usermodel.fields;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XComplexFieldCharacter extends XPOIStubObject {
    private static final long serialVersionUID = 4180758498764104612L;

    private XFormFieldData formFieldData;

    public XComplexFieldCharacter(XmlPullParser parser) {
        super(parser);
    }

    public final XFormFieldData c() {
        return formFieldData;
    }

    public final void a(XFormFieldData formFieldData) {
        this.formFieldData = formFieldData;
    }
}
