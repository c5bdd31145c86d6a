/*
 * Holds a paragraph's list numbering settings and turns them into the visible list label.
 * updateCounter finds the level definition through getLevels. It then asks the shared
 * NumberingCounters for the next counter values and hands them to buildLabel. buildLabel combines
 * the level's character and paragraph properties with its style and expands the level text
 * template into the label. The counter object comes from the constructor, from setCounter or, on
 * first use, from the document. The last counter values are kept so that refreshCounter and
 * serialization can rebuild or restore the label.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.NumberFormatter;
import org.apache.poi.xwpf.filter.processors.NumberingCounters;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.XListLevel;
import org.apache.poi.xwpf.model.XListLevelProperties;
import org.xmlpull.v1.XmlPullParser;

public class XListProperties extends XListLevelProperties
{
    /**
     * Counter state taken from the document and shared with other paragraphs. When it is null, it
     * is fetched from the document's aC_() the first time it is needed.
     */
    private NumberingCounters                  m_counter;
    /**
     * Counter values from the last nextNumber call, indexed by level number. buildLabel reads the
     * entry for each %n placeholder, and refreshCounter reuses the list. It is null until
     * updateCounter has run or a value has been restored.
     */
    private ArrayList<Integer>                 counterCollection;
    private Revision                           insRevision;

    @Override
    public Object clone()
    {
        // Performs the same deep copy as copy().
        XListProperties cloned = (XListProperties) super.deepCopy();
        return cloned;
    }

    public XListProperties()
    {
    };

    public XListProperties(NumberingCounters counter)
    {
        m_counter = counter;
    }

    public XListProperties(XmlPullParser parser, NumberingCounters counter)
    {
        super(parser);
        m_counter = counter;
    }

    // SERIALIZATION
    @Override
    public final void readFrom(JsonReader reader) throws IOException
    {
        super.readFrom(reader);

        // A null array means nothing was stored, and counterCollection then keeps whatever value
        // it already had.
        int cc[] = reader.readIntArray("counterCollection");
        if (cc != null)
        {
            counterCollection = new ArrayList<Integer>(cc.length);
            for (int i = 0; i < cc.length; i++)
                counterCollection.add(cc[i]);
        }

        insRevision = (Revision) reader.readTagged("insRevision");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException
    {
        super.writeTo(writer);

        // The list is flattened to an int array. A null list is written as a null array, which
        // readFrom treats as absent.
        if (counterCollection != null)
        {
            int[] cc = new int[counterCollection.size()];
            for (int i = 0; i < counterCollection.size(); i++)
                cc[i] = counterCollection.get(i);

            writer.writeIntArray(cc, "counterCollection");
        }
        else
        {
            writer.writeIntArray(null, "counterCollection");
        }

        writer.writeTagged(insRevision, "insRevision");
    }

    public final void setCounter(NumberingCounters counter)
    {
        m_counter = counter;
    }

    public final void updateCounter(XParagraph paragraph, org.apache.poi.xwpf.interfaces.a doc)
    {
        // Paragraphs without list properties, and section-property paragraphs with no runs, are
        // skipped and keep their old counter values.
        if (paragraph.hasList())
        {
            // These defaults apply when neither level is found: numbering starts at 1 and restart
            // stays null.
            int start = 1;
            Integer restart = null;

            XListLevel[] levels = getLevels(m_numId, m_level, doc);
            XListLevel lvl_parent = levels[0];
            XListLevel lvl = levels[1];

            // levels[1] comes from the abstract numbering and takes priority over levels[0], the
            // numbering's own entry, for both restart and start.
            if (lvl != null)
            {
                restart = lvl.getRestart();
                start = lvl.getStart();
            }
            else if (lvl_parent != null)
            {
                restart = lvl_parent.getRestart();
                start = lvl_parent.getStart();
            }
            else
            {
                Logger2.error("XListProperties: lvl is null, lvl_parent is null");
            }

            if (m_counter == null)
            {
                m_counter = doc.aC_();
            }

            // The counters advance for this numId and level and return the full per-level list.
            // The list is stored so that later refreshes can reuse it.
            counterCollection = m_counter.nextNumber(paragraph, m_numId, m_level, start, restart);

            buildLabel(counterCollection, doc);
        }
    }

    public final void updateCounterRestart(XParagraph paragraph, boolean skip, org.apache.poi.xwpf.interfaces.a doc)
    {
        if (m_counter == null)
        {
            m_counter = doc.aC_();
        }

        // Resets the shared counters for this numId, starting at the given paragraph. The skip
        // flag is passed through unchanged.
        m_counter.resetFrom(paragraph, m_numId, skip);
    }

    /**
     * builds target list-entry
     */
    private void buildLabel(ArrayList counterCollection, org.apache.poi.xwpf.interfaces.a doc)
    {
        try
        {
            XParagraphProperties stylePProps = null;

            // No label is built when the document does not know the numId, but reset() still runs.
            Numbering lnum = doc.a(new Integer(m_numId));
            if (lnum != null)
            {
                XListLevel[] levels = getLevels(m_numId, m_level, doc);
                XListLevel lvl_parent = levels[0];
                // The abstract numbering's level is preferred, and the numbering's own entry is
                // the fallback.
                XListLevel lvl_childParent = levels[1] != null ? levels[1] : levels[0];

                XCharacterProperties cProps = null;
                // The level's named style supplies base character and paragraph properties, which
                // Style.a combines with the level's own. Without a style, the base stays null.
                if (lvl_childParent.getStyle() != null)
                {
                    Style style = doc.getStyleSheet().a(lvl_childParent.getStyle());
                    if (style != null)
                    {
                        cProps = style.d();
                        stylePProps = style.c();
                    }
                }

                cProps = Style.a(lvl_childParent.getCharacterProperties(), cProps);
                XParagraphProperties pProps = Style.a(lvl_childParent.getParagraphProperties(), stylePProps);

                this.setCharacterProperties(cProps);
                this.setParagraphProperties(pProps);

                String label = "";

                // Bullet levels use the level text as it stands. All other formats treat the text
                // as a template.
                if ("bullet".equals(getFormat(lvl_parent, lvl_childParent)))
                {
                    label = getLabelText(lvl_parent, lvl_childParent);
                }
                else
                {
                    String template = getLabelText(lvl_parent, lvl_childParent);

                    // Each pass copies the text up to the next %, then replaces %n with the
                    // counter of level n-1, formatted by that level's format and offset by its
                    // start minus 1. Example: template "%1.%2.", counters [3,2], decimal levels
                    // starting at 1. The passes add "3", then ".2", then the trailing ".", giving
                    // "3.2.".
                    while (template.length() > 0)
                    {

                        int pos = template.indexOf('%');
                        String help = "";
                        int i = pos + 1;
                        // Collects every digit right after the %, so %10 refers to level 10, which
                        // is index 9.
                        while (pos >= 0 && i < template.length() && Character.isDigit(template.charAt(i)))
                        {
                            help += template.charAt(i);
                            i++;
                        }

                        if (pos > 0)
                        {
                            label += template.substring(0, pos);
                        }

                        if (help.length() > 0)
                        {
                            // The placeholder's level is looked up afresh, so each placeholder
                            // uses its own level's start and format.
                            int lvl = Integer.parseInt(help) - 1;
                            template = template.substring(i);
                            levels = getLevels(m_numId, lvl, doc);
                            lvl_parent = levels[0];
                            lvl_childParent = levels[1] != null ? levels[1] : levels[0];
                            // A placeholder that points at a bullet level adds nothing to the
                            // label.
                            if (!"bullet".equals(lvl_childParent.i()))
                            {
                                // When the text built so far trims to "Section", the number is
                                // decimal whatever the level's format is.
                                if (label.trim().equals("Section"))
                                {
                                    label += NumberFormatter.format(((Integer) counterCollection.get(lvl)).intValue() + getStart(lvl_parent, lvl_childParent) - 1, "decimal");
                                }
                                else
                                {
                                    label += NumberFormatter.format(((Integer) counterCollection.get(lvl)).intValue()
                                            + getStart(lvl_parent, lvl_childParent) - 1, getFormat(lvl_parent, lvl_childParent));
                                }
                            }
                        }
                        else
                        {
                            // No % followed by digits remains here. The rest of the template,
                            // including a lone %, is copied as it is and the loop ends.
                            label += template.substring(Math.max(pos, 0));
                            template = "";
                        }
                    }
                }

                this.setText(label);
            }
            reset();
        }
        catch (Throwable e1)
        {
            Logger2.error("Error in ListProperties.init: ", e1);
        }
    }

    /**
     * Follows numbering style links until the numbering defines the requested level.
     */
    public static XListLevel[] getLevels(int numId, int lvlNum, org.apache.poi.xwpf.interfaces.a doc)
    {
        // Returns {numbering entry, abstract numbering entry} for the level; both are null when
        // the numId is unknown. When neither defines the level and the abstract numbering links a
        // numbering style, numId switches to that style's list numId and the lookup repeats.
        XListLevel lvl = null;
        XListLevel lvl_parent = null;
        while (true)
        {
            Numbering lnum = doc.a(new Integer(numId));
            if (lnum != null)
            {
                AbstractNumbering abstractNum = doc.b(new Integer(lnum.l()));
                lvl = lnum.a(lvlNum);
                lvl_parent = abstractNum.a(lvlNum);
                if (lvl == null && lvl_parent == null && abstractNum.getNumStyleLink() != null)
                {
                    String styleId = abstractNum.getNumStyleLink();
                    Style style = doc.getStyleSheet().a(styleId);
                    numId = style.t().a();
                }
                else
                {
                    break;
                }
            }
            else
            {
                break;
            }
        }
        return new XListLevel[] { lvl, lvl_parent };
    }

    @Override
    public void onChildrenRead()
    {
        // A level of -1 means no level was given, so it defaults to the first level. The
        // properties are then pushed into the parent, which must be an XParagraphProperties.
        if (m_level == -1)
        {
            m_level = 0;
        }
        ((XParagraphProperties) parent).applyListProperties(this);
    }

    private static int getStart(XListLevel lvl, XListLevel lvl_parent)
    {
        // Prefers the second argument's start unless that argument is null or its start is -1.
        // buildLabel passes the preferred level as the second argument.
        return lvl_parent != null && lvl_parent.getStart() != -1 ? lvl_parent.getStart() : lvl.getStart();
    }

    private static String getFormat(XListLevel lvl, XListLevel lvl_parent)
    {
        // Prefers the second argument's format whenever it is set.
        return lvl_parent != null && lvl_parent.i() != null ? lvl_parent.i() : lvl.i();
    }

    private static String getLabelText(XListLevel lvl, XListLevel lvl_parent)
    {
        return lvl_parent != null && lvl_parent.getText() != null ? lvl_parent.getText() : lvl.getText();
    }

    /**
     * copy of this instance
     */
    public final XListProperties copy()
    {
        XListProperties lp = (XListProperties) super.deepCopy();
        return lp;
    }

    public final void refreshCounter(org.apache.poi.xwpf.interfaces.a docContainer)
    {
        // Rebuilds the label from the stored counters without advancing them. It does nothing
        // before the first updateCounter call or restore.
        if (counterCollection != null)
        {
            buildLabel(counterCollection, docContainer);
        }
    }

    public final Revision getInsRevision()
    {
        return insRevision;
    }

    public final void setInsRevision(Revision insRevision)
    {
        this.insRevision = insRevision;
    }
}
