/*
 * Represents a run of text together with its character properties. While reading, storeChild takes
 * the properties child and pulls the run's text from a text child's text attribute. For writing,
 * getChildObjects returns the properties followed by a new text stub that carries the same text,
 * so the text is written back in the form it was read. startAt is a separate offset set by callers
 * and is not written out.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class CharacterRun extends XSLFFullRoundtripContainer implements Cloneable
{

    protected String text;

    protected CharacterRunProperties props;

    private int startAt;

    public CharacterRun(CharacterRun other)
    {
        this();
        // Copies only the properties, as a clone, so the two runs do not share them. The new run's
        // text starts as null and startAt as zero.
        props = (CharacterRunProperties) other.props.clone();
    }

    public CharacterRun()
    {
        super(DrawingMlNames.runName);
        props = new CharacterRunProperties();
        // The new properties point back to this run as their parent.
        props.setParent(this);
    }

    public CharacterRun(XmlPullParser parser)
    {
        super(parser);
    }

    public CharacterRun(XPOIFullName id)
    {
        super(id);
    }

    /**
     * @return the props
     */
    public CharacterRunProperties getProps()
    {
        return props;
    }

    public final void mergeProps(CharacterRunProperties newProps)
    {
        // A run without properties takes the given object itself and becomes its parent. Otherwise
        // the given values are merged into the existing properties.
        if (props == null)
        {
            props = newProps;
            props.setParent(this);
        }
        else
            props.mergeFrom(newProps);
    }

    /**
     * @return the text
     */
    public String getText()
    {
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public List<XPOIStubObject> getChildObjects()
    {
        ArrayList<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (props != null)
            list.add(props);

        XPOIStubObject textObject = new XPOIStubObject(DrawingMlNames.textName);
        // A null text is written as an empty text attribute, because a text stub is added on every
        // call.
        textObject.setAttribute("text", getText() == null ? "" : getText());
        list.add(textObject);
        return list;
    }

    @Override
    protected void storeChild(XPOIStubObject childObject)
    {
        if (childObject instanceof CharacterRunProperties)
        {
            this.props = (CharacterRunProperties) childObject;
            props.setParent(this);
        } else if (childObject.getFullName().equals(DrawingMlNames.textName)) {
            // Text comes from the text stub's text attribute, which mirrors how getChildObjects
            // writes it.
            this.text = childObject.getAttribute("text");
        }
    }

    @Override
    protected void storeAttribute(String localName, String value, String space)
    {

    }

    @Override
    public Hashtable<String, String> getAttributes()
    {
        return null;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("at: ").append(startAt);
        sb.append(", text: ").append(text);
        return sb.toString();
    }

    /**
     * @return the startAt
     */
    public final int getStartAt()
    {
        return startAt;
    }

    /**
     * @param startAt the startAt to set
     */
    public final void setStartAt(int startAt)
    {
        this.startAt = startAt;
    }

    /**
     * The length of the text as a continuous string.
     */
    public int getTextLength()
    {
        // Counts UTF-16 chars through String.length. A null text counts as 0.
        return text == null ? 0 : text.length();
    }
}
