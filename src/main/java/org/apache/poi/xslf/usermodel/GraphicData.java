/*
 * Holds a graphic data element: a uri attribute, an optional RelIds child and one content object.
 * When that object is an AlternateContent, storeChild keeps the first element of its first choice
 * as the object and the fallback's embedded object separately. getChildObjects therefore returns
 * that choice element rather than the AlternateContent.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class GraphicData extends XSLFFullRoundtripContainer{
    
    private String uri;
    private RelIds relids;
    private XPOIStubObject fallbackObject;
    private XPOIStubObject object;

    public GraphicData(XmlPullParser pullParser) {
        super(pullParser);
    }
    
    public final XPOIStubObject getObject() {
        return object;
    }
    
    public final XPOIStubObject getFallbackObject() {
        return fallbackObject;
    }

    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        if (name.equals("uri")) {
            this.uri = value;
        }
    }
    
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (null != uri) {
            attributes.put("uri", uri);
        }
        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (null != relids) {
            children.add(relids);
        }
        if (null != object) {
            children.add(object);
        }
        return children;
    }

    @Override
    protected final void storeChild(XPOIStubObject temp) {
        if (temp instanceof RelIds) {
            relids = (RelIds) temp;
        } else {
            // Any child that is not a RelIds becomes the object, replacing an earlier one.
            object = temp;
            if (object instanceof AlternateContent) {
                Fallback fallback = ((AlternateContent) object).getFallback();
                // fallbackObject keeps its previous value when there is no fallback or it has no
                // embedded object.
                if (null != fallback && null != fallback.getEmbeddedObject()) {
                    fallbackObject = fallback.getEmbeddedObject();
                }
                Choice choice = ((AlternateContent) object).getChoice(0);
                // If no choice or choice element is returned, the AlternateContent itself stays as
                // the object.
                if (null != choice) {
                    XPOIStubObject choiceObject = choice.getElement(0);
                    if (null != choiceObject) {
                        object = choiceObject;
                    }                
                }
            }
        }
    }

}
