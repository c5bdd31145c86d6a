/*
 * Stores a shape's transform offset, size, rotation and outline, which is a ShapeProperties$Line.
 * Both constructors run initDefaults, so width and height start at -1, which marks a size that has
 * not been set; zero is a real size. readFrom overwrites all six fields from the JSON stream, and
 * writeTo writes the same six keys. clone goes through copy, which relies on the superclass clone
 * and does not copy the line object itself.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class ShapeProperties extends XPOIStubObject implements Persistent{

    private static final long serialVersionUID = -6409744524022733987L;

    /**
     * The offsets have getters but no setters, so in this class they change only through readFrom.
     */
    private int xfrmOffX;
    private int xfrmOffY;
    private int width;
    private int height;

    private int rotation;

    /**
     * Stays null until setLine or readFrom assigns it. writeTo passes it as is to writeTagged.
     */
    private ShapeProperties$Line line;

    @Override
    public Object clone() {
        // Returns whatever copy returns, which is null when the superclass clone throws
        // CloneNotSupportedException.
        return copy();
    }

    public ShapeProperties() {
        initDefaults();
    }

    public ShapeProperties(XmlPullParser parser) {
        super(parser);
        // The defaults are applied after the parser-based superclass constructor has run, so width
        // and height are -1 whatever that constructor did.
        initDefaults();
    }

    @Override
    public final void readFrom(JsonReader in) throws IOException {
        xfrmOffX = in.readInteger("xfrmOffX");
        xfrmOffY = in.readInteger("xfrmOffY");
        width = in.readInteger("width");
        height = in.readInteger("height");
        rotation = in.readInteger("rotation");
        // The tagged object is cast, so a stored object of any other type makes readFrom fail with
        // a ClassCastException.
        line = (ShapeProperties$Line) in.readTagged("line");
    }

    @Override
    public final void writeTo(TagWriter out) throws IOException {
        out.writeInteger(xfrmOffX, "xfrmOffX");
        out.writeInteger(xfrmOffY, "xfrmOffY");
        out.writeInteger(width, "width");
        out.writeInteger(height, "height");
        out.writeInteger(rotation, "rotation");
        out.writeTagged(line, "line");
    }

    private void initDefaults() {
        // -1 is the marker for "unset" that callers can test against.
        width = height = -1;
    }

    public final int getXfrmOffX() {
        return xfrmOffX;
    }

    public final int getXfrmOffY() {
        return xfrmOffY;
    }

    public final int getWidth() {
        return width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getRotation() {
        return rotation;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final ShapeProperties copy() {
        ShapeProperties riFill = null;
        try {
            // If the superclass refuses to clone, the stack trace is printed and copy returns
            // null, so callers must expect null.
            riFill = (ShapeProperties) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return riFill;
    }

    public final ShapeProperties$Line getLine() {
        return line;
    }

    public final void setLine(ShapeProperties$Line line) {
        this.line = line;
    }
}
