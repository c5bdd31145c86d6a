/*
 * Holds one attribute name, taken from the text attribute of the parsed element. It has no
 * children. getAttributes returns just that text when present, and an empty table otherwise.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class AttributeName extends AnimationNode {

    private String attributeName;

    public AttributeName(XmlPullParser pullParser) {

        super(pullParser);

    }

    @Override
    protected final void storeChild(XPOIStubObject xPOIStubObject) {

    }

    /**
     * The value kept is the second argument, whatever the parameter's name. The other
     * storeAttribute overrides in this package receive the attribute value in that position, while
     * the first argument is compared with "text".
     */
    @Override
    protected final void storeAttribute(final String tag, final String namespace, final String value) {

        if ("text".equals(tag)) {

            this.attributeName = namespace;

        }

    }

    @Override
    public final Hashtable<String, String> getAttributes() {

        Hashtable<String, String> attrs = new Hashtable<>();

        if (attributeName != null) {

            attrs.put("text", attributeName);

        }

        return attrs;

    }

    /**
     * Returns null because this element holds no children.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {

        return null;

    }

    public final String getAttributeName() {
        return attributeName;
    }

}
