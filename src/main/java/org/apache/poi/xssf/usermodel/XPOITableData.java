/*
 * Holds the descriptive attributes of a table: id, name, display name, the cell range it covers
 * and whether a total row is shown. The constructor only passes the parser to the parent class and
 * assigns none of these fields. Every field starts null and gets a value only through its setter,
 * so a getter returns null until that setter has run.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOITableData extends XPOIStubObject
{

    private String id;

    private String name;

    private String displayName;

    // reference to the range of cells that the table occupies
    private String reference;

    /**
     * Kept as the attribute's raw text, not converted to a boolean.
     */
    private String totalRowShown;

    public XPOITableData(XmlPullParser xpp)
    {
        super(xpp);
    }

    public final String getReference()
    {
        return reference;
    }

    public final String getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    public final String getTotalRowShown()
    {
        return totalRowShown;
    }

    public final void setReference(String reference)
    {
        this.reference = reference;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public final void setTotalRowShown(String totalRowShown)
    {
        this.totalRowShown = totalRowShown;
    }

}// TableData
