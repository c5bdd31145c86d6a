/*
 * Models one node of an interactive form field tree built from PDF dictionaries. loadFields,
 * called on a root instance, reads the form's /Fields array and calls createField for each entry.
 * createField parses each field dictionary into a ButtonField, ChoiceField or plain FormField and
 * recurses into its /Kids. bindWidget then attaches widget annotations from an AcroForm. Getters
 * for inherited attributes walk the parent chain from a field up to the root. writeDict and
 * toBytes serialize a field back to PDF object syntax, using the raw entries saved in nodeData.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFDocEncoding;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PDFString;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FormField {
    /**
     * Tested with matches(), so the whole script must be a single AFSimple_Calculate(...); call.
     */
    private static final Pattern MULTI_SCRIPT_PATTERN = Pattern.compile("AFSimple_Calculate\\(.*\\);");
    /**
     * Also tested with matches(). The captured group is the single digit 0 to 3 that getFormatCode
     * maps to a code.
     */
    private static final Pattern SPECIAL_PATTERN      = Pattern.compile("AFSpecial_Format\\(([0-3])\\);");
    /**
     * Strips a trailing index from a name, e.g. "Row[2]" gives group 1 "Row".
     */
    private static final Pattern XFA_NAME_REGEXP      = Pattern.compile("(.+)\\[[0-9]+\\]$");

    /**
     * The field's own dictionary; bindWidget reads /Kids from it again.
     */
    private PDFDict                        dict;
    private PDFRef                         ref;

    /**
     * This node's own type code, NONE when it has no /FT; getType resolves the inherited one.
     */
    private int                            type;
    /**
     * Code returned by getFormatCode for the /AA format script, 0 when there is none.
     */
    private int                            format;

    /**
     * Type codes that createField picks from the /FT name prefix.
     */
    public static final int                BUTTON     = 1;
    public static final int                TEXT       = 2;
    public static final int                CHOOSE     = 3;
    public static final int                SIGNATURE  = 4;

    private String                         name;
    private String                         alternateName;
    private String                         mappingName;
    private FieldValue                     value;
    private FieldValue                     defaultValue;
    /**
     * Wrapped /AA dictionary, written back unchanged by writeDict.
     */
    private PdfDictionary                  actions;

    /**
     * Display strings from /Opt. toStringArray creates them as a String[], which writeDict relies
     * on when it casts.
     */
    private Object[]                       options;
    /**
     * Export strings parallel to options, with null where an /Opt entry had no export.
     */
    private String[]                       exportValues;
    /**
     * Children keyed by the string form of their PDFRef. The LinkedHashMap keeps insertion order,
     * and putting an existing key again replaces that child without moving it.
     */
    private Map<String, FieldChild>        kids;
    private FormField                      parent;
    /**
     * -1 means unset, and getQuadding then inherits. 0 is a real value and stops the walk.
     */
    private int                            quadding;

    /**
     * 0 means unset to resolveFlags, which then takes an ancestor's flags.
     */
    private int                            flags;

    private Integer                        maxLen;
    private PdfBoolean                     comb;

    /**
     * /DA of the form's root dictionary, set by loadFields on the instance it runs on.
     * getDefaultAppearance uses it as its last fallback.
     */
    private DefaultAppearance              inheritedAppearance;
    private DefaultAppearance              defaultAppearance;
    /**
     * /DR of the root dictionary, set only by loadFields.
     */
    private PdfDictionary                  resources;

    /**
     * Writes every string in writeDict; built from the document's xref and this field's object
     * number and generation.
     */
    private PdfStringWriter                writer;

    private FieldNodeData nodeData;


    /**
     * Builds one field from its dictionary and, recursively, all its kid fields. The subclass is
     * picked from the /FT prefix. Each known entry is then copied only when it has the expected
     * type, so a missing or mistyped entry just leaves its default. Kid dictionaries that are
     * widgets are skipped here and left to bindWidget.
     */
    static private FormField createField(PDFRef ref, PDFDict fieldDict, FormField parent) {
        int type = FormField.NONE;
        final Object fieldType;
        if (fieldDict != null) {
            fieldType = fieldDict.getResolved("/FT");
            if (fieldType instanceof String) {
                String typeString = (String)fieldType;
                if (typeString.startsWith("/Btn")) {
                    type = FormField.BUTTON;
                } else if (typeString.startsWith("/Tx")) {
                    type = FormField.TEXT;
                } else if (typeString.startsWith("/Ch")) {
                    type = FormField.CHOOSE;
                } else if (typeString.startsWith("/Sig")) {
                    type = FormField.SIGNATURE;
                }
            }
        } else {
            fieldType = null;
        }
        FormField field;
        // Text, signature and fields without their own /FT all use the base class. A kid without
        // /FT still gets its type through getType.
        switch (type) {
            case FormField.BUTTON:
                field = new ButtonField(ref, type, parent);
                break;
            case FormField.CHOOSE:
                field = new ChoiceField(ref, type, parent);
                break;
            case FormField.TEXT:
            case FormField.SIGNATURE:
            default:
                field = new FormField(ref, type, parent);
                break;
        }

        // Keeps the raw /FT name, null when absent, so writeDict writes /FT only for fields that
        // had one.
        field.nodeData.typeName = (String)fieldType;

        field.dict = fieldDict;
        field.writer = new PdfStringWriter(field.dict.getXref(), field.ref.getNum(), field.ref.getGen());

        // getRaw keeps the reference unresolved so writeDict can write /Parent back as a
        // reference.
        Object parentDict = fieldDict.getRaw("/Parent");
        if (parentDict instanceof PDFRef) {
            field.nodeData.parentRef = (PDFRef)parentDict;
        }

        Object fieldNameObj = fieldDict.getResolved("/T");
        if (fieldNameObj instanceof PDFString) {
            // parse the field name from PDFDocEncoding if not Unicode
            int charIn = 0;
            String fieldNameStr = ((PDFString)fieldNameObj).getValue();
            final StringBuffer result = new StringBuffer();
            // A name starting with the UTF-16BE byte order mark is read as byte pairs, high byte
            // first: chars 0x00 0x41 give 'A'. An odd last byte is dropped because the loop needs
            // two bytes.
            if (fieldNameStr.startsWith("\u00fe\u00ff")) { // Unicode
                charIn = 2; // ignore the first two bytes (BOM)
                while (charIn < fieldNameStr.length() - 1)
                {
                    result.append((char)(((fieldNameStr.charAt(charIn) & 0xff) << 8) | (fieldNameStr.charAt(charIn + 1) & 0xff)));
                    charIn += 2;
                }
            } else { // parse using PDFDocEncoding
                // Otherwise the low 8 bits of each char index PDFDocEncoding.table.
                for (int i = 0; i < fieldNameStr.length(); i++) {
                    result.append((char)PDFDocEncoding.table[fieldNameStr.charAt(i) & 0xff]);
                }
            }

            field.name = result.toString();
        }


        Object alternateNameObj = fieldDict.getResolved("/TU");
        if (alternateNameObj instanceof PDFString) {
            // /TU and /TM are kept as raw string values, without the decoding used for /T.
            field.alternateName = ((PDFString)alternateNameObj).getValue();
        }

        Object mappingNameObj = fieldDict.getResolved("/TM");
        if (mappingNameObj instanceof PDFString) {
            field.mappingName = ((PDFString)mappingNameObj).getValue();
        }

        // toFieldValue returns null for anything but a String or PDFString, so an array /V leaves
        // value unset.
        Object oValue = fieldDict.getResolved("/V");
        if (oValue != null) {
            field.value = field.toFieldValue(oValue);
        }

        Object oDefaultValue = fieldDict.getResolved("/DV");
        if (oDefaultValue != null) {
            field.defaultValue = field.toFieldValue(oDefaultValue);
        }

        // The /AA dictionary is kept for writing back, and the script of its /F action sets the
        // format code.
        Object aa = fieldDict.getResolved("/AA");
        if (aa instanceof PDFDict) {
            field.actions = (PdfDictionary)PdfObject.wrap(aa);
            String script = getFieldJavaScript((PDFDict)aa);
            if (script != null && script.length() > 0) {
                field.format = getFormatCode(script);
            }

            script = getCalculateScript((PDFDict)aa);
            if (script != null && script.length() > 0) {
                if (isSimpleCalculate(script)) {
                }
            }
        }

        Object flags = fieldDict.getResolved("/Ff");
        if (flags instanceof Integer) {
            field.flags = ((Integer)flags).intValue();
        }

        // Both arrays are built from the same /Opt, so options[i] and exportValues[i] describe one
        // entry.
        Object opt = fieldDict.getResolved("/Opt");
        if (opt instanceof PdfArray) {
            PdfArray optArray = (PdfArray)opt;
            field.options = field.toStringArray(optArray);
            field.exportValues = FormField.toStringPairs(optArray);
        }

        Object daString = fieldDict.getResolved("/DA");
        if (daString instanceof PDFString) {
            field.defaultAppearance = new DefaultAppearance();
            field.defaultAppearance.parseDefaultAppearance(((PDFString)daString).getValue());
        }

        Object q = fieldDict.getResolved("/Q");
        if (q instanceof Integer) {
            field.quadding = ((Integer)q).intValue();
        }

        Object maxLen = fieldDict.getResolved("/MaxLen");
        if (maxLen instanceof Integer) {
            field.maxLen = new Integer(((Integer)maxLen).intValue());
        }

        Object comb = fieldDict.getResolved("/comb");
        if (comb instanceof Boolean) {
            field.comb = new PdfBoolean(((Boolean)comb).booleanValue());
        }

        // The constructor always creates kids, so this block runs for every field.
        if (field.kids != null) {
            Object kids = fieldDict.getResolved("/Kids");
            if (kids instanceof PdfArray) {
                PdfArray arr = (PdfArray)kids;
                for (int i = 0; i < arr.size(); i++) {
                    Object ref2 = arr.getRawObject(i);
                    // getRawObject gives the reference itself. A kid that refers back to this
                    // field or an ancestor is skipped, which keeps a cyclic /Kids from recursing
                    // forever.
                    if (ref2 instanceof PDFRef && !isAncestorRef(field, (PDFRef)ref2)) {
                        Object xObj = arr.getObject(i);

                        if (xObj instanceof PDFDict)
                        {
                            PDFDict dict = (PDFDict)xObj;

                            boolean bHasSubtypeDef = dict.getResolved("/Subtype") instanceof String;
                            boolean bHasFTDef = dict.getResolved("/FT") instanceof String;
                            // A dictionary with /Subtype but no /FT is a widget annotation and is
                            // left for bindWidget. One with neither entry is taken as a field that
                            // inherits its type.
                            if (!bHasSubtypeDef || (bHasSubtypeDef && bHasFTDef)) //in case it has /Subtype it has to have /FT as well, otherwise ignore
                            {
                                FormField kidField = createField((PDFRef)ref2, dict, field);
                                
                                // Keyed by the reference string, so a reference listed twice in
                                // /Kids ends up as one child.
                                field.kids.put(((PDFRef)ref2).toString(), new FieldChild(field, kidField));
                            }
                        }
                    }
                }
                // Kept only when /Kids is an array. writeDict writes it back only if at least one
                // child exists at that point.
                field.nodeData.kidsArray = arr;
            }
        }

        return field;
    }


    /**
     * Only sets defaults: quadding -1 and flags 0 as unset markers, plus an empty kids map.
     * createField fills in the rest, so a field built any other way has no dict or writer.
     */
    FormField(PDFRef ref, int type, FormField parent) {
        this.ref = ref;
        this.type = type;
        quadding = -1;
        flags = 0;
        this.parent = parent;
        kids = new LinkedHashMap<String, FieldChild>();
        nodeData = new FieldNodeData();
    }

    public final PDFRef getRef() {
        return ref;
    }

    /**
     * Walks from this field up to the root and returns the first type that isn't NONE. For
     * example, a kid without /FT under a /Btn parent gives BUTTON.
     */
    public final int getType() {
        for (FormField f : iterateAncestors()) {
            if (f.type != NONE) { return f.type; }
        }
        return NONE;
    }

    public final int getFormat() {
        return format;
    }

    /**
     * Returns the nearest resources on the chain. Only loadFields sets resources, so a field finds
     * them on the root it was loaded under.
     */
    public final PdfDictionary getResources() {
        for (FormField f : iterateAncestors()) {
            if (f.resources != null) { return f.resources; }
        }
        return null;
    }

    /**
     * Returns the nearest parsed /DA on the chain. If there is none, it falls back to this field's
     * own inheritedAppearance, which is set only on the instance loadFields ran on.
     */
    public final DefaultAppearance getDefaultAppearance() {
        for (FormField f : iterateAncestors()) {
            if (f.defaultAppearance != null) { return f.defaultAppearance; }
        }
        return inheritedAppearance;
    }

    public final int getQuadding() {
        for (FormField f : iterateAncestors()) {
            if (f.quadding != -1) { return f.quadding; }
        }
        return -1;
    }

    public final String getName() {
        return name;
    }


    /**
     * Returns the first non-zero /Ff from this field upward, so a field whose /Ff is 0 shows its
     * ancestor's flags.
     */
    private int resolveFlags() {
        for (FormField f : iterateAncestors()) {
            if (f.flags != 0) { return f.flags; }
        }
        return 0;
    }

    /**
     * Own /MaxLen only, not inherited; 0 when absent.
     */
    public final int getMaxLen() {
        return maxLen == null ? 0 : maxLen.intValue();
    }

    /**
     * Makes two passes: first the nearest /V on the chain, then the nearest /DV. A parent's /V
     * therefore wins over this field's own /DV. Returns null when neither is set anywhere.
     */
    public FieldValue getValue() {
        for (FormField f : iterateAncestors()) {
            if (f.value != null) { return f.value; }
        }
        for (FormField f : iterateAncestors()) {
            if (f.defaultValue != null) { return f.defaultValue; }
        }
        return null;
    }

    /**
     * Writes only this field's own /V, not an inherited one, into an XML node. Writes nothing when
     * it is unset.
     */
    public final void writeValue(Document doc, Node dst) {
        if (value == null) return;

        final Node textNode = dst;
        if (value.hasText()) {
            textNode.setTextContent(value.getText());
        }
        else if (value.hasWidgetValue()) {
            PdfName widgetValue = value.getWidgetValue();
            // For a check box that isn't a single widget, the state name is parsed as a decimal
            // integer and written plus one, e.g. "0" gives "1". A non-numeric name makes
            // Integer.parseInt throw NumberFormatException.
            if (isCheckBox() && !isSingleWidget()) {
                int intValue = Integer.parseInt(widgetValue.getName()) + 1;
                textNode.setTextContent(Integer.toString(intValue));
            }
            else if (widgetValue.matches("/Off")) {
                textNode.setTextContent("0");
            }
            else {
                textNode.setTextContent("1");
            }
        }
        else if (value.hasChoices() && value.getChoices().length > 0) {
            // Each selected choice becomes its own value element appended under dst.
            for (String choice : value.getChoices()) {
                Element optNode = doc.createElement("value");
                optNode.setTextContent(choice);
                dst.appendChild(optNode);
            }
        }
    }

    /**
     * Like writeValue, but sets a single attribute from the own value: the text as is, the state
     * name, or the choices passed to Joiner.join with a space separator. An empty choice array
     * sets no attribute.
     */
    public final void writeValueAttribute(Document document, Element dst, String attrName) {
        if (value == null) return;

        if (value.hasText()) {
            dst.setAttribute(attrName, value.getText());
        }
        else if (value.hasWidgetValue()) {
            dst.setAttribute(attrName, value.getWidgetValue().getName());
        }
        else if (value.hasChoices()) {
            if (value.getChoices().length > 0) {
                dst.setAttribute(attrName, Joiner.join("", "", value.getChoices(), " "));
            }
        }
    }

    public final Object[] getOptions() {
        return options;
    }

    public final String[] getExportValues() {
        return exportValues;
    }

    public final FormField getParent() {
        return parent;
    }

    /**
     * Returns a live view of the map's values in insertion order, so children added later by
     * bindWidget show up in it.
     */
    public final Iterable<FieldChild> getKidEntries() {
        return kids.values();
    }

    /**
     * Builds a dotted name by walking from this field to the root and prepending each non-empty
     * name after stripping a trailing [n] index. Names equal to #subform are skipped. For example,
     * leaf "Name[0]", parent "#subform[0]" and root "form1[0]" give "form1.Name". Returns null
     * when no node on the chain has a name.
     */
    public final String getQualifiedName() {
        String qualifier = null;

        for (FormField f : iterateAncestors()) {
            String name = f.name;
            if (name != null && name.length() > 0) {
                Matcher matcher = XFA_NAME_REGEXP.matcher(name);
                if (matcher.matches()) {
                    name = matcher.group(1);
                }
                if (qualifier == null) {
                    if (!name.equals("#subform")) {
                        qualifier = name;
                    }
                }
                else {
                    if (!name.equals("#subform")) {
                        qualifier = new StringBuilder(name).append(".").append(qualifier).toString();
                    }
                }
            }
        }
        return qualifier;
    }

    /**
     * True when any bit of the mask is set in the resolved flags; isNotFlagged is true when none
     * is.
     */
    public final boolean hasFlag(int flag) {
        return (resolveFlags() & flag) != 0;
    }

    public final boolean isNotFlagged(int flag) {
        return (resolveFlags() & flag) == 0;
    }

    public boolean isComboBox() {
        return false;
    }

    public final boolean isHidden() {
        if (value != null) {
        }
        return false;
    }

    /**
     * True only for a field with exactly one child that is a widget whose reference equals the
     * field's own. This is the merged field-and-widget case that bindWidget records under the
     * field's own key.
     */
    public final boolean isSingleWidget() {
        if (kids.size() == 1) {
            FieldChild kid = getKidEntries().iterator().next();
            if (kid != null) {
                return kid.hasWidget() && kid.getWidget().getRef().equals(ref);
            }
        }
        return false;
    }

    public boolean isRadioButton() {
        return false;
    }

    public boolean isCheckBox() {
        return false;
    }

    /**
     * True when the comb bit is set in the resolved flags or the /comb entry holds true.
     */
    public final boolean isCombed() {
        return hasFlag(FLAG_COMB) || (comb != null && Boolean.TRUE.equals(comb.value));
    }


    /**
     * Takes an /AA dictionary, despite the parameter name, and returns the /JS string of its /F
     * action. Returns null when the action or a string /JS is absent.
     */
    static public String getFieldJavaScript(PDFDict fieldDict) {
        Object aa = fieldDict.getResolved("/F");
        if (aa instanceof PDFDict) {
            Object js = ((PDFDict)aa).getResolved("/JS");
            if (js instanceof PDFString) { return ((PDFString)js).getValue(); }
        }
        return null;
    }

    /**
     * Same lookup as above, for the /JS string of the /C action.
     */
    static public String getCalculateScript(PDFDict fieldDict) {
        Object c = fieldDict.getResolved("/C");
        if (c instanceof PDFDict) {
            Object js = ((PDFDict)c).getResolved("/JS");
            if (js instanceof PDFString) {
                return ((PDFString)js).getValue();
            }
        }
        return null;
    }

    /**
     * Checks substrings in a fixed order: AFNumber gives 1, AFPercent 2, AFDate 3 and AFTime 4.
     * Otherwise, a script that is exactly AFSpecial_Format(d); maps digits 0 to 3 onto codes 5 to
     * 8, and anything else gives 0. For example, "AFSpecial_Format(2);" gives 7, and a script
     * naming both AFNumber and AFDate gives 1.
     */
    static public int getFormatCode(String pdfJavascript) {
        boolean isNumber = pdfJavascript.indexOf("AFNumber") != -1;
        if (!isNumber) {
            boolean isPercent = pdfJavascript.indexOf("AFPercent") != -1;
            if (!isPercent) {
                boolean isDate = pdfJavascript.indexOf("AFDate") != -1;

                if (isDate) {
                    return 3;
                }
                boolean isTime = pdfJavascript.indexOf("AFTime") != -1;

                if (isTime) {
                    return 4;
                }
                else {
                    isPercent = pdfJavascript.indexOf("AFPercent") != -1;
                    if (isPercent) {
                        return 2;
                    }
                    else {
                        isNumber = false;
                        Matcher f = SPECIAL_PATTERN.matcher(pdfJavascript);

                        String digit = null;
                        if (f.matches()) {
                            isNumber = true;
                            digit = f.group(1);
                        }

                        boolean isPhone = false;
                        isNumber = false;
                        boolean isSSN = false;
                        boolean isZip4 = false;
                        boolean isZip = false;

                        if (digit != null && digit.length() > 0) {
                            switch (digit.charAt(0)) {
                                case '0':
                                    isZip = true;
                                    break;
                                case '1':
                                    isZip4 = true;
                                    break;
                                case '2':
                                    isSSN = true;
                                    break;
                                case '3':
                                    isPhone = true;
                                    break;
                            }
                        }

                        if (isZip) {
                            return 5;
                        }

                        if (isZip4) {
                            return 6;
                        }

                        if (isSSN) {
                            return 7;
                        }

                        if (isPhone) {
                            return 8;
                        }
                        return 0;
                    }
                }
            }
            else {
                return 2;
            }
        }
        else {
            return 1;
        }
    }

    /**
     * AFSimple_Calculate("SUM",new Array("T_Field3","T_Field4","T_Field5"));\r
     */
    public static boolean isSimpleCalculate(String pdfJavascript) {
        boolean result = false;

        Matcher f = MULTI_SCRIPT_PATTERN.matcher(pdfJavascript);

        if (f.matches()) {
            result = true;
        }

        return result;
    }


    /**
     * A String starting with / becomes a name value, matching how /FT names are compared as
     * slash-prefixed strings; other Strings are text. A PDFString is also taken as a name when it
     * starts with /, and otherwise decoded as a text string, so an empty PDFString gives empty
     * text. Any other type returns null.
     */
    FieldValue toFieldValue(Object obj) {
        FieldValue value = null;
        if (obj instanceof String) {
            String str = (String)obj;
            if (str.charAt(0) == '/') {
                value = new FieldValue(this, new PdfName(AppearanceDict.decodeTextString(str)));
            }
            else {
                value = new FieldValue(this, (String)obj);
            }
        }
        else {
            if (obj instanceof PDFString) {
                String str = ((PDFString)obj).getValue();
                if (str.length() != 0 && str.charAt(0) == '/') {
                    value = new FieldValue(this, new PdfName(AppearanceDict.decodeTextString(str)));
                }
                else {
                    value = new FieldValue(this, AppearanceDict.decodeTextString(str));
                }
            }
        }
        return value;
    }

    protected static final int NONE = 0;


    /**
     * Masks within /Ff: 1 << 15, 1 << 16 and 1 << 24.
     */
    static final int FLAG_RADIOBUTTON = 32768;
    static final int FLAG_PUSHBUTTON = 65536;
    private static final int FLAG_COMB = 16777216;


    /**
     * Frames writeDict's output as an indirect object: "num gen obj", the dictionary between <<
     * and >>, then endobj. Locale.US keeps the numbers in ASCII digits.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(bytes);
        output.writeBytes(String.format(Locale.US, "%d %d obj\n", ref.getNum(), ref.getGen()));
        output.writeBytes("<<");
        writeDict(output);
        output.writeBytes(">>\n");
        output.writeBytes("endobj\n");
        output.flush();
        return bytes.toByteArray();
    }


    /**
     * Writes this field's own entries in a fixed order, each only when set, so inherited values
     * are never copied into a kid. Strings go through writer. For the other text,
     * DataOutput.writeBytes keeps only the low byte of each char.
     */
    public final void writeDict(DataOutput output) throws IOException {
        if (nodeData.typeName != null) {
            output.writeBytes(String.format("/FT %s ", nodeData.typeName));
        }

        if (nodeData.parentRef != null) {
            output.writeBytes(String.format("/Parent %s ", nodeData.parentRef.toString()));
        }

        if (nodeData.kidsArray != null && kids.size() > 0) {
            output.writeBytes(String.format("/Kids %s ", nodeData.kidsArray.toString()));
        }

        if (defaultAppearance != null) {
            output.writeBytes("/DA ");
            writer.writeString(defaultAppearance.getDaString(), output);
        }

        // Both 0 and the -1 unset marker are omitted.
        if (quadding != -1 && quadding != 0) {
            output.writeBytes(String.format(Locale.US, "/Q %d ", quadding));
        }

        if (name != null && name.length() > 0) {
            output.writeBytes("/T ");
            writer.writeString(name, output);
        }

        if (alternateName != null && alternateName.length() > 0) {
            output.writeBytes("/TU ");
            writer.writeString(alternateName, output);
        }

        if (mappingName != null && mappingName.length() > 0) {
            output.writeBytes("/TM ");
            writer.writeString(mappingName, output);
        }

        if (flags != 0) {
            output.writeBytes(String.format(Locale.US, "/Ff %d ", flags));
        }

        if (value != null) {
            output.writeBytes("/V ");
            value.writeTo(output, writer);
        }

        if (defaultValue != null) {
            output.writeBytes("/DV ");
            defaultValue.writeTo(output, writer);
        }

        // /AA is written only when actions exist; a format code alone writes nothing.
        if (format != 0 || actions != null) {
            if (actions != null) {
                output.writeBytes("/AA");
                actions.writeTo(output, null);
            }
        }

        if (options != null && options.length > 0) {
            output.writeBytes("/Opt[");
            String[] opt_ = (String[])options;
            String[] exp = exportValues;

            // An option with a non-empty export is written as a two-string array, export first,
            // matching the pairs /Opt was read from.
            for (int i = 0; i < opt_.length; i++) {
                boolean hasExports = exp != null && exp.length > i && exp[i] != null && exp[i].length() > 0;
                if (hasExports) {
                    output.writeBytes("[");
                    writer.writeString(exp[i], output);
                }
                writer.writeString(opt_[i], output);

                if (hasExports) {
                    output.writeByte(']');
                }
            }
            output.writeBytes("] ");

            // /I lists, for each selected choice, the index of the first option equal to it. A
            // choice with no matching option is skipped. For example, options A, B, C with choices
            // C, A give indexes 2 and 0.
            if (value != null && value.hasChoices()) {
                final String[] opts = (String[])options;
                final String[] exports = this.exportValues;
                final String[] selected = value.getChoices();

                final ArrayList<Integer> indexes = new ArrayList<Integer>();
                for (String value : selected) {
                    for (int i = 0; i < opts.length; i++) {
                        if (opts[i].equals(value)) {
                            indexes.add(i);
                            break;
                        }
                    }
                }

                if (indexes.size() > 0) {
                    output.writeBytes("/I [");
                    Joiner lstSep = new Joiner(' ');


                    for (int j : indexes) {
                        // Each index is written after lstSep's string form.
                        output.writeBytes(lstSep + Integer.toString(j));
                    }
                    output.writeBytes("]");
                }
            }
        }

        if (maxLen != null) {
            output.writeBytes("/MaxLen ");
            output.writeBytes(Integer.toString(maxLen));
        }

        if (comb != null) {
            output.writeBytes("/comb ");
            comb.writeTo(output, writer);
        }
    }

    /**
     * Runs on the root instance. Each /Fields entry that is a reference to a dictionary becomes a
     * top-level field whose parent is this root, so ancestor walks reach the root's /DA and /DR
     * stored below.
     */
    final void loadFields(PDFDict fieldDict) {
        Object fields = fieldDict.getResolved("/Fields");
        if (fields != null && fields instanceof PdfArray) {
            PdfArray fieldsArray = (PdfArray)fields;

            for (int i = 0; i < fieldsArray.size(); i++) {
                Object ref = fieldsArray.getRawObject(i);
                if (ref instanceof PDFRef) {
                    Object fieldObj = fieldsArray.getObject(i);
                    if (fieldObj instanceof PDFDict) {
                        FormField field = createField((PDFRef)ref, (PDFDict)fieldObj, this);
                        
                        kids.put(((PDFRef)ref).toString(), new FieldChild(this, field));
                    }
                }
            }
        }

        Object daString = fieldDict.getResolved("/DA");
        if (daString instanceof PDFString) {
            inheritedAppearance = new DefaultAppearance();
            inheritedAppearance.parseDefaultAppearance(((PDFString)daString).getValue());
        }

        Object dr = fieldDict.getResolved("/DR");
        if (dr instanceof PDFDict) {
            resources = new PdfDictionary(dr);
        }
    }

    /**
     * Attaches widget annotations from acroForm. If an unprocessed widget exists under this
     * field's own reference, field and widget share one dictionary, so the widget is stored as the
     * single child and true is returned. Otherwise kid fields are bound recursively or, when there
     * are none, /Widget kids are attached; both paths return false even when widgets were
     * attached. The processed mark stops a widget from being attached to two fields.
     */
    final boolean bindWidget(AcroForm acroForm) {
        WidgetEntry widget = acroForm.getWidget(ref);

        if (widget == null || widget.isProcessed()) {
            boolean kidsAreFields = false;

            for (FieldChild kid : getKidEntries()) {
                if (kid.hasField()) {
                    FormField field = kid.getField();
                    field.bindWidget(acroForm);
                    kidsAreFields = true;
                }
            }

            // Only a field without kid fields looks for widget kids in its dictionary's /Kids.
            if (!kidsAreFields) {
                Object oKids = dict.getResolved("/Kids");
                if (oKids instanceof PdfArray) {
                    PdfArray kids = (PdfArray)oKids;

                    for (int i = 0; i < kids.size(); i++) {
                        Object ref = kids.getRawObject(i);
                        if (ref instanceof PDFRef) {
                            Object annotObj = kids.getObject(i);

                            if (annotObj instanceof PDFDict) {
                                Object subType = ((PDFDict)annotObj).getResolved("/Subtype");
                                if (subType != null) {
                                    if (subType instanceof String) {
                                        if (((String)subType).equals("/Widget")) {
                                            WidgetEntry kidWidget = acroForm.getWidget((PDFRef)ref);

                                            if (kidWidget != null && !kidWidget.isProcessed()) {
                                                // Keyed by the widget's reference, linked back to
                                                // this field, and marked so later fields skip it.
                                                this.kids.put(kidWidget.getAnnot().getRef().toString(), new FieldChild(this, kidWidget.getAnnot()));
                                                kidWidget.getAnnot().setField(this);
                                                kidWidget.setProcessed(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    return false;
                }
            }
            return false;
        }
        else {
            kids.put(ref.toString(), new FieldChild(this, widget.getAnnot()));
            widget.getAnnot().setField(this);
            widget.setProcessed(true);
        }
        return true;
    }


    /**
     * Each /Opt entry is either a string or a two-element array, from which element 1, the display
     * string, is taken. Returns null for a null or empty array. An entry of any other type fails
     * the PDFString cast.
     */
    String[] toStringArray(PdfArray array) {
        if (array != null && array.size() != 0) {
            String[] options = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                Object obj = array.getObject(i);
                if (obj instanceof PdfArray) {
                    obj = ((PdfArray)obj).getObject(1);
                }
                options[i] = ((PDFString)obj).getValue();
            }
            return options;
        }
        return null;
    }

    /**
     * Takes element 0, the export string, of each array entry. Plain string entries leave null in
     * their slot, which writeDict reads as no export.
     */
    private static String[] toStringPairs(PdfArray array) {
        if (array != null && array.size() != 0) {
            String[] options = new String[array.size()];

            for (int i = 0; i < array.size(); i++) {
                Object obj = array.getObject(i);
                if (obj instanceof PdfArray) {
                    PdfArray pairs = (PdfArray)obj;
                    options[i] = ((PDFString)pairs.getObject(0)).getValue();
                }
            }

            return options;
        }
        return null;
    }

    /**
     * Creates a new iterator on each call, since each instance supports only one pass.
     */
    private Iterable<FormField> iterateAncestors() {
        return new FieldAncestorIterator(this, this);
    }

    /**
     * Checks the reference against this field and every ancestor up to the root.
     */
    private static boolean isAncestorRef(FormField field, PDFRef ref) {
        for (FormField f = field; f != null; f = f.parent) {
            if (ref.equals(f.ref)) {
                return true;
            }
        }
        return false;
    }

}
