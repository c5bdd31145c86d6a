package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PDFString;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Annotation types that share the same fields common to the
 * markup annotations.
 */
@SuppressWarnings("WeakerAccess")
class PdfMarkupAnnot extends PdfAnnot implements Serializable {
    /**
     * The references to the appearance stream objects of this annotation.
     */
    protected AppearanceRefs appearanceRefs;
    /**
     * The intent (/IT) of this annotation.
     */
    protected int intent;
    /**
     * The /IRT reference of a strike-out text edit, or <CODE>null</CODE>.
     */
    protected PDFRef irtRef;
    /**
     * The reply type (/RT) of this annotation.
     */
    protected int replyType;
    /**
     * The rectangles of this annotation in reflow mode.
     */
    protected Vector<XYRect> reflowRects;
    /**
     * The appearance of this annotation.
     */
    protected transient PdfAnnotAppearance appearance;

    /**
     * Creates a new markup annotation.
     */
    protected PdfMarkupAnnot(int subtype, String text, Vector regions, int pageID, int color, String author, int opacity,
                             float width, PdfAnnotManager host) {
        // The subclass appearance factory runs after the base constructor, so it sees the fields
        // set there.
        super(subtype, text, regions, pageID, color, author, opacity, width, host);
        // the appearance can be created now
        appearance = PdfAnnotAppearance.create(this);
        appearanceRefs = new AppearanceRefs(this);
    }

    /**
     * Constructs a markup annotation from the contents of the specified dictionary.
     *
     * @param subtype The sub-type of this annotation.
     * @param dict    The dictionary from which this annotation should be read.
     * @param ref     The reference to the dictionary.
     */
    protected PdfMarkupAnnot(int subtype, PDFDict dict, PDFRef ref, int pageID, int id, PdfAnnotManager host) throws Exception {
        super(subtype, dict, ref, pageID, id, host);

        // get the author
        Object authorObject = dict.getResolved("/T");
        // Only a string /T is taken; any other type leaves the author from the base constructor.
        if (authorObject instanceof PDFString) this.author = ((PDFString) authorObject).getValue();

        //get the creation date
        Object creationDateObject = dict.getResolved("/CreationDate");
        if (creationDateObject instanceof PDFString) {
            this.creationDate = parsePdfDate(((PDFString) creationDateObject).getValue());
        }

        //get the opacity
        Object opacityObject = dict.getResolved("/CA");
        if (opacityObject instanceof Number) {
            // /CA is a fraction and opacity a percentage that is truncated: 0.5 gives 50 and 0.999
            // gives 99.
            this.opacity = (int) (((Number) opacityObject).doubleValue() * 100);
        }

        Object rtObject = dict.getResolved("/RT");
        if (rtObject instanceof String) {
            String rt = (String) rtObject;
            // Reply type 0 is a normal annotation, 1 is /Group and 2 is /R. Any other name becomes
            // 0.
            replyType = rt.equals("/Group") ? 1 : rt.equals("/R") ? 2 : 0;
        }
        // if /RT isn't present, determine the type of reply by the presence of /IRT
        else if (dict.getResolved("/IRT") instanceof PDFDict) replyType = 2;

        // An absent or non-name /IT leaves intent at 0.
        Object intentObject = dict.getResolved("/IT");
        if (intentObject instanceof String) {
            intent = parseIntent((String) intentObject);
        }

        // a strike-out text edit keeps the reference to its parent
        if (intent == 8) {
            // The raw value is read so the parent is kept as a reference rather than as the
            // resolved dictionary.
            Object irtObj = dict.getRaw("/IRT");
            if (irtObj instanceof PDFRef) irtRef = (PDFRef) irtObj;
        }

        // This must run after the intent is parsed, because subtype 14 depends on intent 4.
        type = resolveType(subtype);

        // create the appearance
        appearance = PdfAnnotAppearance.create(this);

        // Create the object that will deal with the appearance stream(s)
        appearanceRefs = new AppearanceRefs(this);
        if (isMovable()) {
            // Appearance references are only read for movable annotations.
            appearanceRefs.readFrom(dict);
        }
    }

    /**
     * Recreates the appearance and clears the primitives.
     */
    @Override
    public void onEdited() {
        super.onEdited();
        // create the appearance now
        appearance = PdfAnnotAppearance.create(this);
        // Old primitives are dropped so none built from the previous appearance are kept.
        primitives = new Vector<>();
    }

    @Override
    public boolean isMarkupType() {
        return true;
    }

    /**
     * Returns {@code false} for all annotations that are replies.
     */
    @Override
    public boolean isVisible() {
        // Replies (/Group or /R) are never shown on their own.
        return replyType == 0 && super.isVisible();
    }

    @Override
    boolean mergeFrom(PdfAnnot annot) {
        if (!super.mergeFrom(annot)) return false;

        PdfMarkupAnnot annot1 = (PdfMarkupAnnot) annot;
        // copy fields
        reflowRects = annot1.reflowRects;
        // The reference arrays are shared with the merged annotation, not copied.
        appearanceRefs.refs = annot1.appearanceRefs.refs;
        appearanceRefs.rootRef = annot1.appearanceRefs.rootRef;
        irtRef = annot1.irtRef;
        replyType = annot1.replyType;
        intent = annot1.intent;
        return true;
    }

    protected int resolveType(int subtype) {
        int type = 0;
        switch (this.subtype) {
            case 13:
                type = 17;
                break;
            case 14:
                // Intent 4 (/Replace) selects 6, and every other intent selects 5.
                type = intent == 4 ? 6 : 5;
                break;
            case 17:
                type = 19;
                break;
            case 18:
                type = 20;
                break;
        }
        return type;
    }

    @Override
    public XYRect getDevRect() {
        // gets the bounds of the parent
        if (intent == 4) {
            // A /Replace annotation takes the bounds of the annotation found through the host. If
            // none is found, it uses its own bounds.
            PdfAnnot parent = host.findByRef(this);
            if (parent != null) {
                return parent.getDevRect();
            }
        }
        return super.getDevRect();
    }

    @Override
    public Vector<XYRect> getRegions() {
        // A new one-element vector holding the device rectangle is returned on each call.
        Vector<XYRect> v = new Vector<>(1);
        v.addElement(getDevRect());
        return v;
    }

    @Override
    public Vector<XYRect> getSelectionRects() {
        // May be null until setRegions is called. Neither constructor sets it.
        return reflowRects;
    }

    @Override
    public void setRegions(Vector<XYRect> rects) {
        // The vector is stored as given, so later changes by the caller show through.
        reflowRects = rects;
    }

    /**
     * Grows the bounds of this annotation on every side in proportion
     * to the change of the zoom level.
     *
     * @param oldZoom The old (current) zoom level.
     * @param newZoom The new zoom level.
     */
    protected void expandRect(float oldZoom, float newZoom) {
        XYRect oldRect = getDevRect();
        // The offset grows in proportion to the zoom change and is truncated. Going from zoom 1 to
        // 3 gives dx = 8, so x and y move by -8 and width and height grow by 16. A zoom-out gives
        // a negative dx and shrinks the rect.
        int dx = (int) ((newZoom - oldZoom) * 4.1666665F);
        oldRect.x -= dx;
        oldRect.y -= dx;
        oldRect.width += (dx << 1);
        oldRect.height += (dx << 1);
        super.setBounds(oldRect);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);

        // Without an appearance (state bit 1 clear), the innermost appearance reference is looked
        // up. This only happens once, while refs is still null.
        if (hasNoAppearance()) appearanceRefs.resolveRefs();
    }

    @Override
    public int getReplyType() {
        return replyType;
    }

    @Override
    public PDFRef getParentRef() {
        return irtRef;
    }

    @Override
    public PDFRef[] getChildRefs() {
        return appearanceRefs.getRefs();
    }

    @Override
    public int getBorderEffect() {
        // Bit 1 set gives refCount(), which is 0 once refs are known. Bit 1 clear always gives 0.
        return (state & 1) != 0 ? appearanceRefs.refCount() : 0;
    }

    @Override
    public void setChildRefs(PDFRef[] refs) {
        appearanceRefs.setRefs(refs);
    }

    protected boolean hasNoAppearance() {
        return (state & 1) == 0;
    }

    protected int parseIntent(String type) {
        int intent = 0;

        // Intents that are not listed map to 0.
        if (type.equals("/Replace")) intent = 4;
        else if (type.equals("/StrikeOutTextEdit")) intent = 8;
        else if (type.equals("/PolygonCloud")) intent = 7;
        else if (type.equals("/PolyLineDimension") || type.equals("/PolygonDimension"))
            intent = 6;
        return intent;
    }

    @Override
    public byte[] getAppearanceStream(int id) throws IOException {
        return buildFormXObject(getBounds());
    }

    @Override
    protected void writeFields(DataOutputStream out) throws IOException {
        super.writeFields(out);

        // An empty author is left out, the same as a null one.
        if (author != null && author.length() > 0) {
            out.writeBytes("/T");
            writer.writeString(author, out);
        }

        // A creationDate of 0 means there is no date, so no entry is written.
        if (creationDate != 0) {
            out.writeBytes("/CreationDate");
            writer.writeString(new java.text.SimpleDateFormat("'D:'yyyyMMddHHmmss").format(new java.util.Date(creationDate)), out);
        }

        String subject = getSubject();
        if (subject != null && subject.length() > 0) {
            out.writeBytes("/Subj");
            writer.writeString(subject, out);
        }

        // Full opacity is the default, so /CA is only written below 100.
        if (opacity != 100) {
            out.writeBytes("/CA ");
            out.writeBytes(formatRatio(opacity, 10, 100));
        }

        // Write the appearance dict
        if (appearanceRefs.rootRef != null) {
            // /AP is only written once a root appearance reference exists.
            out.writeBytes("/AP<</N ");
            out.writeBytes(appearanceRefs.rootRef.toString());
            out.writeBytes(">>");
        }
    }

    /**
     * Requires refs to be set. The object is written under the last reference's number and
     * generation.
     */
    protected final byte[] buildFormXObject(XYRect bounds) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(buffer);
        final PDFRef ref = appearanceRefs.getLastRef();

        // Write the object header
        out.writeBytes(Integer.toString(ref.getNum()));
        out.write(' ');
        out.writeBytes(Integer.toString(ref.getGen()));
        out.writeBytes(" obj\n");

        // Write the dict
        out.writeBytes("<<");
        out.writeBytes("/Type/XObject");
        out.writeBytes("/Subtype/Form");
        out.writeBytes("/FormType 1");

        out.writeBytes("/Matrix"); // translation
        out.write('[');
        out.writeBytes("1.0 0.0 0.0 1.0 ");
        // The translation moves the corner (bounds.x, bounds.y) of /BBox to the origin.
        out.writeBytes(formatRatio(-bounds.x, 4, 100));
        out.write(' ');
        out.writeBytes(formatRatio(-bounds.y, 4, 100));
        out.write(']');

        // Write the resources, with a graphics state for the opacity
        out.writeBytes("/Resources");
        out.writeBytes("<<");
        out.writeBytes(getProcSet());
        if (opacity != 100) {
            out.writeBytes("/ExtGState");
            out.writeBytes("<<");
            out.writeBytes("/R0");
            out.writeBytes("<<");
            out.writeBytes("/CA ");
            out.writeBytes(formatRatio(opacity, 10, 100));
            out.writeBytes("/ca ");
            out.writeBytes(formatRatio(opacity, 10, 100));
            out.writeBytes("/AIS false");
            out.writeBytes("/Type/ExtGState");
            out.writeBytes(">>");
            out.writeBytes(">>");
        }
        out.writeBytes(">>");

        // A transparency group is only added when there is partial opacity, matching the /R0
        // graphics state above.
        if (opacity != 100) out.writeBytes("/Group<</S/Transparency>>");

        writeRect(out, "/BBox", bounds);

        out.writeBytes("/Filter/FlateDecode");

        // compress deflate
        byte[] streamContent = Flate.deflate(getStreamContent().getBytes());
        // Encrypt the data if the document is encrypted
        if (document.isEncrypted()) {
            // Encryption comes after deflate and uses this object's number and generation, as PDF
            // encryption requires. /Length is written only after this step, so it counts the final
            // bytes.
            streamContent = document.decryptBytes(streamContent, ref.getNum(), ref.getGen());
        }

        out.writeBytes("/Length ");
        out.writeBytes(Integer.toString(streamContent.length));
        out.writeBytes(">>");
        out.writeBytes("stream\n");
        out.write(streamContent);
        out.write('\n');
        out.writeBytes("endstream\n");
        out.writeBytes("endobj\n");
        out.flush();
        out.close();
        buffer.flush();
        buffer.close();
        return buffer.toByteArray();
    }

    protected String getProcSet() {
        return "/ProcSet[/PDF]";
    }

    protected String getStreamContent() {
        return "";
    }

}
