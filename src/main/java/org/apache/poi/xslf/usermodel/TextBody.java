/*
 * Holds a text body: body properties, an optional list style and an ordered list of paragraphs.
 * storeChild sorts children into these fields as they are parsed, and getChildObjects hands them
 * back in the fixed order properties, list style, paragraphs. Inset, anchor and wrap setters
 * create the body properties on demand, while the getters fall back to null or "t" when none
 * exist. Paragraphs are looked up by uid, either as the object itself or as its position in the
 * list.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hslf.record.TextRulerAtom;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class TextBody extends XSLFFullRoundtripContainer implements Cloneable
{
    private BodyProperties properties;
    private ListStyle lstStyle;
    private List<Paragraph> paragraphs = new ArrayList<Paragraph>();
    /**
     * Defaults to 4 until setTextBoxType changes it; the value is only stored and returned here.
     */
    private int textBoxType2003 = 4;
    private TextRulerAtom ruler;

    public TextBody()
    {
        super(PmlElementNames.TX_BODY);
    }

    public TextBody(XmlPullParser xmlPullParserWrapper)
    {
        super(xmlPullParserWrapper);
    }

    public final BodyProperties getProperties()
    {
        return properties;
    }

    public final void setProperties(BodyProperties properties)
    {
        this.properties = properties;
    }

    public final List<Paragraph> getParagraphs()
    {
        return paragraphs;
    }

    public final void setParagraphs(List<Paragraph> paragraphs)
    {
        this.paragraphs = paragraphs;
    }

    public final LevelParagraphProperties getLevelProperties(int level)
    {
        return lstStyle == null ? null : lstStyle.getLevelProperties(level);
    }

    public final void setAnchor(String anchor)
    {
        // Body properties are created on first write, so these setters never fail for lack of
        // them.
        if (properties == null)
            properties = new BodyProperties();
        properties.setAnchor(anchor);
    }

    public final String getAnchor()
    {
        // Without body properties, the anchor reads as "t".
        return properties != null ? properties.getAnchor() : "t";
    }

    public final Integer getLeftInset()
    {
        return properties != null ? properties.getLeftInset() : null;
    }

    public final void setLeftInset(Integer left)
    {
        if (properties == null)
            properties = new BodyProperties();
        properties.setLeftInset(left);
    }

    public final Integer getTopInset()
    {
        return properties != null ? properties.getTopInset() : null;
    }

    public final void setTopInset(Integer top)
    {
        if (properties == null)
            properties = new BodyProperties();
        properties.setTopInset(top);
    }

    public final Integer getRightInset()
    {
        return properties != null ? properties.getRightInset() : null;
    }

    public final void setRightInset(Integer right)
    {
        if (properties == null)
            properties = new BodyProperties();
        properties.setRightInset(right);
    }

    public final Integer getBottomInset()
    {
        return properties != null ? properties.getBottomInset() : null;
    }

    public final void setBottomInset(Integer bottom)
    {
        if (properties == null)
            properties = new BodyProperties();
        properties.setBottomInset(bottom);
    }

    @Override
    protected final void storeChild(XPOIStubObject child)
    {
        // Children of any other type are not kept in a field.
        if (child instanceof BodyProperties)
        {
            properties = (BodyProperties) child;
        }
        else if (child instanceof ListStyle)
        {
            lstStyle = (ListStyle) child;
        }
        else if (child instanceof Paragraph)
        {
            // The parent is set explicitly, so a stored paragraph's parent is this body.
            child.setParent(this);
            paragraphs.add((Paragraph) child);
        }
    }

    /**
     * Attributes are discarded on read, and getAttributes reports none.
     */
    @Override
    protected final void storeAttribute(String name, String value, String prefix)
    {
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
        // The order is fixed: properties, list style, then paragraphs in list order; absent parts
        // are skipped.
        List<XPOIStubObject> es = new ArrayList<XPOIStubObject>();

        if (properties != null)
            es.add(properties);
        if (lstStyle != null)
            es.add(lstStyle);
        es.addAll(paragraphs);

        return es;
    }

    @Override
    protected final void clearStore()
    {
        // Only the paragraph list is reset; the properties and list style keep their values.
        paragraphs = new ArrayList<Paragraph>();
    }

    public final void setParagraph(Paragraph para, int parInd)
    {
        // Replaces the paragraph in place and re-parents the new one; an index outside the list
        // throws IndexOutOfBoundsException.
        paragraphs.set(parInd, para);
        para.setParent(this);
    }

    public final Paragraph removeParagraph(int parInd)
    {
        return paragraphs.remove(parInd);
    }

    public final void addParagraph(Paragraph para, int parInd)
    {
        paragraphs.add(parInd, para);
        para.setParent(this);
    }

    public final int getTextBoxType()
    {
        return textBoxType2003;
    }

    public final void setTextBoxType(int textBoxType2003)
    {
        this.textBoxType2003 = textBoxType2003;
    }

    public final TextRulerAtom getRuler()
    {
        return ruler;
    }

    public final void setRuler(TextRulerAtom ruler)
    {
        this.ruler = ruler;
    }

    public final void setListStyle(ListStyle lstStyle)
    {
        this.lstStyle = lstStyle;
    }

    public final void setWrap(String wrap)
    {
        if (properties == null)
            properties = new BodyProperties();
        properties.setWrap(wrap);
    }

    public final Paragraph getParagraphById(int uid)
    {
        Paragraph result = null;
        // Linear search by uid that returns the first match, or null when there is none.
        for (Paragraph paragraph : paragraphs)
        {
            if (paragraph.uid == uid)
            {
                result = paragraph;
                break;
            }
        }
        return result;
    }

    public final int getParagraphIndex(int uid)
    {
        // Unlike getParagraphById, a missing uid throws IllegalArgumentException instead of
        // returning null. The null check covers a list set to null through setParagraphs.
        if (paragraphs == null)
        {
            throw new IllegalStateException("Could not get paragraph from empty text body");
        }
        int result = -1;
        for (int i = 0; i < paragraphs.size(); i++)
        {
            if (paragraphs.get(i).uid == uid)
            {
                result = i;
                break;
            }
        }
        if (result == -1)
        {
            throw new IllegalArgumentException("Paragraph UID does not exist in text body");
        }
        return result;
    }
}
