/*
 * Holds table cell formatting and builds it from parsed child elements or from the Persistent JSON
 * form. The formatting covers vertical merge, grid span, vertical alignment, width, shading, six
 * border slots, four margin slots and four revision records. onChildrenRead walks the children,
 * picks out the tcBorders and tcMar groups, and fills tblCellBorders and cellMargins by the side
 * each grandchild names; other values arrive through the setters or readFrom. Fixed array indexes
 * link the parsing, the short-named border accessors and the margin getters: 0 top, 1 bottom, 2
 * left, 3 right, 4 insideH, 5 insideV. clone and c produce copies whose shading, border and margin
 * entries are new objects.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionTcPrChange;
import org.xmlpull.v1.XmlPullParser;

public class TableCellProperties extends XPOIStubObject implements Persistent {

	/**
	 * Delegates to c, so a clone also gets its own shading, borders and margins.
	 */
	@Override
	public Object clone() {		
		return c();
	}
	/** The default vertical alignment. */
	public static final String a = "top".intern();
	public static final String b_3 = "center".intern();
	public static final String d = "bottom".intern(); 
	/**
	 * Stays null until setVMerge or readFrom supplies a value.
	 */
	private String vmerge = null;
	/**
	 * Starts at 1 rather than 0 until a setter or readFrom changes it.
	 */
	private int gridspan = 1;
	/**
	 * The default alignment is the interned "top" constant a.
	 */
	private String valign = a;
	private String cnfStyle;
	private boolean autowidth = false;

	//top,  bottom,  left, right, insideH, insideV
	private BorderProperties[] tblCellBorders = new BorderProperties[6];

    /**
     * width and widthType are filled only by their setters and by readFrom; onChildrenRead does
     * not touch them.
     */
    private int width;
    private String widthType;
	private Shading shading;

	//top, bottom, left, right
	private TypedWidth[] cellMargins = new TypedWidth[4];
	private RevisionTcPrChange propRevision;
	private Revision delRevision;
	private Revision insRevision;
	private Revision mergeRevision;
	
	public TableCellProperties() {
	}

	/**
	 * Passes the parser to the superclass constructor; the border and margin arrays stay empty
	 * until onChildrenRead or a setter fills them.
	 */
	public TableCellProperties(XmlPullParser xpp) {
		super(xpp);
	}
	
    /**
     * Each value is read under the key that writeTo writes it with. The two arrays returned by
     * readTaggedArray replace the preallocated six-slot and four-slot arrays.
     */
    @Override
    public final void readFrom(JsonReader reader) throws IOException {
        shading = (Shading) reader.readTagged("shading");
        width = reader.readInteger("width");
        vmerge = reader.readString("vmerge");
        gridspan = reader.readInteger("gridspan");
        valign = reader.readString("valign");
        autowidth = reader.readBoolean("autowidth");
        cnfStyle = reader.readString("cnfStyle");
        widthType = reader.readString("widthType");
        tblCellBorders = (BorderProperties[]) reader.readTaggedArray("tblCellBorders");
        cellMargins = (TypedWidth[]) reader.readTaggedArray("cellMargins");
        insRevision = (Revision) reader.readTagged("insRevision");
        delRevision = (Revision) reader.readTagged("delRevision");
        propRevision = (RevisionTcPrChange) reader.readTagged("propRevision");
        mergeRevision = (Revision) reader.readTagged("mergeRevision");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
        writer.writeTagged(shading, "shading");
        writer.writeInteger(width, "width");        
        writer.writeString(vmerge, "vmerge");
        writer.writeInteger(gridspan, "gridspan");
        writer.writeString(valign, "valign");
        writer.writeBoolean(autowidth, "autowidth");
        writer.writeString(cnfStyle, "cnfStyle");
        writer.writeString(widthType, "widthType");
        writer.writeTaggedArray(tblCellBorders, "tblCellBorders");
        writer.writeTaggedArray(cellMargins, "cellMargins");
        writer.writeTagged(insRevision, "insRevision"); 
        writer.writeTagged(delRevision, "delRevision"); 
        writer.writeTagged(propRevision, "propRevision"); 
        writer.writeTagged(mergeRevision, "mergeRevision");              
    }
    
    /**
     * Starts from super.clone, then gives the copy its own shading, a fresh six-slot border array
     * and a fresh four-slot margin array. Each non-null entry is cloned and null slots stay null,
     * so replacing slots in the copy's arrays leaves this object's arrays untouched. Other fields
     * are as super.clone leaves them. CloneNotSupportedException is rethrown as
     * IllegalStateException.
     */
    public final TableCellProperties c() {
        try {
            TableCellProperties result = (TableCellProperties)super.clone();            
            result.shading = shading != null ? (Shading)shading.clone() : null;
            result.tblCellBorders = new BorderProperties[6];
            for(int i = 0; i < tblCellBorders.length; i++) {
                result.tblCellBorders[i] = tblCellBorders[i] != null ? (BorderProperties)tblCellBorders[i].clone() : null; 
            }
            result.cellMargins = new TypedWidth[4];
            for(int i = 0; i < cellMargins.length; i++) {
                result.cellMargins[i] = cellMargins[i] != null ? (TypedWidth)cellMargins[i].clone() : null;
            }
            return result;
        } catch (CloneNotSupportedException impossible) {
            throw new IllegalStateException("Wow, we don't implement Cloneable?", impossible);
        }
        
    }

    /**
     * super.onChildrenRead runs first and reset runs last, after every child has been examined.
     * Only children whose P_ equals the tcBorders or tcMar name are used. With no children, both
     * arrays keep their current contents.
     */
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        
        // The eight names are built on each call, all in the WordprocessingML main namespace; the
        // same four side names serve both the border group and the margin group.
        XPOIFullName top = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top");
        XPOIFullName bottom = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom");
        XPOIFullName left = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left");
        XPOIFullName right = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right");
        XPOIFullName insideH = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideH");
        XPOIFullName insideV = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideV");
        XPOIFullName tblBorder = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders");
        XPOIFullName cellMar = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcMar");
        
        if (children != null)
        {
            for (XPOIStubObject so : children)
            {                
                if (tblBorder.equals(so.P_()))
                {
                    if (so.H() != null)
                    {
                        for (XPOIStubObject soChild : so.H())
                        {
                            // Each grandchild has its own try, so one failing border is logged and
                            // the loop moves on. A grandchild with an unrecognised name is
                            // ignored, and when a side appears twice the later one wins.
                            try 
                            {
                                if (top.equals(soChild.P_()))
                                {
                                    // These slot numbers must match the a–f setters, the l, o, m,
                                    // n, p and q getters, and the six-slot array that c allocates.
                                    tblCellBorders[0] = new BorderProperties(soChild);
                                }
                                else if (bottom.equals(soChild.P_()))
                                {
                                    tblCellBorders[1] = new BorderProperties(soChild);
                                }
                                else if (left.equals(soChild.P_()))
                                {
                                    tblCellBorders[2] = new BorderProperties(soChild);
                                }
                                else if (right.equals(soChild.P_()))
                                {
                                    tblCellBorders[3] = new BorderProperties(soChild);
                                }
                                else if (insideH.equals(soChild.P_()))
                                {
                                    tblCellBorders[4] = new BorderProperties(soChild);
                                }
                                else if (insideV.equals(soChild.P_()))
                                {
                                    tblCellBorders[5] = new BorderProperties(soChild);
                                }
                                
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                Logger2.debug("" + "TableBorder " + soChild.toString());   
                            }
                        }
                    }
                }
                else if (cellMar.equals(so.P_()))
                {
                    if (so.H() != null)
                    {
                        for (XPOIStubObject soChild : so.H())
                        {                            
                            try 
                            {              
                                // The margin array can be null here if it was set that way through
                                // setCellMargins or readFrom, so it is recreated before the first
                                // slot is written.
                                if (cellMargins == null)                                
                                    cellMargins = new TypedWidth[4]; 
                                if (top.equals(soChild.P_()))
                                {
                                    TypedWidth typedWidth = new TypedWidth();
                                    // A missing or non-numeric w makes parseInt throw; the catch
                                    // below logs it and the slot keeps its earlier value. For
                                    // example, w="108" and type="dxa" pass Integer 108 and then
                                    // "dxa" to the two a overloads.
                                    typedWidth.a(Integer.valueOf(Integer.parseInt(soChild.h("w"))));
                                    typedWidth.a(soChild.h("type"));
                                    cellMargins[0] = typedWidth;
                                }
                                else if (bottom.equals(soChild.P_()))
                                {
                                    TypedWidth typedWidth = new TypedWidth();
                                    typedWidth.a(Integer.valueOf(Integer.parseInt(soChild.h("w"))));
                                    typedWidth.a(soChild.h("type"));
                                    cellMargins[1] = typedWidth;
                                }
                                else if (left.equals(soChild.P_()))
                                {
                                    TypedWidth typedWidth = new TypedWidth();
                                    typedWidth.a(Integer.valueOf(Integer.parseInt(soChild.h("w"))));
                                    typedWidth.a(soChild.h("type"));
                                    cellMargins[2] = typedWidth;
                                }
                                else if (right.equals(soChild.P_()))
                                {
                                    TypedWidth typedWidth = new TypedWidth();
                                    typedWidth.a(Integer.valueOf(Integer.parseInt(soChild.h("w"))));
                                    typedWidth.a(soChild.h("type"));
                                    cellMargins[3] = typedWidth;
                                } 
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                Logger2.debug("" + "TableBorder " + soChild.toString());   
                            }
                        }
                    }
                }
            }
        }
      
        reset();
    }

    /**
     * @return the cell fill color parsed from the shading as hex, or -1 if absent or "auto"
     */
    public final int getCellFillColor() {
        int cellFillColor = -1;
        try{
          Shading sh = this.shading;
          if (sh != null && !"auto".equals(this.shading.getFill()))
          {
            cellFillColor = Integer.decode("0x" + this.shading.getFill());
          }
        }catch (Exception e) {
          Logger2.info("TableCellPropertyes.getCellFillColor()  " + e);
        }
        return cellFillColor;
    }

    public final Shading getShading() {
        return shading;
    }

    public final void setShading(Shading shading) {
        this.shading = shading;
    }
    

    public final void setWidth(int width) {
        this.width = width;
    }
    public final int getWidth()
    {
        return this.width;
    }

    public final void setVMerge(String vmerge) {
        this.vmerge = vmerge;
    }

    public final String getVMerge() {
        return vmerge;
    }

    public final int getGridSpan() {
        return gridspan;
    }

    public final void setGridSpan(int a_gridspan) {
        this.gridspan = a_gridspan;
    }

    public final String getVAlign() {
        return valign;
    }

    public final void setVAlign(String valign) {
        this.valign = valign;
    }


	/**
	 * Stores cnfStyle, which writeTo then persists under the cnfStyle key.
	 */
	@Override
	public final void u(String cnfStyle) {
		this.cnfStyle = cnfStyle;
	}


  /**
   * Returns the field itself, not a copy, so writes through the returned array change this cell.
   */
  public final BorderProperties[] getBorders() {
      return tblCellBorders;
  }

  /**
   * The passed array is stored as is; the slot accessors below index up to 5, so they need at
   * least six slots.
   */
  public final void setBorders(BorderProperties[] tblCellBorders) {
      this.tblCellBorders = tblCellBorders;
  }

  public final void setCellMargins(TypedWidth[] cellMargins) {
    this.cellMargins = cellMargins;
  }

  public final String getWidthType()
  {
      return widthType;
  }

  public final void setWidthType(String widthType)
  {
      this.widthType = widthType;
  }
  
  /**
   * a to f set slots 0 to 5 (top, bottom, left, right, insideH, insideV).
   */
  public final void a(BorderProperties borderProperties) {
    tblCellBorders[0] = borderProperties;
  }

  public final void b(BorderProperties borderProperties) {
      tblCellBorders[1] = borderProperties;
  }

  public final void c(BorderProperties borderProperties) {
      tblCellBorders[2] = borderProperties;
  }

  public final void d(BorderProperties borderProperties) {
      tblCellBorders[3] = borderProperties;
  }
  
  /**
   * The getters read the same slots out of name order: l reads top, o bottom, m left, n right, p
   * insideH and q insideV.
   */
  public final BorderProperties l() {
      return tblCellBorders[0];
  }

	public final BorderProperties m() {
		return tblCellBorders[2];
	}

	public final BorderProperties n() {
		return tblCellBorders[3];
	}
  
	public final BorderProperties o() {
		return tblCellBorders[1];
	}

  public final void e(BorderProperties borderProperties) {
      tblCellBorders[4] = borderProperties;
  }
  public final BorderProperties p() {
      return tblCellBorders[4];
  }
  public final void f(BorderProperties borderProperties) {
      tblCellBorders[5] = borderProperties;
  }
  public final BorderProperties q() {
      return tblCellBorders[5];
  }
   /**
    * Reports whether any border slot is set, stopping at the first non-null entry; an array of all
    * nulls, or of length zero, gives false.
    */
   public final boolean r() {
     boolean found = false;
    for (int i = 0; i < tblCellBorders.length; i++) {
      if (tblCellBorders[i] != null) {
        {
          found = true;
          break;
        }
      }
    }
     return found;
  }
  
  public final TypedWidth[] getCellMargins() {
      return cellMargins;
  }

  /**
   * Margins use the border index order without the inside slots: 0 top, 1 bottom, 2 left, 3 right.
   * A slot that was never filled returns null.
   */
  public final TypedWidth getLeftMargin() {
      return cellMargins[2];
  }

  public final TypedWidth getRightMargin() {
      return cellMargins[3];
  }

  public final TypedWidth getTopMargin() {
      return cellMargins[0];
  }

  public final TypedWidth getBottomMargin() {
      return cellMargins[1];
  }
  public final RevisionTcPrChange getPropRevision() {
      return propRevision;
  }
  public final void setPropRevision(RevisionTcPrChange propRevision) {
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
