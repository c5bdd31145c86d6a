/*
 * Top-level element that keeps every attribute and child it is handed, reports them back for
 * writing, and can write itself to a file path through the slide marshaller.
 */
package org.apache.poi.xslf.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.xml.SlideMarshaller;
import org.xmlpull.v1.XmlPullParser;

public class XSLFRootObject extends XSLFFullRoundtripContainer {
    private String path;
    /**
     * Every attribute handed over by onChildrenRead is kept here with its prefix; none is filtered
     * out.
     */
    private final ArrayList<Attribute> nonParsedAttributes = new ArrayList<Attribute>();
    private ArrayList<XPOIStubObject> storedChildren = new ArrayList<XPOIStubObject>();

    public XSLFRootObject(XPOIFullName name) {
        super(name);
    }

    public XSLFRootObject(XmlPullParser parser) {
        super(parser);
    }

    public final void setPath(String value) {
        path = value;
    }

    /**
     * setPath must be called first, because new File(null) throws NullPointerException.
     */
    public final File getFile() {
        return new File(path);
    }

    /**
     * The empty body means no reading happens here; the attributes come from the buffer filled by
     * the parser constructor.
     */
    @Override
    public final void readFromParser(XmlPullParser parser) {
    }
    
    @Override
    public List<XPOIStubObject> getChildObjects() {
        // Children are the inherited objects list while it exists, else those kept by storeChild.
        return objects != null ? objects : storedChildren;
    }
    
    @Override
    protected void storeChild(XPOIStubObject object) {
        storedChildren.add(object);
    }

    @Override
    protected void clearStore() {
        // A new list, so a clone does not add its children to the original's.
        storedChildren = new ArrayList<XPOIStubObject>();
    }
    
    @Override
    protected void storeAttribute(String name, String value, String ns) {
        nonParsedAttributes.add(new Attribute(this, name, value, ns));
    }
    
    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        for (Attribute a : nonParsedAttributes) {
            // A prefixed attribute gets a "prefix:name" key, so prefix r and name id give r:id;
            // when a key repeats, the last value is kept.
            if (!a.namespace.equals("")) {
                ht.put(a.namespace + ":" + a.name, a.value);
            } else {
                ht.put(a.name, a.value);
            }
        }
        return ht;
    }

    public final void save() throws IOException {
        // A missing path fails before any file is opened or created.
        if (path == null) {
            throw new FileNotFoundException("Marshalling path is not specified.");
        }

        // Declared outside the try so the finally block can reach it; it stays null if opening the
        // file throws.
        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(path);
            SlideMarshaller.getInstance().marshal(this, fileOutput);
        } finally {
            android.support.v4.content.a.a(fileOutput);
        }
    }

}
