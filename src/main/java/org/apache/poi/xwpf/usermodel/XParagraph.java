/*
 * Represents one paragraph as a single char array plus a list of character runs that point into it
 * through their startAt offsets. addRun copies each visible run's text onto the end of the array
 * and clears the run, so text is read back through getRunText or getTextAndRuns. getTextAndRuns
 * also substitutes the content of replaceable fields. List numbering comes from explicit list
 * properties or, in resolveList, from a copy of the paragraph style's list properties bound to the
 * document's counters. readFrom restores runs and hyperlinks and attaches them to this paragraph
 * again.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.util.ColorUtils;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.xmlpull.v1.XmlPullParser;

public class XParagraph extends XPOIBlock
{

    private static final long serialVersionUID = 6874130129202360836L;

    /**
     * After XML parsing, the last XParagraphProperties child replaces the initial properties.
     */
    private XParagraphProperties props;

    private Object linkObjects;

    private List<HyperLink> hyperLinks;

    /**
     * Applied in array order. The shift arithmetic relies on from/to ranges that are ascending and
     * do not overlap.
     */
    private XParagraph$QWFieldObject[] fieldObjects;

    /**
     * Set when list properties with a numId of 0 or less are given. It also stops resolveList from
     * taking the style's list.
     */
    private boolean nonExistentList;

    /**
     * Holds all of the paragraph's text. Once a run is added, it holds only offsets into this
     * array.
     */
    private char[] text = ColorUtils.EMPTY_CHARS;

    private List<XCharacterRun> runs;

    private IListProperties listProps;

    /**
     * Shared by every paragraph made with createEmpty, so a change to it shows up in all of them.
     */
    private static XParagraphProperties defaultProps = new XParagraphProperties();

    public XParagraph()
    {
        init(true);
    }

    @Deprecated
    public static boolean isLegacy()
    {
        return false;
    }

    private XParagraph(org.apache.poi.xwpf.interfaces.a doc, boolean create)
    {
        super(doc);
        init(create);
    }

    public XParagraph(org.apache.poi.xwpf.interfaces.a doc, char[] text, XCharacterRun[] runs, XParagraphProperties props, IListProperties listProperties)
    {
        super(doc);
        this.props = props;
        this.listProps = listProperties;
        this.hyperLinks = new ArrayList<HyperLink>();
        this.text = text;
        this.runs = new ArrayList<XCharacterRun>(runs.length);
        for (int i = 0; i < runs.length; i++)
        {
            XCharacterRun run = runs[i];
            // A run's length is the distance to the next run's start, or to the end of the text
            // for the last run. Example: with 10 chars of text and runs at 0, 4 and 4, the second
            // run has length 0 and is dropped, and the third covers 4..9. Zero-length runs are
            // kept only when the whole text is empty.
            int runLen = (i < runs.length - 1) ? (runs[i + 1].startAt - runs[i].startAt) : (text.length - runs[i].startAt);
            if (text.length > 0 && runLen == 0)
            {
                continue;
            }
            run.setParent(this);
            this.runs.add(run);
        }
    }

    public XParagraph(XmlPullParser parser, org.apache.poi.xwpf.interfaces.a doc)
    {
        super(parser, doc);
        init(true);
    }

    public XParagraph(org.apache.poi.xwpf.interfaces.a docContainer, String string)
    {
        this(docContainer);
        this.addRun(new XCharacterRun(string));
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException
    {
        props = (XParagraphProperties) reader.readTagged("props");

        listProps = (IListProperties) reader.readTagged("listProps");

        // Copied into an ArrayList so addRun can append.
        runs = new ArrayList<XCharacterRun>(Arrays.<XCharacterRun> asList((XCharacterRun[]) reader.readTaggedArray("runs")));
        // Deserialized runs and links have no parent yet, so each one is pointed at this paragraph
        // again.
        for (XCharacterRun r : runs)
        {
            if (r != null)
            {
                r.setParent(this);
            }
        }

        hyperLinks = new ArrayList<HyperLink>();
        hyperLinks.addAll(Arrays.<HyperLink> asList((HyperLink[]) reader.readTaggedArray("hyperLinks")));
        for (HyperLink r : hyperLinks)
        {
            if (r != null)
            {
                r.setParagraph(this);
            }
        }

        fieldObjects = (XParagraph$QWFieldObject[]) reader.readTaggedArray("fieldObjects");
        text = reader.readString("text").toCharArray();
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException
    {
        writer.writeTagged(props, "props");

        writer.writeTagged(listProps, "listProps");

        writer.writeTaggedArray(runs.toArray(new XCharacterRun[runs.size()]), "runs");

        writer.writeTaggedArray(hyperLinks.toArray(new HyperLink[hyperLinks.size()]), "hyperLinks");

        writer.writeTaggedArray(fieldObjects, "fieldObjects");

        writer.writeString(new String(text), "text");
    }

    private void init(boolean create)
    {
        // With create=false, the paragraph shares defaultProps instead of allocating new
        // properties.
        this.props = create ? new XParagraphProperties() : defaultProps;
        runs = new ArrayList<XCharacterRun>();
        this.hyperLinks = new ArrayList<HyperLink>();
    }

    public final XParagraphProperties c()
    {
        return props;
    }

    public XParagraph(org.apache.poi.xwpf.interfaces.a s)
    {
        this(s, true);
    }

    public static XParagraph createEmpty(org.apache.poi.xwpf.interfaces.a doc)
    {
        return new XParagraph(doc, false);
    }

    public final Object getLinkObjects()
    {
        return linkObjects;
    }

    public final XParagraph$QWFieldObject[] getFieldObjects()
    {
        return fieldObjects;
    }

    public final void setFieldObjects(XParagraph$QWFieldObject[] objects)
    {
        fieldObjects = objects;
    }

    public final void setLinkObjects(Object array)
    {
        linkObjects = array;
    }

    public final List<XCharacterRun> f()
    {
        return runs;
    }

    public final List<HyperLink> getHyperLinks()
    {
        return hyperLinks;
    }

    @Override
    public final void onChildrenRead()
    {
        super.onChildrenRead();

        // If there are several property children, the last one wins.
        if (this.children != null)
        {
            for (XPOIStubObject child : children)
            {
                if (child instanceof XParagraphProperties)
                {
                    this.props = (XParagraphProperties) child;
                }
            }
        }

        reset();

        // List resolution needs the final properties, so it runs after the properties child has
        // been picked.
        resolveList();
        if (!document.aB_())
            i();
    }

    public final void resolveList()
    {
        // Both explicit list properties and the nonExistentList flag block the lookup through the
        // style.
        if (listProps == null && !nonExistentList)
        {
            String paragraphStyle = null;
            if (props.getStyleId() != null)
            {
                paragraphStyle = props.getStyleId();
            }
            else
            {
                // Without its own style id, the paragraph uses the name returned by the
                // stylesheet's c().
                paragraphStyle = document.getStyleSheet().c();
            }

            if (paragraphStyle != null)
            {
                Style style = document.getStyleSheet().a(paragraphStyle);
                // Only a style list with a positive numId is taken.
                if (style != null && style.t() != null && style.t().a() > 0)
                {
                    // Copied so that counters and labels computed for this paragraph do not write
                    // into the style's instance. The copy gets level 0 when its level is unset,
                    // and it gets the document's counters.
                    listProps = ((XListProperties)style.t()).copy();
                    if (listProps.getLevel() == -1)
                    {
                        ((XListProperties)listProps).setLevel(0);
                    }
                    
                    ((XListProperties)listProps).setCounter(document.aC_());
                }
            }
        }
    }

    @Override
    public final void setDocument(org.apache.poi.xwpf.interfaces.a doc)
    {
        super.setDocument(doc);
        
        // The list keeps counting with the new document's counters.
        if (listProps != null)
        {
            ((XListProperties)listProps).setCounter(doc.aC_());
        }
    }

    public final void setListProperties(IListProperties listPropertiesToSet)
    {
        // Null is accepted and clears the list. A numId of 0 or less marks the paragraph as having
        // no list but leaves existing list properties in place. A numId the document does not know
        // is ignored.
        if (listPropertiesToSet != null)
        {
            int numId = listPropertiesToSet.a();
            if (numId <= 0)
            {
                nonExistentList = true;
                return;
            }
            else
            {
                if (document.a(new Integer(numId)) == null)
                {
                    return;
                }
            }
        }

        this.listProps = listPropertiesToSet;
    }

    public final IListProperties n()
    {
        return listProps;
    }

    public final int addHyperLink(HyperLink link)
    {
        hyperLinks.add(link);
        // indexOf returns the first match, so adding the same link twice returns the earlier
        // index.
        return hyperLinks.indexOf(link);
    }

    public final void addRun(XCharacterRun r)
    {
        // Every run is kept and parented, even one whose text is not copied.
        runs.add(r);
        r.setParent(this);    

        boolean isField = r.getFieldType() == 3;
        // Deleted runs, embedded-object placeholders, runs of field type 3, runs with empty text
        // and hidden (vanish) runs add no text and keep their startAt.
        if (r.hasDelRevision() || r.isEmbeddedObjectPlaceholder() || isField)
            return;

        String t = r.c();
        if (t == null || t.length() == 0)
            return;

        if (r.e().isVanish())
            return;
        
        // Example: with "Hello" (5 chars) and a run "World", the array grows to 10, the run's
        // startAt becomes 5 and its own text is cleared. The paragraph array then holds the only
        // copy of the text.
        int curLen = text.length;

        t = r.c();
        if (t != null)
        {
            int tLen = t.length();
            if (tLen != 0)
            {
                char[] tmp = new char[curLen + tLen];
                if (curLen > 0)
                    System.arraycopy(text, 0, tmp, 0, curLen);
                text = tmp;
                t.getChars(0, tLen, text, curLen);
            }
        }

        r.startAt = curLen;
        r.setText("");
        
    }

    public final void setProperties(XParagraphProperties props)
    {
        this.props = props;
    }

    public final void setNonExistentList(boolean nonExistentList)
    {
        this.nonExistentList = nonExistentList;
    }

    public final boolean isNonExistentList()
    {
        return nonExistentList;
    }

    public final String p()
    {
        Object[] r = getTextAndRuns();
        return new String((char[]) r[0]);
    }

    public final Object[] getTextAndRuns()
    {
        List<XCharacterRun> tempRuns = new ArrayList<XCharacterRun>();
        // Runs with startAt -1 have no text slice and are left out.
        for (int i = 0; i < runs.size(); i++)
        {
            XCharacterRun r = runs.get(i);
            if (r.startAt == -1)
                continue;
            tempRuns.add(r);
        }

        if (fieldObjects != null && fieldObjects.length > 0)
        {
            StringBuilder builder = new StringBuilder();
            builder.append(text);
            // shift tracks how far earlier replacements have moved later offsets. Example: "Page X
            // of Y" with fields [5,6)->"12" and [10,11)->"3". shift becomes 1, so the second field
            // replaces [11,12), giving "Page 12 of 3".
            int shift = 0;
            for (int i = 0; i < fieldObjects.length; i++)
            {
                XParagraph$QWFieldObject curQwobj = fieldObjects[i];
                if (curQwobj.replaceable)
                {
                    builder.replace(curQwobj.from + shift, curQwobj.to + shift, curQwobj.content);
                    shift += curQwobj.content.length() - (curQwobj.to - curQwobj.from);
                }
            }
            char[] tmp = new char[builder.length()];
            builder.getChars(0, builder.length(), tmp, 0);

            // The returned runs keep their startAt values, which index the text as it was before
            // replacement.
            return new Object[] { tmp, tempRuns.toArray(new XCharacterRun[0]) };
        }
        else
        {
            // Without fields, the paragraph's own array is returned, so writing to it changes the
            // paragraph.
            return new Object[] { this.text, tempRuns.toArray(new XCharacterRun[0]) };
        }
    }

    public final int getTextLength()
    {
        // This is the raw length, without field replacements.
        return this.text.length;
    }

    @Override
    public String toString()
    {
        XCharacterRun[] run_array = runs.toArray(new XCharacterRun[0]);
        char[] text_array = text;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < run_array.length; i++)
        {
            builder.append("\n").append(i).append(": ");
            if (text_array != null && run_array[i].startAt != -1)
            {
                // A run's slice ends where the next run with a position begins, or at the end of
                // the text.
                if (findNextRun(i) != null)
                {
                    builder.append(text_array, run_array[i].startAt, findNextRun(i).startAt
                            - run_array[i].startAt);
                }
                else
                {
                    builder.append(text_array, run_array[i].startAt, text_array.length
                            - run_array[i].startAt);
                }
            }
            builder.append("[").append(run_array[i].toString()).append("]");
        }

        return builder.toString();
    }

    public final String getRunText(XCharacterRun run)
    {
        // Throws if the run is not in this paragraph. The slice ends at the next run that has a
        // position, or at the end of the text.
        int ind = runs.indexOf(run);
        if (ind == -1)
        {
            throw new IllegalStateException("no such run in paragraph");
        }

        XCharacterRun follRun = findNextRun(ind);
        String result = follRun != null ? new String(text, run.startAt, follRun.startAt
                - run.startAt) : new String(text, run.startAt, this.text.length - run.startAt);
        return result;
    }

    private XCharacterRun findNextRun(int ind)
    {
        // Skips runs with startAt -1, which own no text.
        for (int i = ind + 1; i < runs.size(); i++)
        {
            XCharacterRun follRun = runs.get(i);
            if (follRun.startAt == -1)
                continue;

            return follRun;
        }
        return null;
    }

    public final String getListStyleName()
    {
        return props.getStyleId();
    }

    public final boolean hasList()
    {
        // A paragraph that carries section properties counts as a list item only when it has at
        // least one run.
        return listProps != null && (props.getSectProps() == null || (runs != null && runs.size() > 0));
    }
}
