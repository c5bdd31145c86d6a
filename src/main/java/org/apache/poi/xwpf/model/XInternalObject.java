/*
 * Represents an object that carries a picture. Each instance may hold an XPicture, a raw SPA byte
 * buffer, a SprmBuffer, an old picture offset and a picture-stub flag, and readFrom and writeTo
 * persist these five. When parsed from XML, nested XInternalObject elements form a chain. In
 * onChildrenRead each element finds or creates the picture of its topmost XInternalObject
 * ancestor, so the whole chain fills one shared XPicture. Each element then adds what it
 * contributes: size, rotation, the image or chart target resolved through the active container
 * part, cropping, outline, position, behind-text flag and wrap mode. copy clones the object and
 * copies the picture.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;
import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hwpf.sprm.SprmBuffer;
import org.apache.poi.xwpf.interfaces.NamedListProperties;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XPicture$ChartObject;
import org.xmlpull.v1.XmlPullParser;

public class XInternalObject extends XPOIExtRoundtripObject implements Persistent {

    private static final long serialVersionUID = -3176858502904355732L;

    /**
     * Only set and returned through setSPABuff and getSPABuff, and persisted by readFrom and
     * writeTo. Nothing else here reads it.
     */
    private byte[] m_SPABuff;
    /**
     * Stays -1 until setOldPicOffset or readFrom assigns it.
     */
    int oldPicOffset = -1;
    /**
     * Transient and not written by writeTo. When true, parseDimension takes unitless numbers as
     * already being EMU instead of points.
     */
    private transient boolean emuUnits = false;
    protected SprmBuffer sprm;
    private XPicture m_picture;
    private boolean isPicturestub;

    /**
     * Only the parser constructor sets this, and it is used there to find the active part.
     */
    private org.apache.poi.xwpf.interfaces.a m_document;

    /**
     * Resolves the relationship ids for embed, chart, imagedata and fill. It stays null with every
     * constructor except the parser one.
     */
    @Deprecated
    ContainerPart m_activePart;

    @Override
    public Object clone() {
        return copy();
    }

    public XInternalObject() {
    }

    public XInternalObject(SprmBuffer sprm) {
        this.sprm = sprm;
    }

    public XInternalObject(SprmBuffer sprm, XPicture picture) {
        this.sprm = sprm;
        this.m_picture = picture;
    }

    /**
     * The argument is cast, so any NamedListProperties that is not an XPicture throws a
     * ClassCastException.
     */
    public XInternalObject(NamedListProperties picture) {
        this.m_picture = (XPicture) picture;
    }

    public XInternalObject(XmlPullParser parser, org.apache.poi.xwpf.interfaces.a document) {
        super(parser);
        this.m_document = document;
        // A usermodel.e document supplies its active part. Any other container supplies av_(); for
        // an XBlockCollection that is its main part, which is null until setMainPart is called.
        if (m_document instanceof org.apache.poi.xwpf.usermodel.e) {
            this.m_activePart = ((org.apache.poi.xwpf.usermodel.e) m_document).getActivePart();
        } else {
            this.m_activePart = m_document.av_();
        }
    }

    public final int getOldPicOffset() {
        return oldPicOffset;
    }

    public final void setOldPicOffset(int i) {
        oldPicOffset = i;
    }

    @Override
    public final void readFrom(JsonReader in) throws IOException {
        // Only the five persisted fields are restored; m_document, m_activePart and emuUnits keep
        // their constructor values.
        m_picture = (XPicture) in.readTagged("m_picture");
        m_SPABuff = in.readByteArray("m_SPABuff");
        oldPicOffset = in.readInteger("oldPicOffset");
        sprm = (SprmBuffer) in.readTagged("sprm");
        isPicturestub = in.readBoolean("isPicturestub");
    }

    @Override
    public final void writeTo(TagWriter out) throws IOException {
        out.writeTagged(m_picture, "m_picture");
        out.writeByteArray(m_SPABuff, "m_SPABuff");
        out.writeInteger(oldPicOffset, "oldPicOffset");
        out.writeTagged(sprm, "sprm");
        out.writeBoolean(isPicturestub, "isPicturestub");
    }

    // Walks up the chain of XInternalObject ancestors and returns the topmost one's picture.
    private NamedListProperties findPicture(XPOIStubObject stubNode) {
        // The recursion climbs until it reaches a node whose parent is not an XInternalObject. The
        // cast below holds because onChildrenRead only starts this walk from a parent that is an
        // XInternalObject.
        if (stubNode.getParent() instanceof XInternalObject) {
            return findPicture(stubNode.getParent());
        }
        return ((XInternalObject) stubNode).m_picture;
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();

        // A top-level element keeps its own picture, or creates one. A nested element instead uses
        // the picture of the chain's topmost element.
        if (!(getParent() instanceof XInternalObject)) {
            if (m_picture == null) {
                m_picture = new XPicture();
            }
        } else {
            // If the chain has no picture yet, a new one is created and handed to the parent
            // through setPicture, which passes it up to every ancestor, so the whole chain then
            // shares it.
            if (findPicture(getParent()) == null) {
                m_picture = new XPicture();
                ((XInternalObject) getParent()).setPicture(m_picture);
            } else {
                m_picture = (XPicture) findPicture(getParent());
            }
        }
        // The style and rot attributes are read from the enclosing element, not from this one.
        XPOIStubObject parent = getParent();

        // -1 means unknown. Later sources override earlier ones in this order: style, then cx and
        // cy, then dxaOrig and dyaOrig.
        int width = -1;
        int height = -1;
        String style = parent.getAttribute("style");
        if (style != null) {
            final String[] styles = style.split(";");
            width = parseDimension(styles, "width:");
            height = parseDimension(styles, "height:");
            // Rotation from the style is used unconverted, and -1 means it is absent.
            int rot = parseDimension(styles, "rotation:");
            if (rot != -1) {
                m_picture.setRotation(rot);
            }
        }
        final String rot = parent.getAttribute("rot");
        if (rot != null) {
            int rotation = Integer.parseInt(rot);
            // The attribute is divided by 60000 before it is stored: "5400000" becomes 90.
            m_picture.setRotation((int) (rotation / 60000f));
        }
        final String cx = getAttribute("cx");
        if (cx != null) {
            width = Integer.parseInt(cx);
        }
        final String cy = getAttribute("cy");
        if (cy != null) {
            height = Integer.parseInt(cy);
        }
        String value = getAttribute("dxaOrig");
        if (value != null) {
            // Example: dxaOrig="1440" gives width 1440000. This value wins over cx and the style.
            width = Integer.parseInt(value) * 1000;
        }
        value = getAttribute("dyaOrig");
        if (value != null) {
            height = Integer.parseInt(value) * 1000;
        }
        value = getAttribute("embed");
        if (value != null) {
            // If the id cannot be resolved, the stack trace is printed and the file name and blip
            // id remain unchanged.
            try {
                m_picture.setFileName(m_activePart.getTargetById(value));
                m_picture.setBlipEmbedId(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (m_FullName.getLocalName().equals("chart")) {
            try {
                final String rId = getAttribute("id");
                // The chart's id is resolved to a part path through the active part. Any failure
                // is logged and no chart object is attached.
                String filePath = m_activePart.getPartById(rId).getPath();

                XPicture$ChartObject chartObj = new XPicture$ChartObject();
                chartObj.setRId(rId);
                chartObj.setChartDataPath(filePath);
                m_picture.setChartObject(chartObj);
            } catch (Exception e) {
                Logger2.error("error loading chart: ", e);
            }
        }
        if (m_FullName.getLocalName().equals("pict")) {
            m_picture.setVmlObject(true);
        }
        if (m_FullName.getLocalName().equals("srcRect")) {
            // Each crop edge is optional and parsed as a plain integer.
            String s1 = getAttribute("l");
            if (s1 != null)
                m_picture.setCropLeft(Integer.parseInt(s1));
            s1 = getAttribute("t");
            if (s1 != null)
                m_picture.setCropTop(Integer.parseInt(s1));
            s1 = getAttribute("r");
            if (s1 != null)
                m_picture.setCropRight(Integer.parseInt(s1));
            s1 = getAttribute("b");
            if (s1 != null)
                m_picture.setCropBottom(Integer.parseInt(s1));
        }
        if ("imagedata".equals(m_FullName.getLocalName())) {
            try {

                String rId = getAttribute("id");
                if (rId != null) {
                    // The file name comes from the id attribute, while the blip id comes from the
                    // separate embed attribute, which may be null.
                    m_picture.setFileName(m_activePart.getTargetById(rId));
                    m_picture.setBlipEmbedId(getAttribute("embed"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("fill".equals(m_FullName.getLocalName())) {
            try {
                final String rId = getAttribute("id");
                if (rId != null) {
                    m_picture.setFileName(m_activePart.getTargetById(rId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The picture's size is set only while it still reads -1. An element that found no size
        // writes -1 again, which leaves the slot open for a later element.
        if (m_picture.getShapeWidth() == -1) {
            m_picture.setShapeWidth(width);
        }
        if (m_picture.getShapeHeight() == -1) {
            m_picture.setShapeHeight(height);
        }
        // Applies only to an ln element directly under spPr: w goes to setLineWidth and cmpd to
        // setLineColor, each only when present.
        if ("ln".equals(m_FullName.getLocalName()) && parent.getFullName().getLocalName().equals("spPr")) {
            String s1 = getAttribute("w");
            String s2 = getAttribute("cmpd");
            if (s1 != null)
                m_picture.setLineWidth(Integer.parseInt(s1));
            if (s2 != null)
                m_picture.setLineColor(s2);
        }
        if ("srgbClr".equals(m_FullName.getLocalName()) && parent.getFullName().getLocalName().equals("solidFill")
                && parent.getParent().getFullName().getLocalName().equals("ln")) {
            String s = getAttribute("val");
            // val is read as hexadecimal: "FF0000" becomes 16711680, which is passed to
            // setLineStyle.
            m_picture.setLineStyle(Integer.parseInt(s, 16));

        }

        // The relativeFrom attribute is copied as is, and may be null.
        if ("positionH".equals(m_FullName.getLocalName())) {
            String s = getAttribute("relativeFrom");
            m_picture.setHorizontalRelativeFrom(s);
        }
        if ("positionV".equals(m_FullName.getLocalName())) {
            String s = getAttribute("relativeFrom");
            m_picture.setVerticalRelativeFrom(s);
        }
        // The element text is parsed as an integer offset and applied to the horizontal or
        // vertical axis, depending on whether the parent is positionH or positionV.
        if ("posOffset".equals(m_FullName.getLocalName())) {
            String s = getText();
            int offset = Integer.parseInt(s);
            if (parent.getFullName().getLocalName().equals("positionH")) {
                m_picture.setHorizontalOffset(offset);
            } else if (parent.getFullName().getLocalName().equals("positionV")) {
                m_picture.setVerticalOffset(offset);
            }
        }
        if ("align".equals(m_FullName.getLocalName())) {
            String s = getText();
            if (parent.getFullName().getLocalName().equals("positionH")) {
                m_picture.setHorizontalAlign(s);
            } else if (parent.getFullName().getLocalName().equals("positionV")) {
                m_picture.setVerticalAlign(s);
            }
        }
        if ("anchor".equals(m_FullName.getLocalName())) {
            String s = getAttribute("behindDoc");
            if (s != null) {
                // Only "1", "on" and "true" set behindDoc. Any other present value clears it, and
                // an absent attribute leaves it unchanged.
                if (s.equals("1") || s.equals("on") || s.equals("true")) {
                    m_picture.setBehindDoc(true);
                } else {
                    m_picture.setBehindDoc(false);
                }
            }
        }
        // The element name itself becomes the wrap mode, so when several wrap elements appear in
        // the chain, the last one processed wins.
        if ("wrapNone".equals(m_FullName.getLocalName())) {
            m_picture.setWrap("wrapNone");
        }
        if ("wrapSquare".equals(m_FullName.getLocalName())) {
            m_picture.setWrap("wrapSquare");
        }
        if ("wrapTight".equals(m_FullName.getLocalName())) {
            m_picture.setWrap("wrapTight");
        }
        if ("wrapThrough".equals(m_FullName.getLocalName())) {
            m_picture.setWrap("wrapThrough");
        }
        if ("wrapTopAndBottom".equals(m_FullName.getLocalName())) {
            m_picture.setWrap("wrapTopAndBottom");
        }
        reset();
    }

    // Reads a length such as "width:12pt" from a style list and converts it to EMU; -1 if absent.
    // Unitless values are points, unless emuUnits is set; rotation is returned as written.
    private int parseDimension(final String[] style, final String dimension) {
        for (int i = 0; i < style.length; i++) {
            final String styleElement = style[i].trim();
            // The first style entry with this prefix decides the result. Entries with an unknown
            // unit fall through, and the scan moves on to later entries.
            if (styleElement.startsWith(dimension)) {
                final int dlen = dimension.length();
                final String val;
                if (Character.isDigit(styleElement.charAt(styleElement.length() - 1))) {
                    val = styleElement.substring(dlen);
                    // Points are truncated to whole numbers before scaling: "width:12.7" gives 12
                    // * 12700 = 152400.
                    return emuUnits || dimension.equals("rotation:") ? Integer.parseInt(val) : (int) ((int) Float
                            .parseFloat(val) * 12700.0f);
                } else {
                    // When the value does not end in a digit, its last two characters are taken as
                    // the unit.
                    val = styleElement.substring(dlen, styleElement.length() - 2);
                    final String unit = styleElement.substring(styleElement.length() - 2);
                    if ("pt".equals(unit)) {
                        return (int) android.support.v4.content.a.a(Float.parseFloat(val));
                    } else if ("in".equals(unit)) {
                        // One inch is 2.54 cm at 360000 per cm: "1in" gives 914400, and "2cm"
                        // gives 720000.
                        return (int) (Float.parseFloat(val) * 2.54f * 360000.0f);
                    } else if ("cm".equals(unit)) {
                        return (int) (Float.parseFloat(val) * 360000.0f);
                    }
                }
            }
        }

        return -1;
    }

    public final NamedListProperties getPicture() {
        return m_picture;
    }

    public final void setPicture(NamedListProperties picture) {
        // The picture is pushed to the parent first, which repeats up the chain, so every ancestor
        // ends with the same picture. Anything that is not an XPicture throws a
        // ClassCastException.
        if (parent instanceof XInternalObject) {
            ((XInternalObject) parent).setPicture(picture);
        }
        this.m_picture = (XPicture) picture;
    }

    public final void setSPABuff(byte[] spaBuff) {
        this.m_SPABuff = spaBuff;
    }

    public final byte[] getSPABuff() {
        return m_SPABuff;
    }

    public final SprmBuffer getSprm() {
        return sprm;
    }

    public final void setSprm(SprmBuffer sprm) {
        this.sprm = sprm;
    }

    /** Whether this is an embedded object (w:object), not a drawing or a VML picture. */
    public final boolean isEmbeddedObject() {
        return P_() != null && "object".equals(P_().getLocalName());
    }

    public final boolean isPictureStub() {
        return isPicturestub;
    }

    public final void setEmuUnits(boolean emuUnits) {
        this.emuUnits = emuUnits;
    }

    public final void markPictureStub(boolean isPictureStub) {
        this.isPicturestub = isPictureStub;
    }

    public final XInternalObject copy() {
        XInternalObject rObj = null;
        try {
            rObj = (XInternalObject) super.clone();
            if (m_picture != null) {
                // The picture gets its own copy, so changing the clone's picture leaves the
                // original's untouched. If cloning fails, null is returned.
                rObj.m_picture = m_picture.copy();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return rObj;
    }
}
