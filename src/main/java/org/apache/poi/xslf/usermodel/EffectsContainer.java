/*
 * Base for elements that hold a list of effects. It keeps each child that is itself a round-trip
 * container, in read order, along with optional name and type attributes. Subclasses supply only
 * the element name; reading, writing and reset all come from here.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public abstract class EffectsContainer extends XSLFFullRoundtripContainer {
    private ArrayList<XSLFFullRoundtripContainer> effects;
    String name;
    String type;

    public EffectsContainer(XPOIFullName fullName) {
        super(fullName);
        this.effects = new ArrayList();
    }

    public EffectsContainer(XmlPullParser parser) {
        super(parser);
        this.effects = new ArrayList();
    }

    @Override
    protected final void storeChild(XPOIStubObject element) {
        // Children of other kinds are dropped and not written back.
        if (element instanceof XSLFFullRoundtripContainer) {
            this.effects.add((XSLFFullRoundtripContainer) element);
        }
    }

    @Override
    protected final void storeAttribute(String fullName, String value, String prefix) {
        if (fullName.equals("name")) {
            this.name = value;
        }
        if (fullName.equals("type")) {
            this.type = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable();
        if (this.name != null) {
            ht.put("name", this.name);
        }
        if (this.type != null) {
            ht.put("type", this.type);
        }
        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> elements = new ArrayList();
        // Returns a copy, so callers who change the returned list do not alter the stored effects.
        elements.addAll(this.effects);
        return elements;
    }

    @Override
    protected final void clearStore() {
        // The parent reset runs first, then the effect list is replaced; name and type are not
        // touched here.
        super.reset();
        this.effects = new ArrayList();
    }
}
