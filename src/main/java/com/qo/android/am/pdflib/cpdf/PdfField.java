/*
 * Builds a tree of PDF interactive form fields from parsed PDF dictionaries, lets callers read and
 * change their values, and writes each field back out as a PDF object. createInstance chooses a
 * subclass from /FT, then parseFieldDictionary reads the entries and creates child fields
 * recursively from /Kids. The form root is filled by parseFormDictionary from /Fields, /DA and
 * /DR. Most getters walk the ancestor chain, so a kid inherits type, flags, appearance, alignment
 * and values it does not set itself. The setters mark values dirty for later saving.
 * connectPageWidgets then attaches page widget annotations registered in a PdfForm, which must
 * happen after the tree is built.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.cpdf.ParseObject.ParseBoolean;
import com.qo.android.am.pdflib.cpdf.ParseObject.ParseDictionary;
import com.qo.android.am.pdflib.cpdf.ParseObject.ParseName;
import com.qo.android.am.pdflib.pdf.PDFArray;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFDocEncoding;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.pdf.PDFString;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PdfField 
{
	public static final int TYPE_UNINITIALIZED = 0;
	public static final int TYPE_BUTTON = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_CHOICE = 3;
	public static final int TYPE_SIGNATURE = 4;
	
	public static final int FORMAT_NONE = -1;
	public static final int FORMAT_DEFAULT = 0;
	public static final int FORMAT_NUMBER = 1;
	public static final int FORMAT_PERCENT = 2;
	public static final int FORMAT_DATE = 3;
	public static final int FORMAT_TIME = 4;
	public static final int FORMAT_ZIP = 5;
	public static final int FORMAT_ZIP4 = 6;
	public static final int FORMAT_PHONE = 7;
	public static final int FORMAT_SSN = 8;
	
	/**
	 * Each flag is 1 << (bit - 1) for a 1-based bit position in /Ff. For example, FLAG_REQUIRED is
	 * bit 2 with value 2, and FLAG_PUSHBUTTON is bit 17 with value 65536.
	 */
	public static final int FLAG_UNINITIALIZED = 0;
	public static final int FLAG_READONLY = 1;
	public static final int FLAG_REQUIRED = 1 << (2 - 1);
	public static final int FLAG_NOEXPORT = 1 << (3 - 1);
	
	public static final int FLAG_MULTILINE = 1 << (13 - 1);
	public static final int FLAG_PASSWORD = 1 << (14 - 1);
	public static final int FLAG_RADIOBUTTON = 1 << (16 - 1);
	public static final int FLAG_PUSHBUTTON = 1 << (17 - 1);
	public static final int FLAG_COMBO = 1 << (18 - 1);
	public static final int FLAG_EDIT = 1 << (19 - 1);
	public static final int FLAG_SORT = 1 << (20 - 1);
	public static final int FLAG_FILESELECT = 1 << (21 - 1);
	public static final int FLAG_MULTISELECT = 1 << (22 - 1);
	public static final int FLAG_DONOTSPELLCHECK = 1 << (23 - 1);
	public static final int FLAG_DONOTSCROLL = 1 << (24 - 1);
	public static final int FLAG_COMMITONSELCHANGE = 1 << (27 - 1);
	/**
	 * FLAG_RICHTEXT and FLAG_RADIOSINUNISON both use bit 26 (value 33554432), so the meaning of
	 * that bit depends on the field type and must be read together with getType.
	 */
	public static final int FLAG_RICHTEXT = 1 << (26 - 1);
	public static final int FLAG_RADIOSINUNISON = 1 << (26 - 1);
	public static final int FLAG_COMB = 1 << (25 - 1);
	
	private PDFRef ref;
	private PDFDict fieldDictionary;
	private EncryptionContext ectx;
	/**
	 * Children keyed by their object reference string, so an object listed twice is stored once;
	 * the LinkedHashMap keeps /Kids order for kids() and for depth-first walks.
	 */
	private Map<String, FieldOrWidget> kids;
	private PdfField parent;
	/**
	 * Stays TYPE_UNINITIALIZED when this dictionary has no /FT; getType then takes the type from
	 * the nearest ancestor that has one.
	 */
	private int fieldType;
	private int formatType;
	ParseDictionary aaDict;
	private DefaultAppearance formDefaultAppearance;
	private ParseDictionary formResourceDictionary;

	private DefaultAppearance defaultAppearance;
	/**
	 * -1 means /Q was absent, which lets getQuadding fall through to an ancestor; 0 is a real
	 * value but is not written back.
	 */
	private int quadding;
	private String partialName;
	private String alternateName;
	private String mappingName;
	/**
	 * 0 counts as unset: getFlags skips a field with 0 and uses the first ancestor whose flags are
	 * non-zero, so flags are inherited whole, not OR-ed.
	 */
	private int fieldFlags;
	private FieldValue value;
	private FieldValue defaultValue;
	private Object[] optArray;
	private String[] optExport;
	private Integer maxLength;
	private ParseBoolean combFlag;
	
	private Passthru passthru;
	
	/**
	 * True only when the /AA calculate script is a single AFSimple_Calculate call; see
	 * parseCalculation.
	 */
	private boolean calcAction;
	
	public static PdfField createInstance(PDFRef ref, PDFDict fieldDictionary, PdfField parent)
	{
	    PdfField field = null;
		int fieldType = TYPE_UNINITIALIZED;
		Object obj = null;
		if (fieldDictionary != null)
			obj = fieldDictionary.lookup("/FT");
		// /FT is a PDF name, which lookup returns as a String such as "/Tx"; any other object type
		// leaves the field uninitialized.
		if (obj instanceof String) {
			fieldType = parseFieldType((String)obj);
		}
		switch (fieldType) {
		case TYPE_CHOICE:
			field = new PdfFieldCh(ref, fieldType, parent);
			break;
		case TYPE_BUTTON:
			field = new PdfFieldBtn(ref, fieldType, parent);
			break;
		default:
			/* Other field types get a plain field so that their kids are still parsed */
			field = new PdfField(ref, fieldType, parent);
			break;
		}
		// The raw /FT name is kept so writeFieldDictionary can write it back unchanged; it is null
		// when the dictionary has no /FT.
		field.passthru.parsedFieldType = (String) obj;
		// Parsing runs after construction because creating kids passes this field as their parent
		// and fills this.kids, and both need the object to exist already.
		field.parseFieldDictionary(fieldDictionary);
		return field;
	}			
	
	PdfField(PDFRef ref, int fieldType, PdfField parent)
	{
		this.ref = ref;
		this.fieldType = fieldType;
		// Starts at -1, meaning no alignment of its own, so inherited alignment applies until /Q
		// is parsed.
		this.quadding = -1;
		this.fieldFlags = 0;
		this.parent = parent;
		this.kids = new LinkedHashMap<String, FieldOrWidget>();
		this.passthru = new Passthru();
	}
	
	public PDFRef getRef()
	{
		return this.ref;
	}
	
	public int getType()
	{
		// ancestors() starts with this field, so a type of its own takes precedence over a
		// parent's.
		for (PdfField f : ancestors()) {
			if (f.fieldType != TYPE_UNINITIALIZED)
				return f.fieldType;
		}
		return TYPE_UNINITIALIZED;
	}
	
	public int getFormatType()
	{
		return formatType;
	}

	public ParseDictionary getActions()
	{
		return aaDict;
	}
	
	public ParseDictionary getFormResources()
	{
		for (PdfField f : ancestors()) {
			if (f.formResourceDictionary != null)
				return f.formResourceDictionary;
		}
		return null;
	}
	
	/**
	 * Falls back to the nearest form-level /DA up the ancestor chain, which only
	 * parseFormDictionary sets.
	 */
	public DefaultAppearance getDefaultAppearance()
	{
		for (PdfField f : ancestors()) {
			if (f.defaultAppearance != null)
				return f.defaultAppearance;
		}
		// The second pass runs only when no field up the chain has its own /DA, so any field-level
		// /DA beats the form-level one, even one higher up.
		for (PdfField f : ancestors()) {
			if (f.formDefaultAppearance != null)
				return f.formDefaultAppearance;
		}
		return null;
	}
	
	public int getQuadding()
	{
		for (PdfField f : ancestors()) {
			if (f.quadding != -1)
				return f.quadding;
		}
		return -1;
	}

	public String getPartialName()
	{
		return partialName;
	}

	public String getAlternateName()
	{
		return alternateName;
	}

	public String getMappingName()
	{
		return mappingName;
	}
	
	public int getFlags()
	{
		for (PdfField f : ancestors()) {
			if (f.fieldFlags != 0)
				return f.fieldFlags;
		}
		return 0;
	}
	public int getMaxLength()
	{
		// Returns 0 when /MaxLen was absent, so 0 cannot be told apart from an explicit /MaxLen 0.
		return (maxLength == null) ? 0 : maxLength.intValue();
	}

	public FieldValue getValue()
	{
		for (PdfField f : ancestors()) {
			if (f.value != null)
				return f.value;
		}
		// A field with no value anywhere up the chain falls back to the nearest inherited /DV, and
		// returns null if none exists.
		return getDefaultValue();
	}
	
	public void updateXfaNode(Document xml, Node xfa)
	{
		// Only a value owned by this field is exported; inherited or default values are not
		// written to the XFA node.
		if (value != null)
			value.updateXfaNode(xml, xfa, this);
	}

	public void updateXfaAttribute(Document xml, Element xfa, String attribute)
	{
		if (value != null)
			value.updateXfaAttribute(xml, xfa, attribute, this);
	}

	public void setStringValue(String value)
	{
		boolean dirty = false;
		FieldValue current = getValue();
		
		// Dirtiness is judged against the effective value, which may be inherited or default.
		// Setting the same text a parent already holds therefore gives this field its own copy
		// without marking it dirty, unless setString flags it itself.
		if ((value != null) && ((current == null) || (! value.equals(current.getString())))) {
			dirty = true;
		}
		if (value == null) {
			// Clearing the own value makes getValue fall back to ancestors or /DV again; nothing
			// is marked dirty in this case.
			this.value = null;
		}
		else if (this.value == null) {
			this.value = new FieldValue(value);
		}
		else {
			this.value.setString(value);
		}
		if (dirty) {
			this.value.setDirty(true);
		}
	}
	
	public void setNameValue(ParseName value)
	{
		boolean dirty = false;
		FieldValue current = getValue();
		
		// Dirty if one side is null and the other is not, if the current value is not a name, or
		// if the names differ.
		if (((value == null) && (current != null))
			|| ((value != null) && (current == null)))
		{
			dirty = true;
		}
		else if (current != null) {
			if (! current.isName()) {
				dirty = true;
			}
			else if ((current != null) && (! current.getName().equals(value))) {
				dirty = true;
			}
		}
		if (value == null) {
			this.value = null;
		}
		else if (this.value == null) {
			this.value = new FieldValue(value);
		}
		else {
			this.value.setName(value);
		}
		// The null check is needed because a null name clears this.value just above.
		if (dirty && (this.value != null)) {
			this.value.setDirty(true);
		}
	}
	
	public void setNameValue(String value)
	{
		this.setNameValue(new ParseName(value));
	}
	
	public void setArrayValue(String[] value)
	{
		boolean dirty = false;
		FieldValue current = getValue();
		
		if (((value == null) && (current != null))
			|| ((value != null) && (current == null))) {
			dirty = true;
		}
		else if ((current != null) && ! current.isArray()) {
			dirty = true;
		}
		else if ((current != null) && (! Arrays.deepEquals(value, current.getArray())))
		{
			dirty = true;
		}
		// A null array still creates or keeps a FieldValue, whose array becomes null, so
		// this.value is never cleared here.
		if (this.value == null) {
			this.value = new FieldValue(value);
		}
		else {
			this.value.setArray(value);
		}
		if (dirty) {
			this.value.setDirty(true);
		}
	}	
	
	public FieldValue getDefaultValue()
	{
		for (PdfField f : ancestors()) {
			if (f.defaultValue != null)
				return f.defaultValue;
		}
		return null;
	}
	
	public Object[] getOptArray()
	{
		return optArray;
	}
	public String[] getOptExport()
	{
		return optExport;
	}
	
	
	public PdfField getParent()
	{
		return parent;
	}
	
	
	public Iterable<FieldOrWidget> kids()
	{
		return kids.values();
	}

	public String fullyQualifiedName()
	{
		String fqn = null;
		for (PdfField f : ancestors()) {
			String pname = f.getPartialName();
			if ((pname != null) && (pname.length() > 0)) {
				// Drops a trailing index so "amount[0]" becomes "amount"; the pattern is compiled
				// anew on each ancestor.
				Pattern p = Pattern.compile("(.+)\\[[0-9]+\\]$");
				Matcher m = p.matcher(pname);
				if (m.matches())
					pname = m.group(1);
				
				// The loop runs from this field upward, so each ancestor name is put in front. For
				// example, "amount[0]" under "order" under "#subform" gives "order.amount". It
				// returns null when no field in the chain has a usable name.
				if (fqn == null) {
					// don't include the enclosing subform name
					if (! pname.equals("#subform"))
						fqn = pname;
				}
				else if (! pname.equals("#subform")){
					fqn = pname + '.' + fqn;
				}
			}
		}
		return fqn;
	}

	public boolean flagIsSet(int bit)
	{
		return ((getFlags() & bit) != 0);
	}
	
	public boolean flagIsClear(int bit)
	{
		return ((getFlags() & bit) == 0);
	}	
	public boolean hasHighlight()
	{
		// True for every field except push buttons, with the push-button bit read through
		// inherited flags.
		return ((getType() != TYPE_BUTTON) || (flagIsSet(FLAG_PUSHBUTTON) == false));
	}
	
	/**
	 * The base class answers false for this group of shape queries; field-type subclasses may give
	 * other answers.
	 */
	public boolean hasDropDown()
	{
		return false;
	}
	
	public boolean isDirty()
	{
		// Only the field's own value counts, so a field showing an inherited value is never dirty.
		return ((this.value != null) && (this.value.isDirty()));
	}
	
	public boolean isMerged()
	{
		// A field is merged when its single kid is the widget built from the same object as the
		// field itself, which is the case connectPageWidgets sets up.
		if (kids.size() == 1) {
			FieldOrWidget k = kids().iterator().next();
			if ((k != null) && k.isWidget()
				&& (k.getWidget().getRef().equals(ref)))
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean isReadOnly()
	{
		return flagIsSet(FLAG_READONLY);
	}
	
	public boolean isRequired()
	{
		return flagIsSet(FLAG_REQUIRED);
	}
	
	public boolean isMultiSelect()
	{
		return false;
	}
	
	public boolean isRadiosInUnison()
	{
		return false;
	}
	
	public boolean isPushButton()
	{
		return false;
	}
	
	public boolean isCheckBox()
	{
		return false;
	}
	
	public boolean isRadioButton()
	{
		return false;
	}
	
	public boolean isCombField()
	{
		// Comb mode is on if the /Ff bit is set, inherited included, or if a /comb boolean entry
		// is true.
		return flagIsSet(FLAG_COMB) || ((combFlag != null) && combFlag.isSet());
	}

	public boolean isCalculatedField()
	{
		return calcAction;
	}
	
	private void parseFieldDictionary(PDFDict fieldDictionary)
	{
	    this.fieldDictionary = fieldDictionary;
	    // The encryption context is keyed by this object's number and generation, so strings
	    // written back are encrypted for this object.
	    this.ectx = new EncryptionContext(fieldDictionary.getXRef(), ref.getNum(), ref.getGen());
	    
		// lookupNF keeps /Parent as an unresolved reference, so it can be written back as "n g R"
		// without loading the parent.
		Object obj = fieldDictionary.lookupNF("/Parent");
		if (obj instanceof PDFRef)
			passthru.parentRef = (PDFRef) obj;
		
		obj = fieldDictionary.lookup("/T");
		if (obj instanceof PDFString)
			partialName = decodeFieldName(((PDFString) obj).getString());

		obj = fieldDictionary.lookup("/TU");
		if (obj instanceof PDFString)
			alternateName = ((PDFString) obj).getString();

		obj = fieldDictionary.lookup("/TM");
		if (obj instanceof PDFString)
			mappingName = ((PDFString) obj).getString();

		// /V and /DV become FieldValue objects only for names and strings; any other object type
		// yields null here.
		obj = fieldDictionary.lookup("/V");
		if (obj != null)
		{
			value = parseDictionaryValue(obj);
		}
		obj = fieldDictionary.lookup("/DV");
		if (obj != null)
		{
			defaultValue = parseDictionaryValue(obj);
		}
		
		obj = fieldDictionary.lookup("/AA");
		if (obj instanceof PDFDict)
		{
			aaDict = (ParseDictionary)ParseObject.createObject(obj);

			// The format and calculate scripts are read only from an /AA dictionary. Without one,
			// formatType stays 0 (FORMAT_DEFAULT) and calcAction stays false.
			String formatAction = parseFormatAction((PDFDict)obj);
			if ((formatAction != null) && (formatAction.length() > 0))
				formatType = parseFormatType(formatAction);

			String calcAction = parseCalculateAction((PDFDict)obj);
			if ((calcAction != null) && (calcAction.length() > 0))
			{
				this.calcAction = parseCalculation(calcAction);
			}
			
		}
	
		obj = fieldDictionary.lookup("/Ff");
		if (obj instanceof Integer)
			fieldFlags = (Integer) obj;
				
		obj = fieldDictionary.lookup("/Opt");
		if (obj instanceof PDFArray) {
			optArray = parseOptArray((PDFArray)obj);
			optExport = parseOptExport((PDFArray) obj);
		}
		
		obj = fieldDictionary.lookup("/DA");
		if (obj instanceof PDFString) {
			defaultAppearance = new DefaultAppearance();
			defaultAppearance.parse(((PDFString) obj).getString());
		}
		
		obj = fieldDictionary.lookup("/Q");
		if (obj instanceof Integer)
			quadding = ((Integer) obj).intValue();
		
		obj = fieldDictionary.lookup("/MaxLen");
		if (obj instanceof Integer)
			maxLength = new Integer(((Integer)obj).intValue());
		
		obj = fieldDictionary.lookup("/comb");
		if (obj instanceof Boolean)
			combFlag = new ParseBoolean((Boolean)obj);
		
		if (kids != null) {
			obj = fieldDictionary.lookup("/Kids");
			if (obj instanceof PDFArray) {
				PDFArray kidsArray = (PDFArray)obj;
				for (int i = 0; i < kidsArray.getLength(); i++) {
					Object ref = kidsArray.getNF(i);
					// Kids that point back to an ancestor are skipped; without this, a cyclic
					// /Kids entry would recurse without end.
					if ((ref instanceof PDFRef) && ! isAncestorRef((PDFRef) ref)) {
						Object rd = kidsArray.get(i);
						if (rd instanceof PDFDict) {
							// A kid with no /Subtype is a pure field, and one with both /Subtype
							// and /FT is a merged field and widget. A kid with only /Subtype is a
							// bare widget, which is left for connectPageWidgets to attach.
							boolean hasSubtype = (((PDFDict)rd).lookup("/Subtype") instanceof String);
							boolean hasFieldType = (((PDFDict)rd).lookup("/FT") instanceof String);
							if (! hasSubtype
								|| ((hasSubtype && hasFieldType)))
							{
								PdfField field = createInstance((PDFRef)ref, (PDFDict)rd, this);
								kids.put(((PDFRef) ref).toString(), new FieldOrWidget(field));
							}
						}
					}
				}
				// The original array is kept so it can be written back verbatim, including the
				// widget entries that were not turned into fields.
				passthru.kidArray = kidsArray;
			}
		}
	}
	
	private boolean isAncestorRef(PDFRef r)
	{
		for (PdfField f : ancestors()) {
			// References are compared by number and generation rather than by equals.
			if ((f.ref != null) && (f.ref.getNum() == r.getNum()) && (f.ref.getGen() == r.getGen()))
				return true;
		}
		return false;
	}
	
	public static String parseFormatAction(PDFDict fieldDict)
	{
		Object obj = fieldDict.lookup("/F");
		if (obj instanceof PDFDict)
		{
			obj = ((PDFDict)obj).lookup("/JS");
			if (obj instanceof PDFString)
				return ((PDFString)obj).getString();
		}
		return null;
	}

	public static String parseCalculateAction(PDFDict fieldDict)
	{
		Object obj = fieldDict.lookup("/C");
		if (obj instanceof PDFDict)
		{
			obj = ((PDFDict)obj).lookup("/JS");
			if (obj instanceof PDFString)
				return ((PDFString)obj).getString();
		}
		return null;
	}

	/**
	 * Checks run as substring tests in this order, so "AFDate_FormatEx(\"mm/dd\");" gives
	 * FORMAT_DATE.
	 */
	public static int parseFormatType(String js)
	{
		/*
		AFNumber_Format
		AFPercent_Format
		AFDate_Format | AFDate_FormatEx (allow partial)
		AFTime_Format | AFTime_FormatEx (allow partial)
		AFSpecial_Format(0); => 0 = Zip, 1 = Zip+4, 2 = Phone, 3 = SSN
		*/
		if (js.indexOf("AFNumber") != -1)
			return PdfField.FORMAT_NUMBER;
		if (js.indexOf("AFPercent") != -1)
			return PdfField.FORMAT_PERCENT;
		if (js.indexOf("AFDate") != -1)
			return PdfField.FORMAT_DATE;
		if (js.indexOf("AFTime") != -1)
			return PdfField.FORMAT_TIME;
		if (js.indexOf("AFPercent") != -1)
			return PdfField.FORMAT_PERCENT;
		
		String spParam = null;
		// matches() requires the whole script to be exactly one call. "AFSpecial_Format(2);" gives
		// FORMAT_PHONE, but the same call with surrounding text or whitespace falls through to
		// FORMAT_DEFAULT.
		Pattern p = Pattern.compile("AFSpecial_Format\\(([0-3])\\);");
		Matcher m = p.matcher(js);
		if (m.matches()) {
			spParam = m.group(1);
		}
		if ((spParam != null) && (spParam.length() > 0)) {
			switch (spParam.charAt(0)) {
			case '0':
				return PdfField.FORMAT_ZIP;
			case '1':
				return PdfField.FORMAT_ZIP4;
			case '2':
				return PdfField.FORMAT_PHONE;
			case '3':
				return PdfField.FORMAT_SSN;
			}
		}
		return PdfField.FORMAT_DEFAULT;
	}

	
	public static boolean parseCalculation(String js)
	{
		boolean cal = false;
		
		/* AFSimple_Calculate("AVG", new Array ("Total", "Total1")); */
		Pattern p = Pattern.compile("AFSimple_Calculate\\(.*\\);");
		Matcher m = p.matcher(js);
		if (m.matches()) {
			cal = true;
		}
		return cal;
	}

	FieldValue parseDictionaryValue(Object value)
	{
		FieldValue newValue = null;
		// A bare String from lookup is a PDF name such as "/Yes", and it becomes a ParseName; a
		// PDFString whose text starts with '/' is also treated as a name.
		if (value instanceof String) {
			String sv = (String) value;
			if (sv.charAt(0) == '/')
			    newValue = new FieldValue(new ParseName(PdfUtils.decodeText(sv)));
			else
			    newValue = new FieldValue((String) value);				
		}
		else if (value instanceof PDFString) {
			String sv = ((PDFString) value).getString();
			if ((sv.length() != 0) && (sv.charAt(0) == '/'))
			    newValue = new FieldValue(new ParseName(PdfUtils.decodeText(sv)));
			else
			    newValue = new FieldValue(PdfUtils.decodeText(sv));				
		}
		return newValue;
	}
	
	public byte[] write()
		throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(bos);
		
		// Writes a complete indirect object, for example "12 0 obj\n<<...>>\nendobj\n", using this
		// field's own object number and generation.
		os.writeBytes(String.format("%d %d obj\n", ref.getNum(), ref.getGen()));
		os.writeBytes("<<");
		writeFieldDictionary(os);
		os.writeBytes(">>\n");
		os.writeBytes("endobj\n");
		os.flush();
		
		return bos.toByteArray();
	}
	
	public void writeFieldDictionary(DataOutput os)
		throws IOException
	{
		if (passthru.parsedFieldType != null) {
			os.writeBytes(String.format("/FT %s ", passthru.parsedFieldType));
		}
		if (passthru.parentRef != null) {
			os.writeBytes(String.format("/Parent %s ", passthru.parentRef.toString()));
		}
		// /Kids is written only if the original array was kept and at least one child was
		// attached. The original array is written as it was read, not rebuilt from kids.
		if ((passthru.kidArray != null) && (kids.size() > 0)) {
			os.writeBytes(String.format("/Kids %s ", passthru.kidArray.toString()));
		}
		if (defaultAppearance != null) {
			os.writeBytes("/DA ");
			ectx.writePdfString(defaultAppearance.getParsedString(), os);
		}
		// Left-aligned (0) and unset (-1) are both omitted, because 0 is the PDF default for /Q.
		if ((quadding != -1) && (quadding != 0)) {
			os.writeBytes(String.format("/Q %d ", quadding));
		}
		if ((partialName != null) && (partialName.length() > 0)) {
			os.writeBytes("/T ");
			ectx.writePdfString(partialName, os);
		}
		if ((alternateName != null) && (alternateName.length() > 0)) {
			os.writeBytes("/TU ");
			ectx.writePdfString(alternateName, os);
		}
		if ((mappingName != null) && (mappingName.length() > 0)) {
			os.writeBytes("/TM ");
			ectx.writePdfString(mappingName, os);
		}
		if (fieldFlags != 0) {
			os.writeBytes(String.format("/Ff %d ", fieldFlags));
		}
		if (value != null) {
			os.writeBytes("/V ");
			value.writePdf(os, ectx);
		}
		if (defaultValue != null) {
			os.writeBytes("/DV ");
			defaultValue.writePdf(os, ectx);
		}
		// /AA is written back only when a known format script was found; a non-empty formatType
		// decides this even though the whole action dictionary is written.
		if ((formatType != PdfField.FORMAT_DEFAULT) && (aaDict != null)) {
			os.writeBytes("/AA");
			aaDict.writePdf(os, null);
		}
		if ((optArray != null) && (optArray.length > 0)) {
			os.writeBytes("/Opt[");
			writeFieldOptArray(os, (String[])optArray, optExport);
			os.writeBytes("] ");
			
			// /I (selected indices) is written only when the field's own value is an array; see
			// writeFieldOptIArray.
			if ((value != null) && value.isArray()) {
				writeFieldOptIArray(os, (String[]) optArray, optExport);
			}
		}
		if (maxLength != null) {
			os.writeBytes("/MaxLen ");
			os.writeBytes(Integer.toString(maxLength.intValue()));
		}
		if (combFlag != null) {
			os.writeBytes("/comb ");
			combFlag.writePdf(os, ectx);
		}
	}
	
	protected void writeFieldOptArray(DataOutput os, String[] array, String[] xpt) 
		throws IOException
	{
		for (int i = 0; i < array.length; i++) {
			// An option with a non-empty export value is written as a pair [export display];
			// otherwise only the display string is written.
			boolean export = ((xpt != null) && (xpt.length > i) && (xpt[i] != null) && (xpt[i].length() > 0)) ? true : false;
			if (export) {
				os.writeBytes("[");
				ectx.writePdfString(xpt[i], os);
			}
			ectx.writePdfString(array[i], os);
			if (export)
				os.writeByte(']');
		}
	}
	
	protected void writeFieldOptIArray(DataOutput os, String[] arr, String[] xpt) 
		throws IOException
	{
		ArrayList<Integer> indices = new ArrayList<Integer>();
		
		// Each selected value maps to the first option with an equal string, and values not among
		// the options are skipped. For example, options {"a","b","c"} and value {"c","a"} give
		// indices 2 and 0, in that order.
		for (String v : value.getArray()) {
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(v)) {
					indices.add(i);
					break;
				}
			}
		}
		
		// No /I entry is written when none of the selected values matches an option.
		if (indices.size() > 0) {
			os.writeBytes("/I [");
			PdfUtils.Separator sep = new PdfUtils.Separator(' ');
			for (Integer i : indices) {
				os.writeBytes(sep+Integer.toString(i));
			}
			os.writeBytes("]");
		}
	}
	
	void parseFormDictionary(PDFDict formDict)
	{
		// Top-level fields from /Fields become kids of this form-root field, with no ancestor or
		// subtype checks.
		Object obj = formDict.lookup("/Fields");
		if ((obj != null) && (obj instanceof PDFArray)) {
			PDFArray kidsArray = (PDFArray)obj;
			for (int i = 0; i < kidsArray.getLength(); i++) {
				Object ref = kidsArray.getNF(i);
				if (ref instanceof PDFRef) {
					Object rd = kidsArray.get(i);
					if (rd instanceof PDFDict) {
						PdfField field = createInstance((PDFRef)ref, (PDFDict)rd, this);
						kids.put(((PDFRef) ref).toString(), new FieldOrWidget(field));
					}
				}
			}
		}
		obj = formDict.lookup("/DA");
		if (obj instanceof PDFString) {
			formDefaultAppearance = new DefaultAppearance();
			formDefaultAppearance.parse(((PDFString) obj).getString());
		}
		obj = formDict.lookup("/DR");
		if (obj instanceof PDFDict) {
			// Stored for getFormResources, which returns the nearest ancestor's form resources.
			formResourceDictionary = new ParseDictionary(obj);
		}
	}

	boolean connectPageWidgets(final PdfForm form)
	{
		boolean ok = true;
		// A registered widget with this field's own reference that is not yet connected means the
		// field and widget share one dictionary. That is the merged case handled in the else
		// branch.
		PdfForm.RegisteredWidget rw = form.lookupWidget(ref);
		if ((rw == null) || rw.isConnected()) {
			boolean foundKids = false;
			for (FieldOrWidget obj : kids()) {
				if (obj.isField()) {
					obj.getField().connectPageWidgets(form);
					foundKids = true;
				}
			}
			// Only a leaf field (one with no child fields) looks in /Kids for separate widget
			// annotations registered with the form. Each such widget is attached once, guarded by
			// its connected flag.
			if (! foundKids) {
				Object obj = fieldDictionary.lookup("/Kids");
				if (obj instanceof PDFArray) {
					PDFArray kidsArray = (PDFArray)obj;
					for (int i = 0; i < kidsArray.getLength(); i++) {
						Object ref = kidsArray.getNF(i);
						if (ref instanceof PDFRef) {
							Object rd = kidsArray.get(i);
							if (rd instanceof PDFDict) {
								obj = ((PDFDict)rd).lookup("/Subtype");
								if ((obj != null) && (obj instanceof String) && (((String)obj).equals("/Widget"))) {
									rw = form.lookupWidget((PDFRef) ref);
									if ((rw != null) && ! rw.isConnected()) {
										kids.put(rw.widget().getRef().toString(), new FieldOrWidget(rw.widget()));
										rw.widget().setField(this);
										rw.setConnected(true);
									}
								}
							}
						}
					}
				}
			}
			// This branch always returns false, even when widgets were attached. Only the merged
			// case returns true, and the results of the recursive calls are not used.
			ok = false;
		}
		else {
			kids.put(this.ref.toString(), new FieldOrWidget(rw.widget()));
			rw.widget().setField(this);
			rw.setConnected(true);
		}
		return ok;
	}
	
	String decodeFieldName(String buf)
	{
		StringBuffer value = new StringBuffer();
		
		if (buf.startsWith("\u00fe\u00ff")) {
			for (int i = 2; i < buf.length() - 1; i += 2) {
				char hi = (char) (buf.charAt(i) & 0xff);
				char lo = (char) (buf.charAt(i + 1) & 0xff);
				value.append((char)(lo | (hi << 8)));
			}
		}
		else {
			for (int i = 0; i < buf.length(); i++)
				value.append((char) PDFDocEncoding.enc[buf.charAt(i) & 0xff]);
		}
		return value.toString();
	}
	
	
	String[] parseOptArray(PDFArray optArray)
	{
		return optArrayToStrings(optArray);
	}
	
	/**
	 * The result is parallel to /Opt. Entries given as [export display] arrays take element 0 as
	 * the export value, and plain entries leave null at that index.
	 */
	String[] parseOptExport(PDFArray optArray)
	{
		String[] export = null;
		if ((optArray != null) && (optArray.getLength() != 0)) {
			export = new String[optArray.getLength()];
			for (int i = 0; i < optArray.getLength(); i++) {
				Object obj = optArray.get(i);
				if (obj instanceof PDFArray) {
					export[i] = ((PDFString)((PDFArray)obj).get(0)).getString();
				}
			}
		}
		return export;
	}	
	String[] optArrayToStrings(PDFArray optArray)
	{
		String[] strArray = null;
		if ((optArray != null) && (optArray.getLength() != 0)) {
			strArray = new String[optArray.getLength()];
			for (int i = 0; i < optArray.getLength(); i++) {
				strArray[i] = ((PDFString)optArray.get(i)).getString();
			}
		}
		return strArray;
	}
	
	/**
	 * Matches by prefix on the /FT name, so "/Btn" gives TYPE_BUTTON. Unknown names give
	 * TYPE_UNINITIALIZED.
	 */
	private static int parseFieldType(String s)
	{
		if (s.startsWith("/Btn"))
			return TYPE_BUTTON;
		if (s.startsWith("/Tx"))
			return TYPE_TEXT;
		if (s.startsWith("/Ch"))
			return TYPE_CHOICE;
		if (s.startsWith("/Sig"))
			return TYPE_SIGNATURE;
		return TYPE_UNINITIALIZED;
	}
	
	
	Iterable<PdfField> ancestors()
	{
		return new AncestorIterator(this);
	}

	/**
	 * Walks from the start field through getParent() until null, with the start field first. It is
	 * its own Iterable, so each ancestors() call gives a new, single-use walk.
	 */
	public class AncestorIterator implements Iterable<PdfField>, Iterator<PdfField>
	{
		private PdfField _next;
		
		public AncestorIterator(PdfField start)
		{
			_next = start;
		}
		public boolean hasNext() {
			return _next != null;
		}

		public PdfField next() {
			PdfField n = _next;
			_next = n.getParent();
			return n;
		}

		public void remove() {
			// We don't support removal
		}

		public Iterator<PdfField> iterator() {
			return this;
		}

	}

	/**
	 * Collects the whole subtree into a list when constructed, so later changes to the tree do not
	 * affect an iteration already in progress.
	 */
	public static class DepthFirstIterator implements Iterable<PdfField>, Iterator<PdfField>
	{
		public interface FieldFilter
		{
			public boolean accept(PdfField field);
		}

		private List<PdfField> _list;
		private Iterator<PdfField> _iter;
		private FieldFilter _filter;
		
		public DepthFirstIterator(PdfField field, FieldFilter filter)
		{
			_list = new ArrayList<PdfField>();
			_filter = filter;
			depthFirst(field, _list);
			_iter = _list.iterator();
		}
		
		public boolean hasNext() {
			return _iter.hasNext();
		}

		public PdfField next() {
			return _iter.next();
		}

		public void remove() {
			// We don't support removal
		}

		public Iterator<PdfField> iterator() {
			return this;
		}

		/**
		 * The filter only decides which fields are listed. Children of a rejected field are still
		 * visited, and widget kids are never listed.
		 */
		private void depthFirst(PdfField field, List<PdfField> list)
		{
			// Pre-order: the field itself (if accepted), then its sub-fields
			if ((_filter == null) || ((_filter != null) && _filter.accept(field)))
				list.add(field);
			for (FieldOrWidget kid : field.kids()) {
				if (kid.isField()) {
					depthFirst(kid.getField(), list);
				}
			}
		}

	}

	/**
	 * Holds either a child field or a widget annotation. Any other object leaves both null, so
	 * isField and isWidget both return false.
	 */
	public class FieldOrWidget
	{
		private PdfField field;
		private PdfWidgetAnnot widget;

		
		public FieldOrWidget(Object obj)
		{
			if (obj instanceof PdfField) {
				this.field = (PdfField) obj;
			}
			else if (obj instanceof PdfWidgetAnnot) {
				this.widget = (PdfWidgetAnnot) obj;
			}
		}
		
		public boolean isField()
		{
			return (field != null);
		}
		
		public boolean isWidget()
		{
			return (widget != null);
		}
		
		public PdfField getField()
		{
			return field;
		}
		
		public PdfWidgetAnnot getWidget()
		{
			return widget;
		}
	}

	/**
	 * Holds at most one of a string, a string array or a name at a time, because each setter calls
	 * clearValue first. The dirty flag records changes since parsing.
	 */
	public class FieldValue 
	{
		private String strValue;
		private String[] strArray;
		private ParseName apName;
		private boolean dirty;
			
		protected FieldValue(String value)
		{
			if (value != null)
				strValue = new String(value);
			dirty = false;
		}
		protected FieldValue(String[] value)
		{
			if (value != null) {
				// The constructor copies the array. setArray, however, stores the caller's array
				// directly.
				strArray = new String[value.length];
				System.arraycopy(value, 0, strArray, 0, value.length);
			}
			dirty = false;
		}
		protected FieldValue(ParseName value)
		{
			apName = value;
			dirty = false;
		}
		
		public boolean isDirty()
		{
			return dirty;
		}
		public void setDirty(boolean d)
		{
			dirty = d;
		}
		
		public boolean isString()
		{
			return (strValue != null);
		}
		
		public boolean isArray()
		{
			return (strArray != null);
		}
		
		public boolean isName()
		{
			return (apName != null);
		}
		
		public String getString()
		{
			return strValue;
		}
		public String[] getArray()
		{
			return strArray;
		}
		
		public ParseName getName()
		{
			return apName;
		}
		
		public void setString(String value)
		{
			// Marked dirty when the previous value was not a string, or when the text changes.
			if (strValue == null) {
				dirty = true;
			}
			else if ((strValue != null) && (! strValue.equals(value))) {
				dirty = true;
			}
			clearValue();
			strValue = value;
		}
		
		public void setArray(String[] value)
		{
			String[] oldSet = null;
			if (strArray != null) {
				int cnt = strArray.length;
				oldSet = new String[cnt];
				System.arraycopy(strArray, 0, oldSet, 0, cnt);
			}
			clearValue();
			strArray = value;
			if (oldSet != null) {
				// Compares old and new element by element; positions where the old entry is null
				// are skipped. A change in length, or replacing an array with null, is always
				// dirty.
				if ((strArray != null) && (oldSet.length == strArray.length)) {
					for (int i = 0; i < oldSet.length; i++) {
						if (oldSet[i] == null)
							continue;
						if (! oldSet[i].equals(strArray[i])) {
							dirty = true;
							break;
						}
					}
				}
				else {
					dirty = true;
				}
			}
			else if (value != null) {
				dirty = true;
			}
		}
		
		
		public void setName(ParseName value)
		{
			ParseName oldValue = apName;
			clearValue();
			apName = value;
			
			// Dirty when the previous value was not a name, or when the name differs.
			if (oldValue == null)
				dirty = true;
			else if ((oldValue != null) && (! oldValue.equals(apName)))
				dirty = true;
		}
		
		public void setName(String value)
		{
			this.setName(new ParseName(value));
		}
		
		/**
		 * String values and array elements go through the encryption context when one is supplied.
		 * Names are always written unencrypted.
		 */
		public void writePdf(DataOutput os, EncryptionContext ectx)
			throws IOException
		{
			if (isString()) {
				if (ectx != null) {
					ectx.writePdfString(strValue, os);
				}
				else {
					os.writeBytes(PdfUtils.encodeText(strValue, null, false));
				}
			}
			else if (isName()) {
				apName.writePdf(os, null);
			}
			else if (isArray()) {
				// Empty arrays go to the last branch and are written as "[]" in both cases.
				if ((ectx != null) && (strArray.length > 0)) {
					os.writeBytes("[");
					for (int i = 0; i < strArray.length; i++) {
						if (i > 0)
							os.writeBytes(" ");
						ectx.writePdfString(strArray[i], os);
					}
					os.writeBytes("]");
				}
				else if (strArray.length > 0) {
					String[] encoded = new String[strArray.length];
					for (int i = 0; i < strArray.length; i++)
						encoded[i] = PdfUtils.encodeText(strArray[i], null, false);
					os.writeBytes(PdfUtils.Separator.wrap("[", "]", encoded, " "));
				}
				else
					os.writeBytes("[]");
			}
		}
		
		/**
		 * For an unmerged radio button whose name holds an integer n, n + 1 is written.
		 * Other names map to "0" for /Off and "1" for anything else. Array values append one
		 * <value> child per element and keep any existing children.
		 */
		public void updateXfaNode(Document xml, Node xfa, PdfField field)
		{
			if (isString()) {
				xfa.setTextContent(getString());
			}
			else if (isName()) {
				ParseName name = getName();
				if (field.isRadioButton() && ! field.isMerged() && name.getString().matches("[0-9]+")) {
					// Special encoding for specific radio buttons
					int val = Integer.parseInt(name.getString());
					xfa.setTextContent(Integer.toString(val + 1));
				}
				else if (name.equals("/Off")) {
					xfa.setTextContent("0");
				}
				else {
					xfa.setTextContent("1");
				}
			}
			else if (isArray()) {
				// Existing children are not removed, so calling this twice adds the elements
				// twice.
				if (getArray().length > 0) {
					for (String s : getArray()) {
						Element value = xml.createElement("value");
						value.setTextContent(s);
						xfa.appendChild(value);
					}
				}
			}
		}

		public void updateXfaAttribute(Document xml, Element xfa, String name, PdfField field)
		{
			if (isString()) {
				xfa.setAttribute(name, getString());
			}
			else if (isName()) {
				xfa.setAttribute(name, getName().getString());
			}
			else if (isArray()) {
				// Elements are joined with spaces; for an empty array the attribute is left as it
				// was.
				if (getArray().length > 0)
					xfa.setAttribute(name, PdfUtils.Separator.wrap("", "", getArray(), " "));
			}
		}
		
		private void clearValue()
		{
			strValue = null;
			strArray = null;
			apName = null;
		}
		

	}

	/**
	 * Raw values read during parsing (/FT name, /Parent reference, /Kids array) that
	 * writeFieldDictionary writes back without change.
	 */
	class Passthru 
	{
		PDFRef parentRef;
		PDFArray kidArray;
		String parsedFieldType;

		Passthru()
		{
		}
	}

	public static class RequiredUnfilledIterator extends DepthFirstIterator
	{
		public RequiredUnfilledIterator(PdfField field, final FieldFilter filter)
		{

			super(field, new FieldFilter()
						{
							public boolean accept(PdfField field) 
							{
								// Selects fields marked required, with the flag possibly
								// inherited, whose effective value is null even after falling back
								// to /DV. The caller's filter, if any, must also accept the field.
								return ((field.isRequired() && (field.getValue() == null)) 
										&& ((filter == null) || filter.accept(field)));
							}					
						});
		}
	}
}
