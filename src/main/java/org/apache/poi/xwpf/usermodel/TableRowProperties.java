/*
 * Holds table row formatting: height, cnfStyle, widthBefore, gridBefore and three revision
 * records. readFrom and writeTo move these values to and from the Persistent JSON form. Only
 * gridBefore is taken from parsed children, in onChildrenRead; the rest come through the setters,
 * u or readFrom. clone delegates to d, which returns a super.clone copy with no field replaced.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionTrPrChange;
import org.xmlpull.v1.XmlPullParser;

public class TableRowProperties extends XPOIStubObject implements Persistent{

	@Override
	public Object clone() {		
		return d();
	}

    private int height;
    private String cnfStyle;
    /**
     * widthBefore and gridBefore start at 0 until a setter, readFrom or onChildrenRead changes
     * them.
     */
    private int widthBefore = 0;
    private int gridBefore = 0;
    private Revision insRevision;
    private Revision delRevision;
    private RevisionTrPrChange propRevision;

    public TableRowProperties() 
    {
        
    }
    
    public TableRowProperties(XmlPullParser xpp) 
    {
        super(xpp);
    }

	/**
	 * Reads the same seven keys that writeTo writes, in the same order; keep both methods in step
	 * when adding a field.
	 */
	@Override
	public final void readFrom(JsonReader reader) throws IOException {
		
		height = reader.readInteger("height");		
		cnfStyle = reader.readString("cnfStyle");		
		widthBefore = reader.readInteger("widthBefore");
		gridBefore = reader.readInteger("gridBefore");
		insRevision = (Revision) reader.readTagged("insRevision"); 
		delRevision = (Revision) reader.readTagged("delRevision"); 
		propRevision = (RevisionTrPrChange) reader.readTagged("propRevision"); 
		
	}
	
	@Override
	public final void writeTo(TagWriter writer) throws IOException {
	    writer.writeInteger(height, "height");
	    writer.writeString(cnfStyle, "cnfStyle");
	    writer.writeInteger(widthBefore, "widthBefore");
	    writer.writeInteger(gridBefore, "gridBefore");
	    writer.writeTagged(insRevision, "insRevision"); 
	    writer.writeTagged(delRevision, "delRevision"); 
	    writer.writeTagged(propRevision, "propRevision");      
	}	
		

    public final int getWidthBefore() {
        return widthBefore;
    }

    public final void setWidthBefore(int widthBefore) {
        this.widthBefore = widthBefore;
    }

    /**
     * Unlike the cell properties' c, no field is replaced after super.clone, so the revision
     * fields are whatever super.clone leaves in place. CloneNotSupportedException becomes
     * IllegalStateException.
     */
    public final TableRowProperties d() {
        try {
            TableRowProperties result = (TableRowProperties)super.clone();
            return result;
        } catch (CloneNotSupportedException impossible) {
            throw new IllegalStateException("Wow, we don't implement Cloneable?", impossible);
        }
    }

    /**
     * super.onChildrenRead runs first and reset runs last.
     */
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
      
        XPOIFullName gridBeforeName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "gridBefore");

        if (children != null)
        {
            for (XPOIStubObject so : children)
            {                 
                // Each child whose P_ equals the gridBefore name and whose val is non-null sets
                // gridBefore, so with duplicates the last one wins; for example, val="2" gives 2.
                // There is no catch here, so a non-numeric val throws NumberFormatException out of
                // this method.
                if (gridBeforeName.equals(so.P_()))
                {
                    if (so.h("val") != null)
                    {
                    	gridBefore = Integer.parseInt(so.h("val"));
                    }
                }
            }
        }
        reset();
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

	/**
	 * Stores cnfStyle, which writeTo then persists under the cnfStyle key.
	 */
	@Override
	public final void u(String cnfStyle) {
		this.cnfStyle = cnfStyle;
	}

    public final int getGridBefore() {
        return gridBefore;
    }

    public final void setGridBefore(int gridBefore) {
        this.gridBefore = gridBefore;
    }

    public final RevisionTrPrChange getPropRevision() {
        return propRevision;
    }

    public final void setPropRevision(RevisionTrPrChange propRevision) {
        this.propRevision = propRevision;
    }

    public final Revision getDelRevision() {
        return delRevision;
    }

    public final void setDelRevision(Revision delRevision) {
        this.delRevision = delRevision;
    }

    public final Revision getInsRevision() {
        return insRevision;
    }

    public final void setInsRevision(Revision insRevision) {
        this.insRevision = insRevision;
    }

}
