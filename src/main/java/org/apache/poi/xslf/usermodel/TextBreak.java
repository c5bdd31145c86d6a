/*
 * Represents a line-break run inside a paragraph. Its text is always a single newline and cannot
 * be edited, and its only child is an optional run properties element. A break can be created
 * empty, from parsed XML, or with properties cloned from another run.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class TextBreak extends CharacterRun
{
    public TextBreak()
    {
        super(DrawingMlNames.brName);
    }

    public TextBreak(CharacterRun run)
    {
        this();
        // The properties are cloned, so later changes to the break's properties leave the source
        // run untouched; the source run must have properties.
        props = (CharacterRunProperties) run.props.clone();
    }

    public TextBreak(XmlPullParser in)
    {
        super(in);
    }

    @Override
    public final String getText()
    {
        return "\n";
    }

    @Override
    public final int getTextLength()
    {
        // Always 1, the length of the newline.
        return getText().length();
    }

    @Override
    public final void setText(String text)
    {
        // The text of a break is fixed, so any attempt to set it is rejected.
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        ArrayList<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (props != null)
            children.add(props);
        return children;
    }

    @Override
    protected final void storeChild(XPOIStubObject child)
    {
        if (child instanceof CharacterRunProperties)
        {
            props = (CharacterRunProperties) child;
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("at: ").append(getStartAt());
        sb.append(", text: ").append("\n");
        return sb.toString();
    }
}
