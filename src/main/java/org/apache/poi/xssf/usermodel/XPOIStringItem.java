package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOICachedObject;

/**
 * A shared-string item ("si" element). Its text comes from the 'text' attribute or is joined from
 * its rich text runs.
 */
public class XPOIStringItem extends XPOICachedObject implements XPOIRichTextContainer
{

    private ArrayList<XPOIRichTextRun> richTextRuns;

    private transient WorkbookDocument sharedStringTable;

    private String text = null;

    /**
     * Creates a new instance of StringItem.
     */
    public XPOIStringItem(WorkbookDocument sharedStringTable, org.apache.poi.commonxml.b.a defaultRegistry)
    {
        super(defaultRegistry);
        this.sharedStringTable = sharedStringTable;

        // add namespace now
        XPOIFullName fn = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "si");
        setFullName(fn);

        this.richTextRuns = new ArrayList<XPOIRichTextRun>();
    }

    @Override
    public final void onChildrenRead()
    {
        super.onChildrenRead();

        String value = getAttributeValue("text");
        if (value != null)
        {
            this.text = value;
        }

        // The item is cached before its m_sharedID is handed to the shared string table. The table
        // is therefore called once per parsed item, in parse order.
        register();

        // add this item to the shared string table in order
        // to set the index
        sharedStringTable.addStringItemIndex(m_sharedID);
    }// onParsed()

    @Override
    public final List<XPOIRichTextRun> getRichTextRuns()
    {
        // Returns the live list, so changes made through it change this item.
        return this.richTextRuns;
    }// getRichTextRuns()

    // the text read from the 'text' attribute, or built by getFullText()
    @Override
    public final String getText()
    {
        return this.text;
    }

    /**
     * Joins the runs only while no text is known, then keeps the result. Runs added afterwards are
     * not reflected. With no runs the text becomes an empty string.
     */
    public final String getFullText()
    {
        if (this.text == null)
        {
            // construct from the content of the runs
            StringBuilder sBuilder = new StringBuilder();

            for (XPOIRichTextRun xPOIRichTextRun : richTextRuns)
            {
                sBuilder.append(xPOIRichTextRun.toString());
            }

            this.text = sBuilder.toString();
        }

        return this.text;
    }

    @Override
    public final void addRichTextRun(XPOIRichTextRun e)
    {
        this.richTextRuns.add(e);
    }// addRichTextRun()

}// class
