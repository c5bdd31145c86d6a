/*
 * Models a PDF form widget annotation. The constructor reads border and fill colors, caption,
 * rotation, default appearance, appearance state, actions, parent and on state from the annotation
 * dictionary. Later, setField attaches the form field and picks a content writer and a state
 * writer by field type. Most methods read the attached field, so setField must run before them.
 * The content writer supplies appearance stream bytes and render objects for getAppearanceStream,
 * getAlternateAppearance and buildPrimitives. writeFields serializes the widget's dictionary
 * entries and hands /AP and /AS to the state writer.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PDFString;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class PdfWidgetAnnot extends PdfAnnot implements Serializable {
    /**
     * Attached by setField and null until then; most methods dereference it without a check.
     */
    transient FormField field;
    /**
     * Chosen in setField by field type; it builds appearance content and render objects.
     */
    private transient WidgetAppearance contentWriter;
    /**
     * Chosen in setField by field type; it writes the /AP and /AS entries during writeFields.
     */
    private transient WidgetAppearanceWriter stateWriter;
    /**
     * Null when /AP is missing, is not a dictionary, or has no normal appearance.
     */
    transient AppearanceDict appearance;
    /**
     * The first normal appearance name other than Off, found at the end of the constructor; it
     * stays null when every name is Off.
     */
    transient PdfName onState;
    transient PdfName appearanceState;
    /**
     * Set only through setChildRefs or mergeFrom; the first entry supplies the object number and
     * generation of the generated appearance stream.
     */
    PDFRef[] appearanceRefs;
    String caption;
    PdfColor fillColor;
    private transient DefaultAppearance defaultAppearance;
    private transient PdfDictionary additionalActions;
    private transient PdfReference parentRef;
    int widgetType;
    /**
     * Format code from the widget's own /AA script; -1 means none was found, so getFormatType
     * falls back to the field.
     */
    int formatType = -1;
    boolean calcAction;

    /**
     * Each optional entry is used only when it resolves to the expected type; entries of any other
     * type are ignored.
     */
    protected PdfWidgetAnnot(int index, PDFDict dict, PDFRef page, int width, int height, PdfAnnotManager manager) throws Exception {
        super(index, dict, page, width, height, manager);
        type = 21;
        Object apObj = dict.getResolved("/AP");
        if (apObj instanceof PDFDict) {
            appearance = new AppearanceDict((PDFDict)apObj);
            // An /AP without a normal appearance is dropped, so later code can treat a non-null
            // appearance as having one.
            if (appearance.normal == null) {
                appearance = null;
            }
        }

        Object mkObj = dict.getResolved("/MK");
        if (mkObj instanceof PDFDict) {
            PDFDict mkDict = (PDFDict)mkObj;
            double red = 0.0D;
            double green = 0.0D;
            double blue = 0.0D;
            apObj = mkDict.getResolved("/BC");
            PdfArray v;
            Object e;
            if (apObj instanceof PdfArray) {
                v = (PdfArray)apObj;
                e = v.getObject(0);
                if (e instanceof Number) {
                    red = ((Number)e).doubleValue();
                }

                e = v.getObject(1);
                if (e instanceof Number) {
                    green = ((Number)e).doubleValue();
                }

                e = v.getObject(2);
                if (e instanceof Number) {
                    blue = ((Number)e).doubleValue();
                }

                // A one-element array is gray, so [0.5] gives (0.5, 0.5, 0.5). A three-element
                // array gives RGB. Any other size leaves color unset.
                switch(v.size()) {
                    case 1:
                        color = new PdfColor(red, red, red);
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        color = new PdfColor(red, green, blue);
                }
            }

            // components missing from /BG fall back to the ones read from /BC
            apObj = mkDict.getResolved("/BG");
            if (apObj instanceof PdfArray) {
                v = (PdfArray)apObj;
                e = v.getObject(0);
                if (e instanceof Number) {
                    red = ((Number)e).doubleValue();
                }

                e = v.getObject(1);
                if (e instanceof Number) {
                    green = ((Number)e).doubleValue();
                }

                e = v.getObject(2);
                if (e instanceof Number) {
                    blue = ((Number)e).doubleValue();
                }

                // Same size rule as /BC: /BG [1] gives (1, 1, 1), and a two-element array leaves
                // fillColor unset.
                switch(v.size()) {
                    case 1:
                        fillColor = new PdfColor(red, red, red);
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        fillColor = new PdfColor(red, green, blue);
                }
            }

            apObj = mkDict.getResolved("/CA");
            if (apObj instanceof PDFString) {
                caption = ((PDFString)apObj).getValue();
            }

            apObj = mkDict.getResolved("/R");
            // /R is taken only when it resolves to an Integer; any other form leaves rotate
            // unchanged.
            if (apObj instanceof Integer) {
                rotate = (Integer)apObj;
            }
        }

        // Both colors default to PdfColor(0), so writeFields and rebuildPrimitives can call
        // hasColor without a null check.
        if (color == null) {
            color = new PdfColor(0);
        }

        if (fillColor == null) {
            fillColor = new PdfColor(0);
        }

        apObj = dict.getResolved("/DA");
        if (apObj instanceof PDFString) {
            String defaultAppStr = ((PDFString)apObj).getValue();
            defaultAppearance = new DefaultAppearance();
            defaultAppearance.parseDefaultAppearance(defaultAppStr);
        }

        apObj = dict.getResolved("/AS");
        // /AS is used only when it resolves to a String.
        if (apObj instanceof String) {
            appearanceState = new PdfName(apObj);
        }

        apObj = dict.getResolved("/AA");
        String aaScript;
        // Both scripts come from /AA. The format script sets formatType, and the calculate script
        // sets calcAction only when FormField.isSimpleCalculate accepts it. Empty or missing
        // scripts keep the defaults of -1 and false.
        if (apObj instanceof PDFDict) {
            additionalActions = (PdfDictionary)PdfObject.wrap(apObj);
            aaScript = FormField.getFieldJavaScript((PDFDict)apObj);
            if (aaScript != null && aaScript.length() > 0) {
                formatType = FormField.getFormatCode(aaScript);
            }

            aaScript = FormField.getCalculateScript((PDFDict)apObj);
            if (aaScript != null && aaScript.length() > 0) {
                calcAction = FormField.isSimpleCalculate(aaScript);
            }
        }

        // getRaw keeps the parent as a reference rather than resolving it, so writeFields can
        // write it back unchanged as /Parent.
        apObj = dict.getRaw("/Parent");
        if (apObj instanceof PDFRef) {
            parentRef = new PdfReference((PDFRef)apObj);
        }

        // the on state is the first normal appearance name other than Off
        String name;
        Iterator it;
        if (appearance != null) {
            apObj = appearance.normal;
            // When the normal appearance is a wrapped dictionary, its keys are compared with Off
            // (no slash), and return ends the constructor at the first other key. Otherwise /AP is
            // read again from the raw dict and keys are compared with /Off (slash), following a
            // reference through document when /N is indirect.
            if (apObj instanceof PdfDictionary) {
                it = ((PdfDictionary)apObj).keys().iterator();

                while(it.hasNext()) {
                    name = (String)it.next();
                    if (!name.equals("Off")) {
                        onState = new PdfName(name);
                        return;
                    }
                }
            } else {
                apObj = dict.getResolved("/AP");
                if (apObj instanceof PDFDict) {
                    Object dAPObj = ((PDFDict)apObj).getResolved("/N");
                    PDFDict normalAppearance = null;
                    if (dAPObj instanceof PDFDict) {
                        normalAppearance = (PDFDict)dAPObj;
                    } else if (dAPObj instanceof PDFRef) {
                        normalAppearance = (PDFDict)document.getObject((PDFRef)dAPObj);
                    }

                    if (normalAppearance != null) {
                        it = normalAppearance.keySet().iterator();

                        while(it.hasNext()) {
                            name = (String)it.next();
                            if (!name.equals("/Off")) {
                                onState = new PdfName(name);
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final boolean isMovable() {
        // True only when a field is attached, field flags 1, 1048576 and 8192 are clear, and flags
        // & 2 is zero. The field must also be type 2 or 3, or type 1 with flag 65536 clear.
        return field != null && !field.hasFlag(1) && (flags & 2) == 0 && !field.hasFlag(1048576) && !field.hasFlag(8192) && (field.getType() == 2 || field.getType() == 3 || field.getType() == 1 && field.isNotFlagged(65536));
    }

    @Override
    public final boolean isResizable() {
        return true;
    }

    @Override
    final boolean mergeFrom(PdfAnnot other) {
        // other is cast to PdfWidgetAnnot once the base merge succeeds, so callers must pass a
        // widget; this override copies only the non-transient widget fields below.
        if (!super.mergeFrom(other)) {
            return false;
        } else {
            PdfWidgetAnnot wOther = (PdfWidgetAnnot)other;
            appearanceRefs = wOther.appearanceRefs;
            fillColor = wOther.fillColor;
            caption = wOther.caption;
            widgetType = wOther.widgetType;
            formatType = wOther.formatType;
            calcAction = wOther.calcAction;
            return true;
        }
    }

    public final FormField getField() {
        return field;
    }

    /**
     * ff must be non-null. Type 1 gets CheckBoxAppearance with the base state writer. Types 2 and
     * 3 get their own content writers and a ChoiceAppearanceWriter. Every other type gets a plain
     * WidgetAppearance with the base state writer.
     */
    final void setField(FormField ff) {
        field = ff;
        WidgetAppearance writer = null;
        WidgetAppearanceWriter widgetWriter = null;
        if (ff.getType() == 1) {
            writer = new CheckBoxAppearance(this);
            widgetWriter = new WidgetAppearanceWriter(this, this);
            // A caption read from /MK /CA is kept. Otherwise flag 32768 selects "l", else a clear
            // flag 65536 selects "4", and the caption stays null when both tests fail.
            if (caption == null) {
                if (ff.hasFlag(32768)) {
                    caption = "l";
                } else if (ff.isNotFlagged(65536)) {
                    caption = "4";
                }
            }
        } else if (ff.getType() == 2) {
            writer = new TextFieldAppearance(this);
            widgetWriter = new ChoiceAppearanceWriter(this, this);
        } else if (ff.getType() == 3) {
            writer = new TextAnnotationAppearance(this);
            widgetWriter = new ChoiceAppearanceWriter(this, this);
        } else {
            writer = new WidgetAppearance(this);
            widgetWriter = new WidgetAppearanceWriter(this, this);
        }

        contentWriter = writer;
        stateWriter = widgetWriter;
    }

    @Override
    protected final int getSubtypeFor(int type) {
        return 20;
    }

    @Override
    protected final String getSubtypeName() {
        return "Widget";
    }

    public final int getFormatType() {
        // The widget's own format code wins; without it the field's format is used, or 0 when no
        // field is attached.
        return formatType != -1 ? formatType : (field != null ? field.getFormat() : 0);
    }

    @Override
    public final Vector<XYRect> getRegions() {
        Vector<XYRect> v = new Vector(1);
        v.addElement(getDevRect());
        return v;
    }

    @Override
    public final XYRect getBounds() {
        return new XYRect(userRect);
    }

    @Override
    public final PdfColor getDefaultColor() {
        return fillColor;
    }

    /**
     * Fallback chain: the widget's /DA, then the field's default appearance, then PdfColor(0);
     * reaching the second step needs an attached field.
     */
    protected final PdfColor getTextColor() {
        PdfColor color = null;
        if (defaultAppearance != null) {
            color = defaultAppearance.getTextColor();
        }

        if (color == null) {
            DefaultAppearance fieldDA = field.getDefaultAppearance();
            if (fieldDA != null) {
                color = fieldDA.getTextColor();
            }
        }

        if (color == null) {
            color = new PdfColor(0);
        }

        return color;
    }

    /**
     * Same widget-then-field chain as getTextColor, ending with Helv.
     */
    final String getFontName() {
        String fontName = null;
        if (defaultAppearance != null) {
            fontName = defaultAppearance.getFontName();
        }

        if (fontName == null) {
            DefaultAppearance fieldDA = field.getDefaultAppearance();
            if (fieldDA != null) {
                fontName = fieldDA.getFontName();
            }
        }

        if (fontName == null) {
            fontName = "Helv";
        }

        return fontName;
    }

    /**
     * Same widget-then-field chain, ending with 0 when neither default appearance gives a size.
     */
    protected final float getFontSize() {
        Float size = null;
        if (defaultAppearance != null) {
            size = defaultAppearance.getFontSize();
        }

        if (size == null) {
            DefaultAppearance fieldDA = field.getDefaultAppearance();
            if (fieldDA != null) {
                size = fieldDA.getFontSize();
            }
        }

        return size != null ? size : 0.0F;
    }

    public final String getValue() {
        String value = null;
        if (field.getType() == 1) {
            FieldValue fv = field.getValue();
            // For type 1 the caption is shown only when a value exists, any widget value matches
            // onState, any text value is non-empty, and the caption test below does not clear it.
            if (caption != null && fv != null) {
                if (fv.hasWidgetValue() && (onState == null || !fv.getWidgetValue().matches(onState.getName()))) {
                    value = null;
                } else if (fv.hasText() && fv.getText().length() == 0) {
                    value = null;
                } else if (field.isCheckBox() && caption.equals("l") || caption.equals("8")) {
                    value = null;
                } else {
                    value = caption;
                }
            }
        } else if (field.getType() == 2) {
            FieldValue value1 = field.getValue();
            if (value1 != null && value1.hasText()) {
                value = value1.getText();
                // With flag 8192 set, every character except line terminators becomes an asterisk,
                // because the regex dot does not match them; "ab1" gives "***".
                if (field.hasFlag(8192)) {
                    value = value.replaceAll(".", "*");
                }
            }
        } else if (field.getType() == 3) {
            if (field.isComboBox()) {
                FieldValue value1 = field.getValue();
                if (value1 == null) {
                    value = null;
                } else {
                    // A widget name takes precedence over a text value as the combo box's
                    // selection.
                    if (value1.hasWidgetValue()) {
                        value = value1.getWidgetValue().getName();
                    } else if (value1.hasText()) {
                        value = value1.getText();
                    } else {
                        value = null;
                    }

                    if (value != null) {
                        Object[] items = field.getOptions();
                        String[] v = field.getExportValues();
                        // map the export value back to the displayed option
                        if (items != null && v != null && v[0] != null) {
                            int n = 0;
                            for (String exportValue : v) {
                                if (exportValue != null && exportValue.equals(value)) {
                                    break;
                                }

                                n++;
                            }

                            if (n < v.length) {
                                value = (String)items[n];
                            } else {
                                value = null;
                            }
                        }
                    }
                }
            } else {
                // Other choice fields join every String option with newlines and skip non-string
                // entries, so [x, 5, y] gives "x\ny". An empty option array gives an empty string;
                // null options give null.
                Object[] items = field.getOptions();
                if (items != null) {
                    value = new String();
                    int count = 0;

                    for (Object item : items) {
                        if (item instanceof String) {
                            if (count > 0) {
                                value = value + "\n";
                            }

                            value = value + (String)item;
                            count++;
                        }
                    }
                }
            }
        }

        return value;
    }

    public final PdfName getOnState() {
        return onState;
    }

    @Override
    public final int getBorderEffect() {
        // Returns 1 only for type 2 or 3 fields that have a text value and no stored appearance;
        // every other case gives 0.
        if ((field.getType() == 2 || field.getType() == 3) && appearance == null) {
            FieldValue value = field.getValue();
            if (value != null && value.hasText()) {
                return 1;
            }
        }

        return 0;
    }

    @Override
    public final void setChildRefs(PDFRef[] v) {
        // Null or empty arrays are ignored, so previously set refs stay in place.
        if (v != null && v.length != 0) {
            appearanceRefs = v;
        }

    }

    @Override
    public final PDFRef[] getChildRefs() {
        return appearanceRefs;
    }

    @Override
    public final byte[] getAppearanceStream(int ind) throws IOException {
        // The stream is always built for appearanceRefs[0], which must already be set; its number
        // and generation frame the written object.
        PDFRef objRef = appearanceRefs[0];
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(tmp);
        dos.writeBytes(String.format(Locale.US, "%d %d obj\n", objRef.getNum(), objRef.getGen()));
        dos.writeBytes("<<");
        dos.writeBytes("/Type/XObject");
        dos.writeBytes("/Subtype/Form");
        dos.writeBytes("/FormType 1");
        dos.writeBytes("/Matrix");
        // Rotation picks the form matrix. 90 maps x onto y and shifts by the width. 270 or -90
        // turns the other way and shifts by the height. Any other value, including 0 and 180,
        // gives the identity.
        if (rotate == 90) {
            dos.writeBytes("[0.0 1.0 -1.0 0.0 ");
            dos.writeBytes(formatRatio(userRect.width, 4, 100));
            dos.writeBytes(" 0.0]");
        } else if (rotate != 270 && rotate != -90) {
            dos.writeBytes("[1.0 0.0 0.0 1.0 0.0 0.0]");
        } else {
            dos.writeBytes("[0.0 -1.0 1.0 0.0 0.0 ");
            dos.writeBytes(formatRatio(userRect.height, 4, 100));
            dos.writeBytes("]");
        }

        dos.writeBytes("/Resources ");
        PdfDictionary resDict = new PdfDictionary(null);
        // The font name comes from the field's default appearance, not the widget's, and defaults
        // to Helv.
        String fontName = "Helv";
        DefaultAppearance defApp = field.getDefaultAppearance();
        if (defApp != null) {
            fontName = defApp.getFontName();
        }

        // A /Font entry is added only when the form resources define this font name.
        PdfReference fontRef = getFontResource((String)fontName);
        if (fontRef != null) {
            PdfDictionary fontResDict = new PdfDictionary(null);
            fontResDict.put("/" + fontName, fontRef);
            resDict.put("/Font", fontResDict);
        }

        // Makes sure the ProcSet holds /Text, creating [/PDF /Text] when there is none.
        com.qo.android.am.pdflib.annot.PdfArray ps = (com.qo.android.am.pdflib.annot.PdfArray)resDict.get("/ProcSet");
        if (ps == null) {
            PdfObject[] psArray = new PdfObject[]{new PdfName("/PDF"), new PdfName("/Text")};
            resDict.put("/ProcSet", new com.qo.android.am.pdflib.annot.PdfArray(psArray));
        } else if (!hasProcSetEntry(ps, "Text")) {
            ps.addElement(new PdfName("/Text"));
        }

        resDict.writeTo(dos, (PdfStringWriter)null);
        XYRect drawRect;
        // The BBox swaps width and height for quarter turns, so a 200 by 20 field at rotate 90
        // gets a BBox 20 wide and 200 high, matching the rotated matrix.
        if (rotate != 90 && rotate != 270 && rotate != -90) {
            drawRect = new XYRect(0, 0, userRect.width, userRect.height);
        } else {
            drawRect = new XYRect(0, 0, userRect.height, userRect.width);
        }

        writeRect(dos, "/BBox", drawRect);
        dos.writeBytes("/Filter/FlateDecode");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream s = new DataOutputStream(buf);
        // The content writer emits the drawing operators, which are deflated to match
        // /Filter/FlateDecode.
        contentWriter.createStyle(s);
        s.flush();
        s.close();
        byte[] content = buf.toByteArray();
        content = AppearanceDict.deflate(content != null ? content : new byte[0]);
        // For encrypted documents the deflated bytes pass through document.decryptBytes, keyed by
        // this object's number and generation, before /Length is computed.
        if (document.isEncrypted()) {
            content = document.decryptBytes(content, objRef.getNum(), objRef.getGen());
        }

        dos.writeBytes("/Length ");
        dos.writeBytes(Integer.toString(content.length));
        dos.writeBytes(">>\n");
        dos.writeBytes("stream\n");
        dos.write(content);
        // A newline byte separates the data from endstream and is not counted in /Length.
        dos.write(10);
        dos.writeBytes("endstream\n");
        dos.writeBytes("endobj\n");
        dos.flush();
        dos.close();
        tmp.flush();
        tmp.close();
        return tmp.toByteArray();
    }

    @Override
    public final PDFRef[] getLinkRefs() {
        PDFRef[] refs = null;
        // Returns a one-element array only for type 2 or 3 fields with a text value and a stored
        // appearance; otherwise null. The entry is the normal appearance ref, or the first value
        // of a normal-appearance dictionary. It stays null when that dictionary is empty or the
        // normal entry has another type.
        if ((field.getType() == 2 || field.getType() == 3) && appearance != null) {
            FieldValue value = field.getValue();
            if (value != null && value.hasText()) {
                refs = new PDFRef[1];
                Object ap = appearance.normal.value;
                if (ap instanceof PDFDict) {
                    PDFDict aps = (PDFDict)ap;
                    if (aps.size() > 0) {
                        refs[0] = (PDFRef)aps.values().iterator().next();
                    }
                } else if (ap instanceof PDFRef) {
                    refs[0] = (PDFRef)ap;
                }
            }
        }

        return refs;
    }

    @Override
    public final byte[] getAlternateAppearance(int ind) throws IOException {
        // Index 0 rewrites the existing normal appearance stream under its own reference rather
        // than writing a new object; other indexes go to the base class. appearance must be
        // non-null here.
        if (ind == 0) {
            ByteArrayOutputStream tmp = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(tmp);
            Object apObj = appearance.normal.value;
            PDFRef apRef = null;
            if (apObj instanceof PDFDict) {
                // For a state dictionary the first value is taken, and it must be a reference.
                apRef = (PDFRef)((PDFDict)apObj).values().iterator().next();
            } else if (apObj instanceof PDFRef) {
                apRef = (PDFRef)apObj;
            }

            PdfStream apStream = (PdfStream)PdfObject.wrap(appearance.dict.getXref().getObject(apRef));
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(buf);
            WidgetStyle style = contentWriter.createStyle(os);
            os.flush();
            os.close();
            byte[] content = buf.toByteArray();
            content = AppearanceDict.deflate(content != null ? content : new byte[0]);
            // The stream's data is replaced with freshly generated deflated content, and /Filter
            // and /Length are overwritten to match.
            apStream.data = content;
            PdfDictionary dict = apStream.dict;
            dict.put("/Filter", new PdfName("/FlateDecode"));
            dict.put("/Length", new PdfInteger(content.length));
            PdfObject resObj = (PdfObject)dict.get("/Resources");
            PdfDictionary resDict = null;
            if (resObj instanceof PdfDictionary) {
                resDict = (PdfDictionary)resObj;
            } else if (resObj != null) {
                Object ref = appearance.dict.getXref().getObject((PDFRef)resObj.value);
                resDict = new PdfDictionary(ref);
            }

            if (resDict == null) {
                resDict = new PdfDictionary(null);
                dict.put("/Resources", resDict);
            }

            // The font named by the style just created is looked up in the form resources; when
            // found, /Font is replaced by a dictionary holding only that entry.
            PdfReference fontRef = getFontResource(style.label);
            if (fontRef != null) {
                PdfDictionary fontResDict = new PdfDictionary(null);
                fontResDict.put("/" + style.label, fontRef);
                resDict.put("/Font", fontResDict);
            }

            com.qo.android.am.pdflib.annot.PdfArray ps = (com.qo.android.am.pdflib.annot.PdfArray)resDict.get("/ProcSet");
            if (ps == null) {
                PdfObject[] psArray = new PdfObject[]{new PdfName("/PDF"), new PdfName("/Text")};
                resDict.put("/ProcSet", new com.qo.android.am.pdflib.annot.PdfArray(psArray));
            } else if (!hasProcSetEntry(ps, "Text")) {
                ps.addElement(new PdfName("/Text"));
            }

            // Strings are written with the document's encryption, keyed by the appearance object's
            // number and generation.
            PdfStringWriter sw = new PdfStringWriter(writer.getEncryption(), apRef.getNum(), apRef.getGen());
            PdfReference origin = new PdfReference(apRef);
            origin.writeIndirectObject(dos, sw, apStream);
            dos.flush();
            return tmp.toByteArray();
        } else {
            return super.getAlternateAppearance(ind);
        }
    }

    @Override
    public final void rebuildPrimitives() {
        // Rebuilds only a movable widget that has something to draw: a colored border of non-zero
        // width, a fill color, or a field value.
        if (isMovable() && (borderWidth != 0.0F && color.hasColor() || fillColor.hasColor() || field.getValue() != null)) {
            super.rebuildPrimitives();
        }

    }

    @Override
    public final Vector<RenderObject> buildPrimitives(XYRect rect, int rotate, boolean scale) {
        // Drawing goes to the content writer chosen in setField, so setField must have run.
        return contentWriter.buildRenderObjects(rect, rotate, scale);
    }

    @Override
    protected final XYRect readRect(PDFDict dict, String keyName) throws Exception {
        // The rect read by the base class is normalized before it is stored or used.
        XYRect rect = super.readRect(dict, keyName);
        return this.normalizeRect(rect);
    }

    /**
     * Linear scan comparing each item's name with entry; returns false for a null or empty array
     * and for a null or empty entry. Every item is cast to PdfName.
     */
    private static boolean hasProcSetEntry(com.qo.android.am.pdflib.annot.PdfArray v, String entry) {
        if (v != null && v.size() > 0 && entry != null && entry.length() > 0) {
            Iterator iter = v.iterator();

            PdfName n;
            do {
                if (!iter.hasNext()) {
                    return false;
                }

                PdfObject item = (PdfObject)iter.next();
                n = (PdfName)item;
            } while(!n.getName().equals(entry));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up "/" + fontName in the form resources' /Font dictionary, following one reference if
     * /Font is indirect. Returns null when the field has no resources, no /Font, or no such font.
     */
    protected final PdfReference getFontResource(String fontName) {
        PdfDictionary fontDict = null;
        PdfDictionary formResDict = field.getResources();
        if (formResDict != null) {
            PdfObject fontObj = formResDict.get("/Font");
            if (fontObj != null) {
                if (fontObj instanceof PdfReference) {
                    PDFRef ref = (PDFRef)fontObj.value;
                    Object resObj = ((PDFDict)formResDict.value).getXref().getObject(ref);
                    if (resObj != null && resObj instanceof PDFDict) {
                        fontDict = new PdfDictionary(resObj);
                    }
                } else if (fontObj instanceof PdfDictionary) {
                    fontDict = (PdfDictionary)fontObj;
                }
            }

            if (fontDict != null) {
                PdfReference fontRef = (PdfReference)fontDict.get("/" + fontName);
                return fontRef;
            }
        }

        return null;
    }

    @Override
    protected final void writeFields(DataOutputStream os) throws IOException {
        super.writeFields(os);
        // /BS is written only when the width or style differs from 1. Style codes 3, 4, 5 and 2
        // map to /B, /I, /U and /D, and any other code to /S. Width 2 with style 1 writes only /W.
        if (borderWidth != 1.0F || borderStyle != 1) {
            os.writeBytes("/BS<<");
            if (borderWidth != 1.0F) {
                os.writeBytes("/W ");
                os.writeBytes(formatFloat(borderWidth, 3));
            }

            if (borderStyle != 1) {
                os.writeBytes("/S");
                os.writeBytes(borderStyle == 3 ? "/B" : (borderStyle == 4 ? "/I" : (borderStyle == 5 ? "/U" : (borderStyle == 2 ? "/D" : "/S"))));
            }

            os.writeBytes(">>");
        }

        // The state writer is null until setField runs, and then no /AP or /AS is written.
        if (stateWriter != null) {
            stateWriter.writeAppearance(os);
        }

        // /MK is always written, even when empty. Colors and the caption go in only when set, and
        // /R only for a non-zero rotation.
        os.writeBytes("/MK <<");
        if (color.hasColor()) {
            os.writeBytes(String.format("/BC %s", color.toArrayString()));
        }

        if (fillColor.hasColor()) {
            os.writeBytes(String.format("/BG %s ", fillColor.toArrayString()));
        }

        if (caption != null && caption.length() > 0) {
            os.writeBytes("/CA");
            writer.writeString(caption, os);
        }

        if (rotate != 0) {
            os.writeBytes(String.format(Locale.US, "/R %d ", rotate));
        }

        os.writeBytes(">> ");
        // A field with a single widget writes its own entries into this dictionary. Otherwise the
        // widget writes its /DA, rebuilt from the text color, leading and font rather than copied.
        if (field != null && field.isSingleWidget()) {
            field.writeDict(os);
        } else if (defaultAppearance != null) {
            os.writeBytes("/DA");
            PdfStringWriter daWriter = this.writer;
            StringBuffer sb = new StringBuffer();
            sb.append(AppearanceDict.fillColorOperator(this.getTextColor(), false));
            Integer lead = null;
            if (defaultAppearance != null) {
                lead = defaultAppearance.getLeading();
            }

            if (lead == null) {
                DefaultAppearance defApp = field.getDefaultAppearance();
                if (defApp != null) {
                    lead = defApp.getLeading();
                }
            }

            // Leading is divided by 100: 1200 writes " 12.0 TL", and 0 writes nothing.
            int leading = lead != null ? lead : 0;
            if (leading != 0) {
                sb.append(' ');
                sb.append((float)leading / 100.0F);
                sb.append(" TL");
            }

            // The font resource name comes from the content writer, not the parsed /DA; the size
            // follows the widget-then-field fallback.
            sb.append(" /").append(contentWriter.getFontResourceName()).append(' ').append(formatFloat(this.getFontSize(), 2)).append(" Tf");
            daWriter.writeString(sb.toString(), os);
        }

        // /AA is written back only when a format script was recognized, and then the whole actions
        // dictionary goes out.
        if (this.formatType != -1 && this.additionalActions != null) {
            os.writeBytes("/AA");
            this.additionalActions.writeTo(os, this.writer);
        }

        // /Parent is written only for fields with more than one widget; field must be attached
        // here.
        if (this.parentRef != null && !this.field.isSingleWidget()) {
            os.writeBytes("/Parent ");
            this.parentRef.writeTo(os, (PdfStringWriter)null);
        }
    }

    /**
     * Both serialization hooks always throw, so instances cannot pass through Java object streams
     * despite implementing Serializable.
     */
    private void writeObject(ObjectOutputStream out) throws NotSerializableException {
        throw new NotSerializableException("Not supported");
    }

    private void readObject(ObjectInputStream in) throws NotSerializableException {
        throw new NotSerializableException("Not supported");
    }
}
