/*
 * Models the shared part of a slide: an optional background, shape tree, custom data list, control
 * list and extension list, plus a name attribute. While reading, storeChild sorts each child by
 * its type into one field and storeAttribute keeps only the name. getChildObjects then writes the
 * kept children back in one fixed order. Background access goes through the BackGround child,
 * which setBackgroundProperties creates on demand, so callers can set background properties on
 * data that was read without one.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.FillReference;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.nonvisual.CustDataLst;
import org.xmlpull.v1.XmlPullParser;

public class CommonSlideData extends XSLFFullRoundtripContainer {
    private BackGround bg;
    private ControlList controls;
    private CustDataLst custDataLst;
    private ExtLst extLst;
    private String name;
    private ShapeTree shapeTree;

    public CommonSlideData() {
        super(PmlElementNames.CSLD);
    }

    public CommonSlideData(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject element) {
        // A later child of the same type replaces the earlier one, and children of any other type
        // are dropped.
        if (element instanceof BackGround) {
            this.bg = (BackGround) element;
        } else if (element instanceof ControlList) {
            this.controls = (ControlList) element;
        } else if (element instanceof CustDataLst) {
            this.custDataLst = (CustDataLst) element;
        } else if (element instanceof ExtLst) {
            this.extLst = (ExtLst) element;
        } else if (element instanceof ShapeTree) {
            this.shapeTree = (ShapeTree) element;
        }
    }

    @Override
    protected final void storeAttribute(String fullName, String value, String prefix) {
        if ("name".equals(fullName)) {
            this.name = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable();
        if (this.name != null) {
            ht.put("name", this.name);
        }
        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // The output order is fixed as background, shape tree, custom data, controls, extensions,
        // whatever order the children were read in. Absent children are skipped, so an element
        // with none gives an empty list rather than null.
        List<XPOIStubObject> elements = new ArrayList();
        if (this.bg != null) {
            elements.add(this.bg);
        }
        if (this.shapeTree != null) {
            elements.add(this.shapeTree);
        }
        if (this.custDataLst != null) {
            elements.add(this.custDataLst);
        }
        if (this.controls != null) {
            elements.add(this.controls);
        }
        if (this.extLst != null) {
            elements.add(this.extLst);
        }
        return elements;
    }

    public final ShapeTree getShapeTree() {
        return this.shapeTree;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final FillReference getFillReference() {
        return this.bg == null ? null : this.bg.getFillReference();
    }

    public final BackgroundProperties getBackgroundProperties() {
        return this.bg == null ? null : this.bg.getBackgroundProperties();
    }

    public final void setBackgroundProperties(BackgroundProperties props) {
        // Lazily adds a background so the properties have a holder; getBackgroundProperties then
        // reads from this new background.
        if (this.bg == null) {
            this.bg = new BackGround();
        }
        this.bg.setBackgroundProperties(props);
    }
}
