/*
 * Models one PDF annotation, built either from an annotation dictionary read from a file
 * (parseAnnotation) or from shapes the user drew (createAnnotation); each factory maps a numeric
 * subtype to a subclass. Geometry is kept in two forms: userRect in page units times 100 and
 * devRect in device hundredths, converted in both directions through the host manager's page
 * renderer. Drawing comes from render primitives rebuilt per region through the overridable
 * getRegions and buildPrimitives. A small state bit field tracks selection, modification and
 * deletion. toPdfBytes writes the annotation back as an indirect object, and subclasses add
 * entries by overriding writeFields.
 */
package com.qo.android.am.pdflib.annot;

import android.util.Log;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PDFString;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.pdflib.pdf.XrefTable;
import com.qo.android.am.pdflib.render.GroupObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * The transient document, host, writer and primitives are not serialized; after Java
 * deserialization they are null, because field initializers do not run, and the host has to be set
 * again through setHost.
 */
public class PdfAnnot
    implements Serializable
{
    protected PDFRef ref;
    /**
     * Numeric subtype code: parseAnnotation derives it from the /Subtype name, and
     * createAnnotation receives it from the caller.
     */
    protected int subtype;
    /**
     * Stays 0 for dictionary-built annotations unless a subclass changes it; isVisible reports
     * false while it is 0.
     */
    protected int type;
    private String contents;
    private String subject;
    /**
     * Rectangle in page units times 100, as produced by readRect or toUserRect.
     */
    protected XYRect userRect;
    /**
     * Device-space rectangle in hundredths; null until a page transform is available or setDevRect
     * is called, and getBounds prefers it over userRect when it is set.
     */
    private XYRect devRect;
    protected PdfColor color;
    protected int rotate;
    protected int opacity;
    protected float borderWidth;
    protected int borderStyle;
    protected long creationDate;
    protected long modifiedDate;
    protected String author;
    /**
     * Bit field: 1 is selected, 2 is modified, 4 is deleted.
     */
    protected int state;
    /**
     * PDF /F annotation flags, tested by isVisible and setContents.
     */
    protected int flags;
    protected String annotName;
    protected PDFRef parentRef;
    protected PDFRef popupRef;
    protected int pageNum;
    /**
     * Used as the z-index of every primitive, so all pieces of one annotation draw on the same
     * layer.
     */
    protected int groupNum;
    protected transient XrefTable document;
    protected transient PdfAnnotManager host;
    protected transient PdfStringWriter writer;
    protected transient Vector<RenderObject> primitives = new Vector();
    
    /**
     * Reads each supported dictionary entry, falling back to a default when an entry is absent or
     * has the wrong type, so a sparse dictionary still yields a usable annotation; a missing or
     * malformed /Rect or /M value throws instead.
     */
    protected PdfAnnot(int subtype, PDFDict dict,  PDFRef ref, int rotate, int pagenum, PdfAnnotManager host)
        throws Exception
    {
        this.host = host;
        this.ref = ref;
        // The writer is tied to this object's number and generation, so it depends on ref being
        // set first.
        this.document = dict.getXref();
        writer = new PdfStringWriter(document, ref.getNum(), ref.getGen());
        this.subtype = subtype;
        this.rotate = rotate;
        this.pageNum = pagenum;
        opacity = 100;
        state = 0;
        type = 0;
        // Seeds the group with the annotation's own object number.
        groupNum = ref.getNum();
        Object obj = dict.getResolved("/Contents");
        if((obj instanceof PDFString))
        {
            contents = ((PDFString)obj).getValue();
            contents = AppearanceDict.decodeTextString(contents);
            // decodeTextString may return null, and contents must never be null because
            // writeFields calls length() on it.
            if(contents == null)
                contents = "";
        } else
        {
            contents = "";
        }
        obj = dict.getResolved("/M");
        if((obj instanceof PDFString))
            modifiedDate = parsePdfDate(((PDFString)obj).getValue());
        obj = dict.getResolved("/Subj");
        if((obj instanceof PDFString))
        {
            subject = ((PDFString)obj).getValue();
            subject = AppearanceDict.decodeTextString(subject);
        }
        userRect = readRect(dict, "/Rect");
        // The device rectangle can only be computed once the page has a transform; otherwise
        // getDevRect computes it lazily on a later call.
        if(this.host.getDocument().hasTransform(this.pageNum))
        {
            XYRect rect = toDeviceRect(userRect);
            rect = normalizeRect(rect);
            setDevRect(rect);
        }
        obj = dict.getResolved("/C");
        // A three-entry array is RGB and a one-entry array is gray, so [0.5] gives (0.5, 0.5,
        // 0.5); other lengths leave color null, and missing or non-numeric entries count as 0.0.
        if((obj instanceof PdfArray))
        {
            double r = 0.0D, g = 0.0D, b = 0.0D;
            PdfArray arr = (PdfArray)obj;
            Object obj1 = arr.getObject(0);
            if((obj1 instanceof Number))
                r = ((Number)obj1).doubleValue();
            obj1 = arr.getObject(1);
            if((obj1 instanceof Number))
                g = ((Number)obj1).doubleValue();
            obj1 = arr.getObject(2);
            if((obj1 instanceof Number))
                b = ((Number)obj1).doubleValue();
            int size = arr.size();
            if(size == 3)
                color = new PdfColor(r, g, b);
            else
            if(size == 1)
                color = new PdfColor(r, r, r);
        }
        // Black is the fallback when /C is absent or has an unsupported length.
        if(color == null)
            color = new PdfColor(0);
        // getRaw keeps the reference itself instead of resolving it, so writeFields can write it
        // back as a reference.
        obj = dict.getRaw("/P");
        if((obj instanceof PDFRef))
            parentRef = (PDFRef)obj;
        obj = dict.getRaw("/Popup");
        if((obj instanceof PDFRef))
            popupRef = (PDFRef)obj;
        obj = dict.getResolved("/NM");
        if((obj instanceof PDFString))
            annotName = ((PDFString)obj).getValue();
        obj = dict.getResolved("/F");
        if((obj instanceof Integer))
            flags = ((Integer)obj).intValue();
        // Defaults that apply when neither /BS nor /Border supplies a value.
        borderWidth = 1.0F;
        borderStyle = 1;
        obj = dict.getResolved("/BS");
        if((obj instanceof PDFDict))
        {
            // From here on dict is the border-style dictionary, not the annotation dictionary.
            dict = (PDFDict)obj;
            obj = dict.getResolved("/W");
            if((obj instanceof Number))
                borderWidth = (float)((Number)obj).doubleValue();
            obj = dict.getResolved("/S");
            if((obj instanceof String))
            {
                String s = (String)obj;
                int bstyle = 1;
                // Solid and dashed both map to style 1, and an unrecognized name also keeps 1.
                if(s.equals("/S") || s.equals("/D"))
                    bstyle = 1;
                else
                if(s.equals("/B"))
                    bstyle = 3;
                else
                if(s.equals("/I"))
                    bstyle = 4;
                else
                if(s.equals("/U"))
                    bstyle = 5;
                borderStyle = bstyle;
            }
        } else
        {
            // Legacy border array: the third entry is the width; a fourth entry that is present
            // but not a dash array sets the width to 0.
            obj = dict.getResolved("/Border");
            if((obj instanceof PdfArray))
            {
                PdfArray arr = (PdfArray)obj;
                if(arr.size() >= 3)
                {
                    obj = arr.getObject(2);
                    if((obj instanceof Number))
                        borderWidth = (float)((Number)obj).doubleValue();
                    if(arr.size() >= 4)
                    {
                        obj = arr.getObject(3);
                        if(!(obj instanceof PdfArray))
                            borderWidth = 0.0F;
                    }
                }
            }
        }
    }
    
    /**
     * Builds a new, unsaved annotation: ref, document and writer stay null, so setRef must be
     * called before toPdfBytes.
     */
    protected PdfAnnot(int type, String label, Vector rects, int degree, int page, String author, int color, float bwidth, PdfAnnotManager host)
    {
        this.host = host;
        this.type = type;
        // Subclasses map their creation type to a subtype through getSubtypeFor; the base class
        // gives 0.
        subtype = getSubtypeFor(type);
        subject = label;
        this.author = author;
        contents = "";
        this.color = new PdfColor(color);
        opacity = 100;
        borderWidth = bwidth;
        rotate = degree;
        pageNum = page;
        // Only the first shape sets the initial bounds; an empty vector makes elementAt throw.
        setDevRect(getFirstRegion(rects, borderWidth));
        creationDate = System.currentTimeMillis();
        modifiedDate = System.currentTimeMillis();
        // Flag 4 is the PDF Print flag.
        flags = 4;
        // State 3 marks the new annotation as both selected and modified.
        state = 3;
    }
    
    /**
     * These codes are not the ones parseAnnotation assigns: here 7 builds a text box and 10 or 11
     * a line, while in parseAnnotation 3 and 4 do.
     */
    public static PdfAnnot createAnnotation(int subtype, String label, String contents, Vector shapes, Vector<Integer> better, int page, int color, int degree, float borderWidth, PdfAnnotManager host)
    {
        PdfAnnot annot = null;
        int pagedegree = 0;
        try
        {
            // If the page rotation cannot be read, the annotation is built with rotation 0.
            pagedegree = host.getDocument().getPageRotation(page);
        }
        catch(Exception ex)
        {
        }
        switch(subtype)
        {
        case 1:
            annot = new PdfTextAnnot(subtype, label, shapes, pagedegree, page, contents, color, 0.0F, host);
            break;

        case 2:
            annot = new PdfHighlightAnnot(subtype, label, shapes, better, pagedegree, page, contents, color, 0.0F, host);
            break;

        case 3:
        case 4:
            annot = new PdfTextMarkupAnnot(subtype, label, shapes, better, pagedegree, page, contents, color, 0.0F, host);
            break;

        case 7:
            // Only the text box also receives the caller's degree; every other branch gets just
            // the page rotation.
            annot = new PdfTextBoxAnnot(subtype, label, shapes, pagedegree, page, contents, degree, color, borderWidth, host);
            break;

        case 10:
        case 11:
            annot = new PdfLineAnnot(subtype, label, shapes, pagedegree, page, contents, color, borderWidth, host);
            break;

        case 12:
        case 13:
            annot = new PdfDrawingAnnot(subtype, label, shapes, pagedegree, page, contents, color, borderWidth, host);
            break;

        case 18:
            annot = new PdfInkAnnot(subtype, label, shapes, pagedegree, page, contents, color, borderWidth, host);
            break;
            
        default:
            // Unknown codes get a base annotation with color 0 and a border of the given width.
            annot = new PdfAnnot(subtype, label, shapes, pagedegree, page, contents, 0, borderWidth, host);
            break;
        }
        return annot;
    }
    
    public static PdfAnnot parseAnnotation( PDFDict dict,  PDFRef ref, int rotate, int pagenum, PdfAnnotManager host)
        throws Exception
    {
        PdfAnnot annot = null;
        int subtype = 0;
        Object obj = dict.getResolved("/Subtype");
        // Names are matched by prefix in this order, and a non-name or unknown /Subtype leaves
        // code 0.
        if((obj instanceof String) && ((String)obj).startsWith("/"))
        {
            String s = (String)obj;
             if(s.startsWith("/Text"))
             {
                 subtype = 1;
             } else if(s.startsWith("/Link"))
             {
                 subtype = 2;
             } else if(s.startsWith("/FreeText"))
             {
                 subtype = 3;
             } else if(s.startsWith("/Line"))
             {
                 subtype = 4;
             } else if(s.startsWith("/Square"))
             {
                 subtype = 5;
             } else if(s.startsWith("/Circle"))
             {
                 subtype = 6;
             } else if(s.startsWith("/Polygon"))
             {
                 subtype = 7;
             } else if(s.startsWith("/PolyLine"))
             {
                 subtype = 8;
             } else if(s.startsWith("/Highlight"))
             {
                 subtype = 9;
             } else if(s.startsWith("/Underline"))
             {
                 subtype = 10;
             } else if(s.startsWith("/Squiggly"))
             {
                 subtype = 11;
             } else if(s.startsWith("/StrikeOut"))
             {
                 subtype = 12;
             } else if(s.startsWith("/Popup"))
             {
                 subtype = 16;
             } else if(s.startsWith("/Stamp"))
             {
                 subtype = 13;
             } else if(s.startsWith("/Caret"))
             {
                 subtype = 14;
             } else if(s.startsWith("/Ink"))
             {
                 subtype = 15;
             } else if(s.startsWith("/FileAttachment"))
             {
                 subtype = 17;
             } else if(s.startsWith("/Sound"))
             {
                 subtype = 18;
             } else if(s.startsWith("/Movie"))
             {
                 subtype = 19;
             } else if(s.startsWith("/Widget"))
             {
                 subtype = 20;
             } else if(s.startsWith("/Screen"))
             {
                 subtype = 21;
             } else if(s.startsWith("/PrinterMark"))
             {
                 subtype = 22;
             } else if(s.startsWith("/TrapNet"))
             {
                 subtype = 23;
             } else if(s.startsWith("/Watermark"))
             {
                 subtype = 24;
             } else if(s.startsWith("/Redact"))
             {
                 subtype = 26;
             } else if(s.startsWith("/3D"))
             {
                 subtype = 25;
             }
        }
        // Codes without a case of their own, such as 2 for /Link or 16 for /Popup, fall to the
        // default and get a base PdfAnnot.
        switch(subtype)
        {
        default:
            annot = new PdfAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;

        case 1:
            annot = new PdfTextAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;

        case 3:
            annot = new PdfTextBoxAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;

        case 4:
            annot = new PdfLineAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;

        case 5:
        case 6:
        case 7:
        case 8:
            annot = new PdfDrawingAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;

        case 9:
            annot = new PdfHighlightAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;

        case 11:
        case 10:
        case 12:
            annot = new PdfTextMarkupAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;

        case 13:
        case 14:
            annot = new PdfMarkupAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;

        case 15:
            annot = new PdfInkAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;

        case 20:
            annot = new PdfWidgetAnnot(subtype, dict, ref, rotate, pagenum, host);
            break;
        }
        return annot;
    }
    
    public void onEdited()
    {
    }
    
    public boolean isMovable()
    {
        return false;
    }
    
    public boolean isMarkupType()
    {
        // True for codes 1 and 3 through 15; links (2) and codes 16 and above are excluded.
        return subtype == 1 || subtype == 3 || subtype == 4 || subtype == 5 || subtype == 6 || subtype == 7 || subtype == 8 || subtype == 9 || subtype == 10 || subtype == 11 || subtype == 12 || subtype == 13 || subtype == 14 || subtype == 15;
    }
    
    public boolean isResizable()
    {
        return false;
    }
    
    public boolean isEditable()
    {
        return false;
    }
    /**
     * Returns whether the annotation should be shown.
     * 
     */
    public boolean isVisible()
    {
        // Type 0 hides the annotation whatever its flags say.
        if(type == 0)
            return false;
        boolean hidden = false;
        // 2 and 0x20 are the PDF Hidden and NoView flags.
        if((flags & 2) != 0 || (flags & 0x20) != 0)
            hidden = true;
        // A deleted annotation is hidden as well.
        if((state & 4) != 0)
            hidden = true;
        return !hidden;
    }
    
    /** A comment the user can pick by tapping: one that shows (form fields are filled in instead). */
    public boolean isSelectable()
    {
        return isVisible() && !(this instanceof PdfWidgetAnnot);
    }

    public boolean isLocked()
    {
        return false;
    }
    
    public final boolean isSelected()
    {
        return (state & 1) != 0;
    }
    
    public final boolean isDeleted()
    {
        return (state & 4) != 0;
    }
    
    public final void markDeleted()
    {
        state |= 4;
    }
    
    public final boolean isModified()
    {
        return (state & 2) != 0;
    }
    
    public void setModified(boolean flag)
    {
        // Marking stamps a fresh modification time and tells the host; clearing with ~3 also drops
        // the selected bit, so an annotation that is no longer modified is also no longer
        // selected.
        if(flag)
        {
            state |= 2;
            modifiedDate = System.currentTimeMillis();
            host.toggleMarked(this);
        } else
        {
            state &= ~3;
            host.unmark(this);
        }
    }
    
    public final void setHost(PdfAnnotManager host)
    {
        this.host = host;
    }
    
    /**
     * Copies user-editable fields from another instance that carries the same object reference and
     * returns false otherwise; subtype, flags, rotation, page and references are left unchanged.
     */
    boolean mergeFrom(PdfAnnot transport) 
    {
        if(!ref.equals(transport.ref))
        {
            return false;
        }
        Log.d("mergeEdits", "contents=" + contents + "; new contents=" + transport.contents);
        author = transport.author;
        contents = transport.contents;
        subject = transport.subject;
        devRect = transport.devRect;
        userRect = transport.userRect;
        color = transport.color;
        opacity = transport.opacity;
        borderWidth = transport.borderWidth;
        borderStyle = transport.borderStyle;
        modifiedDate = transport.modifiedDate;
        // The incoming state, selection and deletion bits included, replaces this one.
        state = transport.state;
        return true;
    }
    
    public final int getType()
    {
        return type;
    }
    
    protected int getSubtypeFor(int type)
    {
        return 0;
    }
    
    protected String getSubtypeName()
    {
        return "Unknown";
    }
    
    public boolean hitTest(int px, int py, boolean invisible)
    {
        // Passing invisible as true always gives a miss; otherwise the point is tested against a
        // copy of the device rectangle.
        return invisible ? false : getDevRect().contains(px, py);
    }
    
    public XYRect getDevRect()
    {
        // Computed once and cached, but only when the page has a transform; without one, an empty
        // rectangle is returned and nothing is cached, so a later call tries again.
        if(devRect == null)
        {
            if(!host.getDocument().hasTransform(pageNum))
                return new XYRect();
            PdfPageRenderer doc = host.getDocument();
            XYPoint ltc = doc.transformToDeviceHundredths(userRect.x, userRect.y, pageNum);
            XYPoint rbc = doc.transformToDeviceHundredths(userRect.x + userRect.width, userRect.y + userRect.height, pageNum);
            // The +1 makes the width and height inclusive of both corner positions, unlike
            // toDeviceRect.
            devRect = new XYRect(ltc.x, ltc.y, rbc.x - ltc.x + 1, rbc.y - ltc.y + 1);
            devRect = normalizeRect(devRect);
        }
        // A copy is returned, so callers cannot alter the cached rectangle.
        return new XYRect(devRect);
    }
    
    public Vector<XYRect> getRegions()
    {
        return null;
    }
    
    public final PdfStringWriter getWriter()
    {
        return writer;
    }
    
    public XYRect getBounds()
    {
        // Always returns user-space coordinates, converting the device rectangle back when one
        // exists.
        return devRect == null ? userRect : toUserRect(devRect);
    }
    
    public Vector<XYRect> getSelectionRects()
    {
        return null;
    }
    
    public XYPoint getCenter()
    {
        XYPoint center = new XYPoint();
        XYRect bounds = getBounds();
        // Integer division truncates, so a width of 5 puts the centre 2 units from x.
        center.x = bounds.x + bounds.width / 2;
        center.y = bounds.y + bounds.height / 2;
        return center;
    }
    
    /**
     * Normalizes first so a rectangle dragged backwards still stores a positive size, then redraws
     * and marks the annotation modified, which also updates its timestamp.
     */
    public void setBounds( XYRect bounds)
    {
        bounds = normalizeRect(bounds);
        setDevRect(bounds);
        rebuildPrimitives();
        setModified(true);
    }
    
    public final boolean hasDevRect()
    {
        return devRect != null;
    }
    
    public final void setDevRect( XYRect rect)
    {
        // Stores a copy, so later changes to the caller's rectangle do not move the annotation.
        devRect = new XYRect(rect);
    }
    
    public void setRegions( Vector<XYRect> rects)
    {
    }
    
    protected XYRect getFirstRegion(Vector<XYRect> rects, float borderWidth)
    {
         XYRect r = normalizeRect(rects.elementAt(0));
        return r;
    }
    
    protected XYRect toUserRect( XYRect pub)
    {
        PdfPageRenderer doc = host.getDocument();
        // Both corners are transformed separately; on a page whose transform flips an axis they
        // come out swapped, and normalizeRect turns the negative extent back into a positive one.
        XYPoint ltc = doc.transformToPageHundredths(pub.x, pub.y, pageNum);
        XYPoint rbc = doc.transformToPageHundredths(pub.x + pub.width, pub.y + pub.height, pageNum);
         XYRect priv = new XYRect(ltc.x, ltc.y, rbc.x - ltc.x, rbc.y - ltc.y);
        priv = normalizeRect(priv);
        return priv;
    }
    
    protected XYRect toDeviceRect( XYRect priv)
    {
        PdfPageRenderer doc = host.getDocument();
        XYPoint ltc = doc.transformToDeviceHundredths(priv.x, priv.y, pageNum);
        XYPoint rbc = doc.transformToDeviceHundredths(priv.x + priv.width, priv.y + priv.height, pageNum);
         XYRect pub = new XYRect(ltc.x, ltc.y, rbc.x - ltc.x, rbc.y - ltc.y);
        pub = normalizeRect(pub);
        return pub;
    }
    
    /**
     * Flips any negative side so the rectangle covers the same area with a non-negative size:
     * x=100, width=-40 becomes x=60, width=40. The result is always a new object.
     */
    public static XYRect normalizeRect( XYRect rect)
    {
         XYRect norm;
        if(rect.width >= 0 && rect.height >= 0)
        {
            norm = new XYRect(rect);
        } else
        {
            norm = new XYRect();
            if(rect.width >= 0)
            {
                norm.x = rect.x;
                norm.width = rect.width;
            } else
            {
                norm.x = rect.x + rect.width;
                norm.width = -rect.width;
            }
            if(rect.height >= 0)
            {
                norm.y = rect.y;
                norm.height = rect.height;
            } else
            {
                norm.y = rect.y + rect.height;
                norm.height = -rect.height;
            }
        }
        return norm;
    }
    
    public final PDFRef getRef()
    {
        return ref;
    }
    
    public final PDFRef getPopupRef()
    {
        return popupRef;
    }
    
    public final String getContents()
    {
        return contents;
    }
    
    public final String getSubject()
    {
        return subject;
    }
    
    public final int getPageNum()
    {
        return pageNum;
    }
    
    public PdfColor getColor()
    {
        return color;
    }
    
    public PdfColor getDefaultColor()
    {
        return new PdfColor(0);
    }
    
    public final int getOpacity()
    {
        return opacity;
    }
    
    public final int getRotate()
    {
        return rotate;
    }
    
    public final int getBorderWidthPx()
    {
        // Rounds to nearest: width 1.0 gives 4.67, which truncates to 4, and width 2.0 gives 8.83,
        // which truncates to 8.
        return (int)(borderWidth * 4.1666665F + 0.5F);
    }
    
    public final float getBorderWidth()
    {
        return borderWidth;
    }
    
    public final int getBorderStyle()
    {
        return borderStyle;
    }
    
    public final int getGroupNum()
    {
        return groupNum;
    }
    
    public PDFRef getParentRef()
    {
        return null;
    }
    
    /**
     * A null ref also clears the writer, so writeFields cannot run until a real reference is set.
     */
    public final void setRef( PDFRef ref,  XrefTable doc)
    {
        this.ref = ref;
        document = doc;
        if(ref != null)
            writer = new PdfStringWriter(document, ref.getNum(), ref.getGen());
        else
            writer = null;
    }
    
    public final void setContents( String text)
    {
        // locked annotations keep their contents
        if((flags & 0x200) != 0)
            return;
        contents = AppearanceDict.decodeTextString(text);
        if(contents == null)
            contents = "";
        rebuildPrimitives();
        setModified(true);
    }
    
    public void setColor(int color)
    {
        this.color = new PdfColor(color);
        // Recolors the existing primitives in place instead of rebuilding them.
        updateColorPrimitives();
        setModified(true);
    }
    
    public void setRotate(int rotate)
    {
    }
    
    public void setBorderWidth(float w)
    {
    }
    
    public final void setGroupNum(int g)
    {
        groupNum = g;
    }
    
    public int getReplyType()
    {
        return 0;
    }
    
    public int getBorderEffect()
    {
        return 0;
    }
    
    public PDFRef[] getChildRefs()
    {
        return null;
    }
    
    public void setChildRefs(PDFRef childRefs[])
    {
    }
    
    public ArrayList<AppearanceFont> getFonts()
    {
        return null;
    }
    
    public int getNumFontRefs()
    {
        return 0;
    }
    
    public void setFontRefs(PDFRef childRefs[])
    {
    }
    
    public PDFRef[] getLinkRefs()
    {
        return null;
    }
    
    public void addRenderObject( RenderObject obj)
    {
        primitives.addElement(obj);
    }
    
    public final Vector<RenderObject> getPrimitives()
    {
        // Builds on first use; if the annotation still yields no primitives, each call tries
        // again.
        if(primitives.size() == 0)
            rebuildPrimitives();
        return primitives;
    }
    
    public final void clearPrimitives()
    {
        primitives.clear();
    }
    
    public void rebuildPrimitives()
    {
        // Without a page transform, or with no regions, the previous primitives are left
        // untouched.
        if(!host.getDocument().hasTransform(pageNum))
            return;
         Vector<XYRect> regions = getRegions();
        if(regions == null)
            return;
         Vector<RenderObject> newprim = new Vector();
        int count = regions.size();
        for(int i = 0; i < count; i++)
        {
             XYRect region = regions.elementAt(i);
             Vector<RenderObject> regobj = buildPrimitives(region, i, false);
            if(regobj == null)
                continue;
            int pcount = regobj.size();
            for(int j = 0; j < pcount; j++)
            {
                RenderObject obj = regobj.elementAt(j);
                // Every piece gets the annotation's group number as its z-order.
                obj.setZIndex(groupNum);
                newprim.addElement(obj);
            }

        }

        // The old vector is emptied before the new one replaces it, so a vector obtained earlier
        // from getPrimitives becomes empty instead of stale.
        primitives.removeAllElements();
        primitives = newprim;
    }
    
    public  Vector<RenderObject> buildPrimitives( XYRect rect, int regIndex, boolean preview)
    {
        return null;
    }
    
    protected void updateColorPrimitives()
    {
        // A colorless annotation draws nothing, so its primitives are dropped; the next
        // getPrimitives call rebuilds them.
        if(!color.hasColor())
        {
            primitives.removeAllElements();
            return;
        }
         int cargb = color.toArgb();
         // Opacity is a percentage, so 100 gives alpha 1.0 and 50 gives 0.5.
         double alpha = ((double)opacity) / 100D;
        applyColor(primitives, cargb, alpha);
    }
    
    private void applyColor( Vector<RenderObject> content, int cargb,  double alpha)
    {
        for (Iterator<RenderObject> it=content.iterator(); it.hasNext(); ) 
        {
            RenderObject obj = it.next();
            if((obj instanceof GroupObject))
            {
                // Groups are walked recursively so nested children also take the color.
                applyColor(((GroupObject)obj).children, cargb, alpha);
                continue;
            }
            // Stubs keep their own color.
            if(obj instanceof PdfRenderStub)
                continue;
            obj.color = cargb;
            obj.setAlpha(alpha);
        }
    }
    
    // Reads a four-number array into a rectangle in hundredths of a unit.
    protected XYRect readRect( PDFDict dict,  String name)
        throws Exception
    {
         Object obj = dict.getResolved(name);
        if(!(obj instanceof PdfArray) || ((PdfArray)obj).size() != 4)
            throw new Exception("Bad bounding box for annotation");
         PdfArray arr = (PdfArray)obj;
         int xmin = 0, ymin = 0, xmax = 0, ymax = 0;
        obj = arr.getObject(0);
        if((obj instanceof Number))
            xmin = (int)(((Number)obj).doubleValue() * 100D + 0.5D);
        obj = arr.getObject(1);
        if((obj instanceof Number))
            ymin = (int)(((Number)obj).doubleValue() * 100D + 0.5D);
        obj = arr.getObject(2);
        if((obj instanceof Number))
            xmax = (int)(((Number)obj).doubleValue() * 100D + 0.5D);
        obj = arr.getObject(3);
        if((obj instanceof Number))
            ymax = (int)(((Number)obj).doubleValue() * 100D + 0.5D);
        // Each coordinate is multiplied by 100 and rounded by adding 0.5, and the size includes
        // both edges: [10.5 20 110.5 70] gives x=1050, y=2000, width 10001, height 5001. Entries
        // that are not numbers count as 0.
        return new XYRect(xmin, ymin, xmax - xmin + 1, ymax - ymin + 1);
    }
    
    /**
     * Wraps the dictionary in an indirect-object header and trailer, for example "12 0
     * obj\n<<...>>\nendobj\n" for object 12, generation 0; ref must be non-null.
     */
    public final byte[] toPdfBytes()
        throws IOException
    {
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(byteStream);
        out.writeBytes(Integer.toString(ref.getNum()));
        out.write(32);
        out.writeBytes(Integer.toString(ref.getGen()));
        out.writeBytes(" obj\n");
        out.writeBytes("<<");
        // Subclasses extend the dictionary by overriding writeFields.
        writeFields(out);
        out.writeBytes(">>\n");
        out.writeBytes("endobj\n");
        out.flush();
        out.close();
        byteStream.flush();
        byteStream.close();
        byte bytes[] = byteStream.toByteArray();
        return bytes;
    }
    
    /**
     * Always writes /Type, /Subtype and /Rect; every later entry is written only when it holds a
     * value, so a zero date, an empty name, a colorless color, zero flags, empty contents and null
     * references are all left out.
     */
    protected void writeFields( DataOutputStream out)
        throws IOException
    {
        out.writeBytes("/Type/Annot");
        out.writeBytes("/Subtype/");
        out.writeBytes(getSubtypeName());
        // getBounds gives user-space units times 100, and writeRect divides them back down.
        writeRect(out, "/Rect", getBounds());
        if(modifiedDate != 0L)
        {
            out.writeBytes("/M");
            // Passes the stored millisecond count to the writer.
            writer.writeNumber(modifiedDate, out);
        }
        if(annotName != null && annotName.length() > 0)
        {
            out.writeBytes("/NM");
            writer.writeString(annotName, out);
        }
        if(color.hasColor())
        {
            out.writeBytes("/C");
            out.writeBytes(color.toArrayString());
        }
        if(flags != 0)
        {
            out.writeBytes("/F ");
            out.writeBytes(Integer.toString(flags));
        }
         String contents = this.contents;
        if(contents.length() > 0)
        {
            out.writeBytes("/Contents");
            writer.writeString(contents, out);
        }
        if(parentRef != null)
        {
            out.writeBytes("/P ");
            out.writeBytes(parentRef.toString());
        }
        if(popupRef != null)
        {
            out.writeBytes("/Popup ");
            out.writeBytes(popupRef.toString());
        }
    }
    
    public byte[] getAppearanceStream(int comp)
        throws IOException
    {
        return new byte[0];
    }
    
    public byte[] getAlternateAppearance(int comp)
        throws IOException
    {
        return new byte[0];
    }
    
    /**
     * Builds the same "[x1 y1 x2 y2]" text as writeRect, but into a buffer instead of a stream.
     */
    protected void appendRectString( StringBuffer buf,  String name,  XYRect rect)
    {
        buf.append(name);
        buf.append('[');
        buf.append(formatRatio(rect.x, 4, 100));
        buf.append(' ');
        buf.append(formatRatio(rect.y, 4, 100));
        buf.append(' ');
        buf.append(formatRatio(rect.x + rect.width, 4, 100));
        buf.append(' ');
        buf.append(formatRatio(rect.y + rect.height, 4, 100));
        buf.append(']');
    }
    
    protected void writeRect( DataOutputStream out,  String name,  XYRect rect)
        throws IOException
    {
        out.writeBytes(name);
        // Bytes 91, 32 and 93 are '[', space and ']'; a rectangle at x=1050, y=2000 with size
        // 10000 by 5000 writes "/Rect[10.5 20.0 110.5 70.0]".
        out.write(91);
        out.writeBytes(formatRatio(rect.x, 4, 100));
        out.write(32);
        out.writeBytes(formatRatio(rect.y, 4, 100));
        out.write(32);
        out.writeBytes(formatRatio(rect.x + rect.width, 4, 100));
        out.write(32);
        out.writeBytes(formatRatio(rect.y + rect.height, 4, 100));
        out.write(93);
    }
    
    /**
     * Expects two leading characters, then YYYYMMDDHHmmSS; the time-zone suffix is ignored and the
     * fields are read in the device's default zone. A shorter or non-numeric string throws.
     */
    public static long parsePdfDate( String date)
    {
         int year = Integer.parseInt(date.substring(2, 6));
         // Calendar months start at 0, so "01" becomes 0.
         int month = Integer.parseInt(date.substring(6, 8)) - 1;
         int day = Integer.parseInt(date.substring(8, 10));
         int hour = Integer.parseInt(date.substring(10, 12));
         int minute = Integer.parseInt(date.substring(12, 14));
         int second = Integer.parseInt(date.substring(14, 16));
         GregorianCalendar cal = new GregorianCalendar(year, month, day, hour, minute, second);
         long time = cal.getTimeInMillis();
        return time;
    }
    
    protected static String formatInt(int n, int maxlen, int denom)
    {
         // Always formats with 4 decimals over a denominator of 100 and then drops a trailing
         // ".0": 300 gives "3.0" and then "3".
         String s = formatRatio(n, 4, 100);
        if(s.endsWith(".0"))
            s = s.substring(0, s.indexOf('.'));
        return s;
    }
    
    protected static String formatRatio(int n, int maxlen, int denom)
    {
        // An exact ratio of one returns "1.0" directly; otherwise 1050 over 100 gives "10.5" and 0
        // gives "0.0".
        if(n == denom)
            return "1.0";
        else
            return trimFloat((float)n / (float)denom, maxlen);
    }
    
    protected static String formatFloat( float f, int maxlen)
    {
         String s = trimFloat(f, maxlen);
        // Drops a whole-number tail, so 3.0 becomes "3".
        if(s.endsWith(".0"))
            s = s.substring(0, s.indexOf('.'));
        return s;
    }
    
    // Keeps at most maxlen decimals and cuts at the first pair of zeros.
    protected static String trimFloat( float f, int maxlen)
    {
         String s = Float.toString(f);
         int len = s.length();
         int start = s.indexOf('.') + 1;
         int i = start;
         int cnt = 0;
         // Only up to maxlen digits after the point are examined, so 0.12345678 with maxlen 4
         // gives "0.1234".
         int end = Math.min(len, start + maxlen);
        do
        {
            if(i >= end)
            {
                break;
            }
            if(s.charAt(i++) == '0')
            {
                cnt++;
                if(cnt == 2)
                    break;
            } else
            {
                cnt = 0;
            }
        } while(true);
        // Backs off over the zeros just counted: for 0.1001 the scan stops after "0.100" with cnt
        // 2, which leaves "0.1".
        len = i - cnt;
        // Keeps at least one decimal digit, so 1.0 stays "1.0" instead of "1.".
        if(len == start)
            len++;
         String result = s.substring(0, len);
        return result;
    }
    
    /**
     * Builds an integer rectangle spanning two points in either order, widened by cm on every
     * side: x1=10, x2=5, cm=2 gives x=3 and width (int)(5+1+0.5+4)=10.
     */
    protected static XYRect rectFromPoints(float x1, float y1, float x2, float y2, float cm)
    {
        XYRect irect = new XYRect();
        if(x1 < x2)
        {
            irect.x = (int)(x1 - cm);
            irect.width = (int)(x2 - x1 + 1.0F + 0.5F + cm * 2.0F);
        } else
        {
            irect.x = (int)(x2 - cm);
            irect.width = (int)(x1 - x2 + 1.0F + 0.5F + cm * 2.0F);
        }
        if(y1 < y2)
        {
            irect.y = (int)(y1 - cm);
            irect.height = (int)(y2 - y1 + 1.0F + 0.5F + cm * 2.0F);
        } else
        {
            irect.y = (int)(y2 - cm);
            irect.height = (int)(y1 - y2 + 1.0F + 0.5F + cm * 2.0F);
        }
        return irect;
    }
}
