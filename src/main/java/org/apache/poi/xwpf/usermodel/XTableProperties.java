/*
 * Holds the table-level settings of a word-processing table: overall width and layout, style id,
 * band sizes, indent, direction, borders, cell margins, floating-position values, caption,
 * description and a revision record. When the object is built from XML, onChildrenRead walks the
 * already-parsed child elements once, matches each by namespace and local name, and copies its
 * attributes into fields. A child that fails to parse is logged and skipped. The same fields are
 * saved and restored through the TagWriter and JsonReader pair, and readFrom reads the keys in the
 * order writeTo writes them. Borders sit in a six-slot array and cell margins in a four-slot
 * array, both indexed by side.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.RevisionTblPrChange;
import org.xmlpull.v1.XmlPullParser;

public class XTableProperties extends XPOIStubObject implements Persistent
{

    
    /**
     * Both band sizes stay -1 until a tblStyleRowBandSize or tblStyleColBandSize child, a setter
     * or readFrom supplies a value.
     */
    private int tblStyleRowBandSize = -1, tblStyleColBandSize = -1;
    /**
     * Bit field taken from the tblLook val attribute, which is parsed as hexadecimal; it is 0
     * until then.
     */
    private int tableLook = 0;
    /**
     * Null until a tblInd child sets the indent from its w attribute and the type from its type
     * attribute.
     */
    private Integer tableIndent;
    private String tableIndentType, styleId;
    /**
     * Starts as an empty TypedWidth so that a tblW child can be applied to it in place and b() and
     * d() have an object to call. setTypedWidth or readFrom can replace it, including with null.
     */
    private TypedWidth typedWidth = new TypedWidth();
    /**
     * Cleared by a bidiVisual child or by setLeftToRight. The mere presence of the child is
     * enough, because none of its attributes are read.
     */
    private boolean leftToRight = true;
    /**
     * Set to false only when a tblLayout child has a type of exactly "fixed". Any other type, or a
     * missing one, sets it back to true.
     */
    private boolean autoFit = true;
    private String tableAlignment;
    private String tableCaption ,tableDescription; 
    //ftp
    private Integer ftpLeftFromText, ftpRightFromText, ftpTblpX, ftpTblpY;
    /**
     * The anchors and tblpXSpec are kept as raw attribute strings. Like the integer
     * floating-position fields above them, each stays null unless its tblpPr attribute is present.
     */
    private String ftpVertAnchor, ftpHorzAnchor, ftpTblpXSpec;
    //positioncode
    private Byte positionCode;
    
    /**
     * Set only through readFrom or setPropRevision; onChildrenRead does not fill it.
     */
    private RevisionTblPrChange propRevision;
    /**
     * Slots by side, as onChildrenRead fills them: 0 top, 1 bottom, 2 left, 3 right, 4 insideH, 5
     * insideV. Sides that were never given stay null.
     */
    private BorderProperties[] tblBorders = new BorderProperties[6];
    /**
     * Slots by side: 0 top, 1 bottom, 2 left, 3 right, the same indexes the cell-margin getters
     * and setters use.
     */
    private TypedWidth[] cellMargins = new TypedWidth[4];
    
    public XTableProperties()
    {
        super();
    }
    
    /**
     * No field is set here, so the fields keep their initializer defaults until onChildrenRead
     * copies the parsed values in.
     */
    public XTableProperties(XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException
    {
        tblStyleRowBandSize = (int) reader.readInteger("tblStyleRowBandSize");
        tblStyleColBandSize = (int) reader.readInteger("tblStyleColBandSize");
        tableLook = (int) reader.readInteger("tableLook");
        tableIndent = (Integer) reader.readInteger("tableIndent");
        tableIndentType = reader.readString("tableIndentType");
        styleId = reader.readString("styleId");
        typedWidth = (TypedWidth) reader.readTagged("typedWidth");
        leftToRight = reader.readBoolean("leftToRight");
        autoFit = reader.readBoolean("autoFit");
        tableAlignment = reader.readString("tableAlignment");
        tableCaption = reader.readString("tableCaption");
        tableDescription = reader.readString("tableDescription");
        tblBorders = (BorderProperties[]) reader.readTaggedArray("tblBorders");
        cellMargins = (TypedWidth[]) reader.readTaggedArray("cellMargins");
        ftpLeftFromText = (Integer) reader.readInteger("ftpLeftFromText");
        ftpRightFromText = (Integer) reader.readInteger("ftpRightFromText");
        ftpVertAnchor = reader.readString("ftpVertAnchor");
        ftpHorzAnchor = reader.readString("ftpHorzAnchor");
        ftpTblpX = (Integer) reader.readInteger("ftpTblpX");
        ftpTblpY = (Integer) reader.readInteger("ftpTblpY");
        ftpTblpXSpec = reader.readString("ftpTblpXSpec");
        // positionCode travels as an Integer and is narrowed back to a byte. A stored -3 reads
        // back as -3, while an out-of-range 300 would become 44. A null value gives a null Byte.
        Integer integer = (Integer) reader.readInteger("positionCode");
        positionCode = integer == null ? null : (byte) (int) integer;
        propRevision = (RevisionTblPrChange) reader.readTagged("propRevision");
    }

    /**
     * Writes the fields under the key names readFrom expects. Nested objects and arrays go through
     * writeTagged and writeTaggedArray, and a null positionCode is written as a null integer.
     */
    @Override
    public final void writeTo(TagWriter writer) throws IOException
    {
        writer.writeInteger(tblStyleRowBandSize, "tblStyleRowBandSize");
        writer.writeInteger(tblStyleColBandSize, "tblStyleColBandSize");
        writer.writeInteger(tableLook, "tableLook");
        writer.writeInteger(tableIndent, "tableIndent");
        writer.writeString(tableIndentType, "tableIndentType");
        writer.writeString(styleId, "styleId");
        writer.writeTagged(typedWidth, "typedWidth");
        writer.writeBoolean(leftToRight, "leftToRight");
        writer.writeBoolean(autoFit, "autoFit");
        writer.writeString(tableAlignment, "tableAlignment");
        writer.writeString(tableCaption, "tableCaption");
        writer.writeString(tableDescription, "tableDescription");
        writer.writeTaggedArray(tblBorders, "tblBorders");
        writer.writeTaggedArray(cellMargins, "cellMargins");
        writer.writeInteger(ftpLeftFromText, "ftpLeftFromText");
        writer.writeInteger(ftpRightFromText, "ftpRightFromText");
        writer.writeString(ftpVertAnchor, "ftpVertAnchor");
        writer.writeString(ftpHorzAnchor, "ftpHorzAnchor");
        writer.writeInteger(ftpTblpX, "ftpTblpX");
        writer.writeInteger(ftpTblpY, "ftpTblpY");
        writer.writeString(ftpTblpXSpec, "ftpTblpXSpec");
        writer.writeInteger(positionCode == null ? null : (int) (byte) positionCode,
                            "positionCode");
        writer.writeTagged(propRevision, "propRevision");
    }

    /**
     * Deep-copies typedWidth and each non-null border and margin into fresh six- and four-slot
     * arrays, so changing a side on the copy leaves the original untouched. Null slots stay null,
     * and other fields are left as super.clone produced them. A CloneNotSupportedException is
     * rethrown as IllegalStateException, so this method never returns null.
     */
    @Override
    public Object clone()
    {
        try
        {
            XTableProperties copy = (XTableProperties) super.clone();
            copy.typedWidth = typedWidth == null ? null : (TypedWidth) typedWidth.clone();
            copy.tblBorders = new BorderProperties[6];
            int c = 0;
            for (c = 0; c < tblBorders.length; c++)
            {
                if (tblBorders[c] != null)
                {
                    copy.tblBorders[c] = (BorderProperties) tblBorders[c].clone();
                }
            }
            copy.cellMargins = new TypedWidth[4];
            for (c = 0; c < cellMargins.length; c++)
            {
                if (cellMargins[c] != null)
                {
                    copy.cellMargins[c] = (TypedWidth) cellMargins[c].clone();
                }
            }
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException("Wow, we don't implement Cloneable?", e);
        }
    }
    
    /**
     * Delegates to the typedWidth currently held, so it needs typedWidth to be non-null.
     */
    public final Integer b()
    {
        return typedWidth.b();
    }
    
    /**
     * Keeps the caller's object itself, so later changes made through either reference are shared.
     * A tblW child read afterwards is applied to this object.
     */
    public final void setTypedWidth(TypedWidth typedWidth)
    {
        this.typedWidth = typedWidth;
    }
    
    public final TypedWidth getTypedWidth()
    {
        return typedWidth;
    }
    
    /**
     * Returns typedWidth.c(); like b(), it needs a non-null typedWidth.
     */
    public final String d()
    {
        return typedWidth.c();
    }
    
    public final boolean isAutoFit()
    {
        return autoFit;
    }

    
    public final void setAutoFit(boolean autoFit)
    {
        this.autoFit = autoFit;
    }

    /**
     * Overrides the superclass hook to record the style id, the same field that a tblStyle child
     * sets.
     */
    @Override
    public final void k(String styleId)
    {
        this.styleId = styleId;
    }
    
    public final int getRowBandSize()
    {
        return tblStyleRowBandSize;
    }
    
    public final void setRowBandSize(int rowBandSize)
    {
        this.tblStyleRowBandSize = rowBandSize;
    }
    
    public final int getColBandSize()
    {
        return tblStyleColBandSize;
    }
    
    public final void setColBandSize(int colBandSize)
    {
        this.tblStyleColBandSize = colBandSize;
    }
    
    public final String getTableCaption()
    {
        return tableCaption;
    }
    public final String getTableDescription()
    {
        return tableDescription;
    }
    /**
     * Applies each recognised child to the fields in document order, so a later duplicate element
     * overwrites an earlier one. Each child is handled in its own try block. A bad value, such as
     * a non-numeric val, is printed and logged at debug level, and the loop goes on with the
     * fields set so far. Unrecognised children are ignored.
     */
    @Override
    public final void onChildrenRead()
    {
        super.onChildrenRead();
        // All of these names are in the WordprocessingML main namespace; the child's P_() is
        // compared against them.
        XPOIFullName bidiVisualName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidiVisual");
        XPOIFullName tblStyleRowBandSizeName = XPOIFullName.a(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyleRowBandSize");
        XPOIFullName tblStyleColBandSizeName = XPOIFullName.a(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyleColBandSize");
        XPOIFullName tblIndName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblInd");
        XPOIFullName tblpPrName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpPr");
        XPOIFullName tblBordersName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders");
        XPOIFullName tblCellMarName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblCellMar");
        XPOIFullName tblStyleName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyle");
        XPOIFullName tblWName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblW");
        XPOIFullName tblLayoutName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLayout");        
        XPOIFullName topName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top");
        XPOIFullName bottomName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom");
        XPOIFullName leftName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left");
        XPOIFullName rightName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right");
        XPOIFullName insideHName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideH");
        XPOIFullName insideVName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideV");
        XPOIFullName tblLookName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLook");
        XPOIFullName tblCaptionName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblCaption");
        XPOIFullName tblDescriptionName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblDescription");
        
        if (children != null)
        {
            for (XPOIStubObject e : children)
            {
                try
                {
                    if (tblWName.equals(e.P_()))
                    {
                        // Integer.decode also accepts a 0x prefix, so w="0x10" gives 16. A missing
                        // w makes decode throw, and the catch below skips the child before its
                        // type is applied.
                        typedWidth.a(Integer.decode(e.h("w")));
                        typedWidth.a(e.h("type"));
                    }
                    else if (tblLayoutName.equals(e.P_()))
                    {
                        String layoutType = e.h("type");
                        // Only the exact string "fixed" turns fit-to-content off. "autofit", any
                        // other value or a missing attribute turns it on, overriding an earlier
                        // fixed layout.
                        if (layoutType != null && layoutType.equals("fixed"))
                        {
                            autoFit = false;
                        }
                        else
                        {
                            autoFit = true;
                        }
                    }
                    else if (tblStyleRowBandSizeName.equals(e.P_()))
                    {
                        tblStyleRowBandSize = Integer.decode(e.h("val"));
                    }    
                    else if (bidiVisualName.equals(e.P_()))
                    {
                        leftToRight = false;
                    }   
                    else if (tblStyleColBandSizeName.equals(e.P_()))
                    {
                        tblStyleColBandSize = Integer.decode(e.h("val"));
                    }
                    else if (tblIndName.equals(e.P_()))
                    {
                        // The indent is decoded first. If w is missing or bad, decode throws and
                        // tableIndentType keeps its previous value.
                        tableIndent = Integer.decode(e.h("w"));
                        tableIndentType = e.h("type");
                    }
                    else if (tblBordersName.equals(e.P_()))
                    {
                        if (e.H() != null)
                        {
                            for (XPOIStubObject child : e.H())
                            {
                                // A failure on one side is caught here, so the other sides in the
                                // same tblBorders element are still read.
                                try
                                {
                                    // The array is recreated only when readFrom or setTblBorders
                                    // left it null. Otherwise slots already filled are kept unless
                                    // the same side appears again.
                                    if (tblBorders == null)
                                    {
                                        tblBorders = new BorderProperties[6];
                                    }    
                                    if (topName.equals(child.P_()))
                                    {
                                        tblBorders[0] = new BorderProperties(child);                                        
                                    }    
                                    else if (bottomName.equals(child.P_()))
                                    {
                                        tblBorders[1] = new BorderProperties(child);                                              
                                    }    
                                    else if (leftName.equals(child.P_()))
                                    {
                                        tblBorders[2] = new BorderProperties(child);                                            
                                    }    
                                    else if (rightName.equals(child.P_()))
                                    {
                                        tblBorders[3] = new BorderProperties(child);                                          
                                    } 
                                    else if (insideHName.equals(child.P_()))
                                    {
                                        tblBorders[4] = new BorderProperties(child);                                              
                                    }    
                                    else if (insideVName.equals(child.P_()))
                                    {
                                        tblBorders[5] = new BorderProperties(child);                                   
                                        
                                    }    
                                }
                                catch (Exception e2)
                                {
                                    e2.printStackTrace();
                                    String logMess = "TableBorder " + child.toString();
                                    Logger2.debug(logMess);
                                }
                            }
                        }
                    }
                    else if (tblCellMarName.equals(e.P_()))
                    {
                        if (e.H() != null)
                        {
                            for (XPOIStubObject child : e.H())
                            {
                                // As with borders, a bad margin side is caught here so that the
                                // remaining sides are still read.
                                try
                                {
                                    if (cellMargins == null)
                                    {
                                        cellMargins = new TypedWidth[4];
                                    } 
                                    if (topName.equals(child.P_()))
                                    {
                                        TypedWidth width = new TypedWidth();
                                        // Margins use Integer.parseInt, which takes plain decimal
                                        // only, so w="0x10" fails here and that side is skipped. A
                                        // missing w fails too.
                                        width.a(Integer.valueOf(Integer.parseInt(child.h("w"))));
                                        width.a(child.h("type"));
                                        cellMargins[0] = width;
                                    }
                                    else if (bottomName.equals(child.P_()))
                                    {
                                        TypedWidth width = new TypedWidth();
                                        width.a(Integer.valueOf(Integer.parseInt(child.h("w"))));
                                        width.a(child.h("type"));
                                        cellMargins[1] = width;
                                    }    
                                    else if (leftName.equals(child.P_()))
                                    {
                                        TypedWidth width = new TypedWidth();
                                        width.a(Integer.valueOf(Integer.parseInt(child.h("w"))));
                                        width.a(child.h("type"));
                                        cellMargins[2] = width;
                                    }    
                                    else if (rightName.equals(child.P_()))
                                    {
                                        TypedWidth width = new TypedWidth();
                                        width.a(Integer.valueOf(Integer.parseInt(child.h("w"))));
                                        width.a(child.h("type"));
                                        cellMargins[3] = width;                            
                                    }    
                                }
                                catch (Exception e2)
                                {
                                    e2.printStackTrace();
                                    String logMess = "TableBorder " + child.toString();
                                    Logger2.debug(logMess);
                                }
                            }
                        }
                    }
                    else if (tblpPrName.equals(e.P_()))
                    {
                        // Each attribute overwrites its field only when present, so an absent one
                        // keeps the previous value. The integers are parsed in turn; a non-numeric
                        // one throws to the outer catch, and the attributes after it in this
                        // element are not read.
                        String leftFromText = e.h("leftFromText");
                        if (leftFromText != null)
                        {
                            ftpLeftFromText = Integer.parseInt(leftFromText);
                        }
                        String rightFromText = e.h("rightFromText");
                        if (rightFromText != null)
                        {
                            ftpRightFromText = Integer.parseInt(rightFromText);
                        }
                        String ftpTx = e.h("tblpX");
                        if (ftpTx != null)
                        {
                            ftpTblpX = Integer.parseInt(ftpTx);
                        }
                        String ftpTy = e.h("tblpY");
                        if (ftpTy != null)
                        {
                            ftpTblpY = Integer.parseInt(ftpTy);
                        }
                        String vertAnchor = e.h("vertAnchor");
                        if (vertAnchor != null)
                        {
                            ftpVertAnchor = vertAnchor;
                        }
                        String horzAnchor = e.h("horzAnchor");
                        if (horzAnchor != null)
                        {
                            ftpHorzAnchor = horzAnchor;
                        }
                        String tblpXSpec = e.h("tblpXSpec");
                        if (tblpXSpec != null)
                        {
                            ftpTblpXSpec = tblpXSpec;
                        }
                    }

                    else if ( e.P_().equals(tblStyleName))
                    {                        
                        styleId = e.h("val");                        
                    }  
                    else if ( e.P_().equals(tblLookName))
                    {                        
                        // val is read in base 16, so val="04A0" gives 0x4A0 = 1184. A missing or
                        // non-hex val throws and leaves tableLook unchanged.
                        tableLook = Integer.parseInt(e.h("val"), 16);
                        Logger2.info("XTableProperties.init" + "   tableLook: " + tableLook);
                    }                          
                    else if ( e.P_().equals(tblCaptionName))
                    {                        
                        tableCaption = e.h("val");                        
                    }                  
                    else if ( e.P_().equals(tblDescriptionName))
                    {                        
                        tableDescription = e.h("val");                        
                    }                  
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                    String logMess = "XTableProperties " + e.toString();
                    Logger2.debug(logMess);
                }
            }
        }
        
        
        reset();   
    }
    
    public final String getStyleId()
    {
        return styleId;
    }

    public final Integer getTableIndent()
    {
        return tableIndent;
    }

    public final String getTableIndentType()
    {
        return tableIndentType;
    }

    public final void setTableIndent(Integer tableIndent)
    {
        this.tableIndent = tableIndent;
    }

    public final void setTableIndentType(String tableIndentType)
    {
        this.tableIndentType = tableIndentType;
    }
    
    /**
     * Returns the live array, not a copy, so writes through it change this object, unlike
     * getBorders.
     */
    public final TypedWidth[] getCellMargins()
    {
        return cellMargins;
    }

    /**
     * Keeps the caller's array. The side getters and setters then index into it, so it needs at
     * least four slots.
     */
    public final void setCellMargins(TypedWidth[] cellMargins)
    {
        this.cellMargins = cellMargins;
    }

    public final void setLeftToRight(boolean leftToRight)
    {
        this.leftToRight = leftToRight;
    }

    public final boolean isLeftToRight()
    {
        return leftToRight;
    }

    // This return clone array object for table borders array.
    public final BorderProperties[] getBorders()
    {
        // The clone is shallow. Replacing a slot in the returned array does not affect this
        // object, but the BorderProperties elements are the same instances.
        return tblBorders.clone();
    }

    /**
     * This method and setTblBorders2 both keep the caller's array as it is. The indexed accessors
     * then work on it, so it needs six slots for the insideV slot to be reachable.
     */
    public final void setTblBorders(BorderProperties[] tblBorders)
    {
        this.tblBorders = tblBorders;
    }

    public final void setTblBorders2(BorderProperties[] tblBordersObj)
    {
        tblBorders = tblBordersObj;
    }

    // Methods for setting the table Borders.
    public final void a(BorderProperties borderProp)
    {
        // Setters a to f fill slots 0 to 5 in order: top, bottom, left, right, insideH, insideV.
        tblBorders[0] = borderProp;
    }

    public final void b(BorderProperties borderProp)
    {
        tblBorders[1] = borderProp;
    }

    public final void c(BorderProperties borderProp)
    {
        tblBorders[2] = borderProp;
    }

    public final void d(BorderProperties borderProp)
    {
        tblBorders[3] = borderProp;
    }

    public final void e(BorderProperties borderProp)
    {
        tblBorders[4] = borderProp;
    }

    public final void f(BorderProperties borderProp)
    {
        tblBorders[5] = borderProp;
    }

    public final BorderProperties q()
    {
        // The getters follow a different letter order from the setters: q is top (0), t bottom
        // (1), r left (2), s right (3), u insideH (4) and v insideV (5).
        return tblBorders[0];
    }

    public final BorderProperties r()
    {
        return tblBorders[2];
    }

    public final BorderProperties s()
    {
        return tblBorders[3];
    }

    public final BorderProperties t()
    {
        return tblBorders[1];
    }

    public final BorderProperties u()
    {
        return tblBorders[4];
    }

    public final BorderProperties v()
    {
        return tblBorders[5];
    }

    public final String getTableAlignment()
    {
        return tableAlignment;
    }

    /**
     * Overrides the superclass hook. This method and readFrom are the only places tableAlignment
     * is set; onChildrenRead reads no alignment child.
     */
    @Override
    public final void s(String tableAlignment)
    {
        this.tableAlignment = tableAlignment;
    }

    public final void setLeftCellMargin(TypedWidth leftMargin)
    {
        // The cell-margin sides use slots 0 top, 1 bottom, 2 left and 3 right, the same slots
        // onChildrenRead fills from tblCellMar.
        cellMargins[2] = leftMargin;
    }

    public final TypedWidth getLeftCellMargin()
    {
        return cellMargins[2];
    }

    public final void setRightCellMargin(TypedWidth rightMargin)
    {
        cellMargins[3] = rightMargin;
    }

    public final TypedWidth getRightCellMargin()
    {
        return cellMargins[3];
    }

    public final void setTopCellMargin(TypedWidth topMargin)
    {
        cellMargins[0] = topMargin;
    }

    public final TypedWidth getTopCellMargin()
    {
        return cellMargins[0];
    }

    public final void setBottomCellMargin(TypedWidth bottomMargin)
    {
        cellMargins[1] = bottomMargin;
    }

    public final TypedWidth getBottomCellMargin()
    {
        return cellMargins[1];
    }
    
    public final int getTableLook()
    {
        return tableLook;
    }

    // The argument is not used; the look is always set to this fixed value.
    public final void setTableLook(int tableLook)
    {
        // 1 << 5 | 1 << 7 | 1 << 10 is 32 + 128 + 1024 = 1184, which is 0x4A0, the same value a
        // tblLook val of "04A0" yields in onChildrenRead.
        this.tableLook = 1 << 5 | 1 << 7 | 1 << 10;
    }

    /**
     * onChildrenRead never sets this; it comes only from setPositionCode or readFrom.
     */
    public final Byte getPositionCode()
    {
        return positionCode;
    }

    public final void setPositionCode(Byte positionCode)
    {
        this.positionCode = positionCode;
    }

    /**
     * The floating-position getters return null when no tblpPr element was read or that attribute
     * was absent from it.
     */
    public final Integer getFtpLeftFromText()
    {
        return ftpLeftFromText;
    }

    public final void setFtpLeftFromText(Integer ftpLeftFromText)
    {
        this.ftpLeftFromText = ftpLeftFromText;
    }

    public final Integer getFtpRightFromText()
    {
        return ftpRightFromText;
    }

    public final void setFtpRightFromText(Integer ftpRightFromText)
    {
        this.ftpRightFromText = ftpRightFromText;
    }

    public final Integer getFtpTblpX()
    {
        return ftpTblpX;
    }

    public final void setFtpTblpX(Integer ftpTblpX)
    {
        this.ftpTblpX = ftpTblpX;
    }

    public final Integer getFtpTblpY()
    {
        return ftpTblpY;
    }

    public final void setFtpTblpY(Integer ftpTblpY)
    {
        this.ftpTblpY = ftpTblpY;
    }

    /**
     * The anchors and tblpXSpec have no setters and change only through onChildrenRead or
     * readFrom.
     */
    public final String getFtpHorzAnchor()
    {
        return ftpHorzAnchor;
    }

    public final String getFtpVertAnchor()
    {
        return ftpVertAnchor;
    }

    public final String getFtpTblpXSpec()
    {
        return ftpTblpXSpec;
    }

    public final RevisionTblPrChange getPropRevision()
    {
        return propRevision;
    }

    public final void setPropRevision(RevisionTblPrChange propRevision)
    {
        this.propRevision = propRevision;
    }
    
}
