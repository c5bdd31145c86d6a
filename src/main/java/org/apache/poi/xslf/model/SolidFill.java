package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * Shape fill implementation with a single color.
 * 
 */

public class SolidFill extends Fill {
    /** This is the color to use for the fill */
    private Color color;
    
    /**
     * Creates a new SolidFill.<br>
     */
    public SolidFill(XPOIFullName i_Name) {
        super(i_Name);
    }

    /**
     * Create a SolidFill based on the input color
     * @param color the initial color
     */
    public SolidFill(Color color) {
        // The color is stored but not appended as a child, unlike the int constructor.
        super(DrawingMlNames.solidFillName);
        this.color = color;
    }

    /**
     * Create a SolidFill with the given RGB color and add the color as a child
     */
    public SolidFill(int color) {
        super(DrawingMlNames.solidFillName);
        // Wraps the int in an SrgbColor and appends it as a child.
        this.color = new SrgbColor(color);
        addObject(this.color);
    }
    
    /** Intialize the solid fill with the XmlPullParser */
    public SolidFill(XmlPullParser parser) {
        super(parser);
    }
    
    /** Store the color returned by the parser */
    @Override
    protected final void storeChild(XPOIStubObject child) {
        // If there are several Color children, the last one wins. Other children are dropped.
        if(child instanceof Color){
            color = (Color)child;
        }
    }
    /**
     * Getter for property color.
     *
     * @return Value of property color.
     */
    public final Color getColor() {
        return color;
    }

    /**
     * Getter for property colorValue.
     *
     * @return Value of property colorValue.
     */
    public final int getColorValue() {
        // Requires a color, and its value must be non-null, because it is unboxed to an int.
        return color.getValue();
    }

    /**
     * Setter for property color.
     *
     * @param color New value of property color.
     */
    public final void setColor(Color color) {
        this.color = color;
    }

    /** Provide the color as our child so it is serialized. */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

        if (color != null) {
            children.add(color);
        }

        return children;
    }
    
    /**
     * Create a new fill with the same name and the given color.
     */
    @Override
    public final Fill applyColor(Color color, SlideContainer presentationSlide) {
        // The copy keeps the element name but not the children. The color reference is shared and
        // presentationSlide is not used.
        SolidFill newFill = new SolidFill(getFullName());

        newFill.color = color;

        return (newFill);
    }
    
    /** there are no attrs of interest for the solid fill. */
    @Override
    protected final void storeAttribute(String attrName, String value, String prefix) {
    }

    /** we have no attributes to return.  */
    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    /**
     * Output a description of the Object
     * @return a string describing the color.
     */
    @Override
    public String toString() {
        return ("SolidFill{" + "color=" + color + "}");
    }

    /**
     * Recalculate the hash code since the colors might have changed.
     *
     * @return recalculated hash code
     */
    @Override
    public int hashCode() {
        // The hash depends only on color, so changing it through setColor while the fill is held
        // in a hashed collection would leave it in the wrong bucket.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((color == null) ? 0 : color.hashCode());
        return result;
    }
    
    /**
     * Compare two solid fills and determine if they are the same. They might have
     * different colors or different properties
     *
     * @param obj object we are comparing against
     * @return are we two of the same object
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        }
        // Requires exact class equality, so subclasses never equal a SolidFill.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final SolidFill other = (SolidFill)obj;
        
        if (color == null) {
            if (other.color != null) {
                return false;
            }
        } else if (!color.equals(other.color)) {
            return false;
        }
        
        return true;
    }
}
