/*
 * Represents one worksheet cell as a raw text value and a type code, plus a style index into a
 * shared format table and optional formula, inline-string and shared-string links. loadFrom fills
 * a cell from a parsed element's attributes and infers its type. The text setters and a(double)
 * all go through setValueDetectingType, which picks a type from the text and the cell's number
 * format; setValue then stores the text for that type and creates formula objects and hyperlinks
 * as needed. The static workbook is shared by every cell and serves shared strings, styles,
 * formula parsing and hyperlink relationships, so setWorkbook must be called before cells are
 * loaded or edited. Hyperlinks are kept in a global registry and are found again by matching this
 * cell's row, column and sheet id.
 */
package org.apache.poi.xssf.usermodel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hssf.record.formula.Ptg;
import org.apache.poi.hssf.usermodel.FormulaRecalculator;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.j;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.util.CellFormats;
import org.apache.poi.ssf.util.UrlValidator;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.util.XmlText;
import org.apache.poi.xssf.model.XPOISheetID;

/**
 * Cell of an XLSX worksheet.
 */
public final class XPOICell implements b_2{

    /**
     * Static, so one workbook serves every cell, and setWorkbook replaces it for all of them.
     * loadFrom, resolveSharedString, expandSheetReferences and f(String) call methods on it
     * without a null check. The copy constructor and the hyperlink code skip their workbook steps
     * when it is null.
     */
    private static transient WorkbookDocument workbook;

    /** Formatter used to render cell values as text */
    private static HSSFDataFormatter dataFormatter = new HSSFDataFormatter();

    /** A flag for specifying the type of underlying value this cell contains */
    private int cellType;

    /** style index */
    private int styleIndex;
    
    /** This cell's row */
    private XPOIRow row;

    /** This cell's value */
    private String value;
    
    /** 1-based column index of this cell */
    private int column;

    /**
     * Formula of the cell, or null. loadFrom turns the cell into a formula cell when this is set
     * and t is absent or "n". setValue creates it the first time formula input arrives, and m()
     * and getFormulaString read their text from it.
     */
    private XPOICellFormula formula;
    /**
     * Inline rich text. q() and getStringData prefer it over the shared string item. When it is
     * set, setValue writes string input into it as well as into value.
     */
    private XPOIInlineString inlineString;
    
    /**
     * Set to true only in loadFrom, for t="s". Nothing in this class sets it back to false.
     */
    private boolean sharedString;
    
    /**
     * Integer parsed from value in loadFrom for "s" and "inlineStr" cells. It keeps its previous
     * value when value is not an integer.
     */
    private int sharedIndex;

    /** Index of the shared string item, -1 when the cell holds its own text */
    private int stringItemIndex;
    
    /** If this cell contains an error, this refers to its code */
    private int errorCode;
    
    /** Parsed tokens of the formula */
    private Ptg[] formulaTokens;
    /**
     * Created lazily from the static workbook, in loadFrom or parseFormula. It is then reused for
     * every parse of this cell's formula and when setValue turns the tokens back into text.
     */
    private EvaluationWorkbook formulaWorkbook;
    
    /**
     * Builds a blank cell in column col, which is 1-based as the column field states, and inherits
     * the row's style index. The row's last cell number grows when col lies past it, and the sheet
     * is updated the same way for the column and for rw. The cell is handed to the row last, once
     * it is fully initialised. row must not be null, because its style index is read before any
     * check.
     */
    public XPOICell(XPOIRow row, int rw, int col) {
        setRow(row);
        this.cellType = CELL_TYPE_BLANK;
        this.value = "";
        styleIndex = row.getStyleIndex();
        this.column = col;

        if(formula != null){
            formula.setX(rw);
            formula.setY(column);
        }
        
        // set cached values for row, cell and worksheet dimension
        XPOISheet sheet = (XPOISheet) row.getParent();
        
        // set the dimensions of the row
        if (column > row.getLastCellNum()) {
            // Stores one past the new column. For example, col 5 beyond a last cell number of 3
            // makes it 6.
            row.setLastCellNum((short)col + 1);
        }

        // set the dimensions of the sheet
        if (sheet != null && column > sheet.x()) {
            // sheet is null when the row has no XPOISheet parent. Both sheet updates are then
            // skipped, while the row update above still runs.
            sheet.f((short)col + 1);
        }

        if (sheet != null && rw > sheet.f()) {
            sheet.g((short)rw + 1);
        }
        
        this.row.c(this);
    }
    
    /**
     * Used by cells that loadFrom fills afterwards. Only the row is set, so value stays null and
     * the other fields keep their Java defaults until then.
     */
    public XPOICell(XPOIStubObject duiDOMObject){
        setRow(duiDOMObject);
    }

    /**
     * The argument must be an XPOIRow or null. Any other object fails the cast with a
     * ClassCastException.
     */
    public void setRow(XPOIStubObject row1){
        this.row = (XPOIRow)row1;
        
    }
    
    /**
     * Creates a cell at (rw, col) in row2 and copies another cell's style and content into it.
     * When a workbook is set, the source style is cloned and added to the format container, so the
     * copy owns its own style index. Content goes through a(String), so its type is detected
     * again. A null source gives a blank cell with the row's style.
     */
    public XPOICell(XPOICell cell, XPOIRow row2, int rw, int col) {
        this(row2, rw, col);
        
        if(cell != null && workbook != null){
            CellStyle style = (CellStyle) workbook.createCellStyle((d) XPOICellFormatsContainer.getFormat(cell.styleIndex));
            XPOICellFormatsContainer.getInstance().addFormat(style);
            styleIndex = style.y();
        }

        String value = "";
        
        if(cell != null)
            value = cell.q();

        // formula cells are copied with a leading =
        if (cell != null && cell.cellType == CELL_TYPE_FORMULA) {

            String formulaStr;

            // For example, formula text SUM(A1:A3) becomes "=SUM(A1:A3)". a(String) then sees the
            // leading = and makes the copy a formula cell, which parses the formula again.
            String formulaText = String.valueOf(cell.m());

            if (formulaText.length() != 0) {
                formulaStr = "=".concat(formulaText);
            } else {
                formulaStr = new String("=");
            }
            a(formulaStr);
        } else {

            // formulas have not to be delocalized
            value = ValueFormatter.delocalizeDecimalSeparator(value);
            a(value);
        }

    }

    /**
     * Set workbook
     * @param wd
     */
    public static void setWorkbook(WorkbookDocument wd) {
        // Static: replaces the workbook for all cells at once.
        workbook = wd;
    }
    
    /**
     * Fills the cell from a parsed element. It reads the attributes text (XML-unescaped into
     * value), r (the reference, which gives the column), s (the style index) and t (the type). The
     * formula and the inline string are read here, so they count only if setFormula and
     * setInlineString were called first. An unknown t is logged and throws a RuntimeException. At
     * the end the cell is passed to its row only when it has a formula, a positive style, or a
     * style with a border, fill, font or text.
     */
    public void loadFrom(final XPOIStubObject duiDOMObject){
        
        // Created once per cell and reused by parseFormula.
        if(formulaWorkbook == null)
            formulaWorkbook = EvaluationWorkbook.forWorkbook(workbook);
        
        String it = duiDOMObject.getAttribute("text");

        if(it != null)
            value = XmlText.unescape(it);

        // An A1-style reference such as "C7". Only its column is taken here; the formula further
        // down takes both its column and its row from it.
        String reference = duiDOMObject.getAttribute("r");

        if(reference != null)
            column = ValueFormatter.columnNameToIndex(reference);

        it = duiDOMObject.getAttribute("s");

        // A non-numeric s throws a NumberFormatException out of loadFrom.
        if(it != null)
            styleIndex = Integer.parseInt(it);
        
        it = duiDOMObject.getAttribute("t");

        // Without t, the type is inferred. Inline text is checked before the value: numeric text
        // gives numeric, empty text gives blank, and anything else gives string. With neither text
        // present, a formula gives numeric, which the check below turns into formula; otherwise
        // the cell is blank.
        if(it == null){

            if(inlineString != null && inlineString.getFullText() != null){
                String data = inlineString.getFullText();
                    if(ValueFormatter.isNumeric(data))
                        cellType = CELL_TYPE_NUMERIC;
                    else if("".equals(data))
                        cellType = CELL_TYPE_BLANK;
                    else
                        cellType = CELL_TYPE_STRING;
            }else if(value != null) {
                if(ValueFormatter.isNumeric(value))
                    cellType = CELL_TYPE_NUMERIC;
                else if("".equals(value))
                    cellType = CELL_TYPE_BLANK;
                else
                    cellType = CELL_TYPE_STRING;
            }else if(formula != null){
                cellType = CELL_TYPE_NUMERIC;
            }else{
                cellType = CELL_TYPE_BLANK;
            }
        } else if (it.equals("b"))
            cellType = CELL_TYPE_BOOLEAN;
        else if (it.equals("e"))
            cellType = CELL_TYPE_ERROR;
        else if (it.equals("inlineStr"))
            cellType = CELL_TYPE_STRING;
        else if (it.equals("n"))
            cellType = CELL_TYPE_NUMERIC;
        else if (it.equals("s")){
            // value then holds an index into the shared string table, which is resolved a few
            // lines below.
            sharedString = true;
            cellType = CELL_TYPE_STRING;
        }
        else if (it.equals("str")){
            // Per the spreadsheet XML standard, "str" marks a formula whose result is a string.
            cellType = CELL_TYPE_FORMULA;
        }else{
            // Any other t value is logged and then stops loading.
            Logger2.error("XPOICell.setCellType() = I have no idea what type that is!");
            throw new RuntimeException("I have no idea what type that is!");
        }
        
        // With no "t" or the default "n", a formula always makes the cell a formula cell, whatever
        // the value looked like.
        if((it == null || it.equals("n")) && formula != null){
            cellType = CELL_TYPE_FORMULA;
        }
        
        // When value equals an entry of this list, errorCode is set from m.a(value). cellType is
        // not changed here.
        ArrayList<String> errorStrings = org.apache.poi.hssf.usermodel.m.a();
        if(value != null)
            for ( int i = 0; i < errorStrings.size(); i++) {
                String errorString = errorStrings.get(i);
                if (value.equals(errorString)) {
                    errorCode = org.apache.poi.hssf.usermodel.m.a(value);
                }
            }
        // For shared and inline types, value is tried as an integer. For example, "12" sets
        // sharedIndex to 12 and looks up stringItemIndex in the workbook. Non-numeric text, such
        // as an inline cell's own text, is skipped silently.
        if("inlineStr".equals(it) || "s".equals(it)){
            String value1 = value;
            try {
                if (value1 != null) {
                    sharedIndex = Integer.parseInt(value1);
                    stringItemIndex = workbook.getStringItemIndex(sharedIndex);
                }
            } catch (NumberFormatException e) {
                // OK was not a number
            }
        }

        // The formula takes its column from columnNameToIndex and its row from rowNameToIndex of
        // the same r reference.
        if(formula != null){
            
            formula.setY(ValueFormatter.columnNameToIndex(reference));
            formula.setX(ValueFormatter.rowNameToIndex(reference));
        }

        if (formula != null) {
            // Volatile formulas, and formulas saved without a cached value, are queued for
            // recalculation before their tokens are parsed.
            if (value == null || value.length() == 0
                    || FormulaRecalculator.getInstance().isVolatileFormula(m())) {
                FormulaRecalculator.getInstance();
                FormulaRecalculator.getInstance().addPendingCell(this);
            }
            // Runs after queuing. A parse failure therefore leaves the cell queued and its
            // previous tokens in place.
            parseFormula();
        }
        
        // The null check below allows getFormat to return null for this index.
        CellStyle cellStyle = XPOICellFormatsContainer.getFormat(styleIndex);
        
        // The cell is added to its row only when it has a formula, a style index above 0, a border,
        // fill or font, or non-empty text.
        if(formula != null || styleIndex > 0 || (cellStyle != null && (cellStyle.getBorderId() != 0 || cellStyle.getFillId() != 0 || cellStyle.getFontId() != 0 || !q().equals("")))) {
        	row.c(this);
        }
    }

    /**
     * Parses the text from m() into formulaTokens with formulaWorkbook. Returns true only when
     * parsing finished without throwing. Any Throwable is swallowed and leaves formulaTokens
     * unchanged, so callers must use the return value to detect a failed parse, as setValue does.
     */
    private boolean parseFormula() {
        
        boolean error = false;
        
        try {
            if(formulaWorkbook == null)
                formulaWorkbook = EvaluationWorkbook.forWorkbook(workbook);
                
            formulaTokens = FormulaParser.parse(m(), formulaWorkbook, 0);
            error = true;

        } catch (Throwable error1) {
        }   
        
        return error;
    }

    /**
     * Resolves the shared string table index of this cell from its stored value.
     */
    public void resolveSharedString(){
        
        //resolve references to workbook string table

        if(stringItemIndex == -1){
            // Only string and blank cells are resolved, and only while stringItemIndex is -1,
            // which is what setValue leaves after storing plain text. value must then be an
            // integer index; otherwise Integer.parseInt throws a NumberFormatException to the
            // caller.
            if(cellType == CELL_TYPE_STRING || cellType == CELL_TYPE_BLANK){

                String it = value;

                if(it != null){
                    int id = Integer.parseInt(it);
                    
                    stringItemIndex = workbook.getStringItemIndex(id);
                }
            }
        }
    }
    
    /**
     * Getter for style
     */
    public int getStyleIndex(){
        return styleIndex;
    }
    
    /**
     * Setter for style
     * @param styleIndex - the style index
     */
    @Override
    public void b(int styleIndex){
        // Only the index changes. Unlike c(int), this leaves the rich-text runs of the cell's
        // string intact.
        this.styleIndex = styleIndex;
    }

    /**
     * Get cell type
     */
    @Override
    public int h(){
        return cellType;
    }
    
    /**
     * Infers the cell type from the stored value.
     */
    @Override
    public int z(){
        
        // Infers a type from value alone and ignores cellType, except that numeric text in a
        // boolean cell stays boolean. The order matters: the numeric test comes first, so "1" is
        // numeric unless the cell is boolean. Then comes the m.a lookup for error, then TRUE or
        // FALSE in any case for boolean, and anything else is a string.
        if(value == null)
            return CELL_TYPE_BLANK;
        
        if(ValueFormatter.isNumeric(value))
            if(cellType == CELL_TYPE_BOOLEAN)
                return CELL_TYPE_BOOLEAN;
            else
                return CELL_TYPE_NUMERIC;
        
        if(org.apache.poi.hssf.usermodel.m.a(value) != -1)
            return CELL_TYPE_ERROR;
        
        if(value.equalsIgnoreCase("TRUE") || value.equalsIgnoreCase("FALSE"))
            return CELL_TYPE_BOOLEAN;

        return CELL_TYPE_STRING;
    }

    /**
     * Get ths numeric value for this cell as a double.
     * @return Returns the numeric value as double
     * @exception IllegalStateException
     *            If the cell is an error cell or a formula cell without a value.
     */
    @Override
    public double o(){

        // Blank and string cells read as 0 instead of throwing. Numeric and formula values go
        // through parseNumber; an empty numeric value gives 0, while an empty formula value
        // throws. Boolean cells give 1 or 0 from isError(), which returns the boolean value. Error
        // cells and unknown types throw.
        double retValue = 0;
        
        switch(cellType){

            case CELL_TYPE_BLANK: case CELL_TYPE_STRING: return retValue;
            case CELL_TYPE_NUMERIC:
                if (value != null && !value.equals("")){
                    return parseNumber(value);
                }
                return retValue;
            case CELL_TYPE_BOOLEAN:
                if (value != null && !value.equals("")){
                    return isError() ? 1 : 0;
                }
                return retValue;
            case CELL_TYPE_FORMULA:
                if (value != null && !value.equals("")){
                    return parseNumber(value);
                }
                else{
                    throw new IllegalStateException("Cannot get a NumericCellValue");
                }
            case CELL_TYPE_ERROR:
            default:
            throw new IllegalStateException("Cannot get a NumericCellValue from a cell with type "
                    + cellType);
        }
    }

    /**
     * Text in parentheses is read as negative. "(12)" becomes "-12)", and DecimalFormat.parse
     * stops at the trailing ")" to give -12. Text without an uppercase E is parsed with English
     * grouping, so "1,234.5" gives 1234.5. Text with an E goes to Double.parseDouble, so "1.5E3"
     * gives 1500. A ParseException becomes a NumberFormatException, and the result is rounded by
     * roundToPrecision. An empty string fails on charAt(0), which is why o() checks for empty
     * first.
     */
    private static double parseNumber(String value) {
        
        if(value.charAt(0) == '(' && value.charAt(value.length() - 1) == ')')
            value = "-"+value.substring(1, value.length());
        
        Number num;
        try {
            num = value.indexOf("E") == -1 ? DecimalFormat.getNumberInstance(Locale.ENGLISH).parse(value)
                    : Double.valueOf(Double.parseDouble(value));
        } catch (ParseException e) {
            throw new NumberFormatException("For input string: " + value);
        }
        
        double retValue = ValueFormatter.roundToPrecision(num);
        
        return retValue;
    }

    /**
     * Returns the formula string of the cell, or its raw value if it has no formula.
     * @return Value of the cell as a string
     */
    @Override
    public String m(){
        
        // With a formula, returns the formula text resolved for this sheet's position in the
        // workbook, and bracketed references are then expanded by expandSheetReferences. Without a
        // formula it returns the raw value, so parseFormula and b(String, String) see plain text
        // for cells that have no formula.
        String returnValue = null;
        if(formula != null){

            int index = getSheet().getWorkbook().indexOfSheet(getSheet());

            returnValue = formula.resolveSharedFormula(index);
            if(XPOICellFormula.containsBrackets(returnValue))
                returnValue = expandSheetReferences(returnValue);
        } else {
            returnValue = value;
        }
        
        return returnValue;
    }
    
    /**
     * @return Stringformula of cell
     */
    public String getFormulaString(){
        
        // Like m() but without bracket expansion. It falls back to value, with an info log, when
        // the formula resolves to null.
        String st = null;
        if(formula != null){
            
            int Width = c();
            int YidthList  = column;

            int index = getSheet().getWorkbook().indexOfSheet(getSheet());

            st = formula.resolveSharedFormula(index);
            if(st == null){
                Logger2.info("!.!.! stringFormula is null");
                st = value;
            }
        } else {
            st = value;
        }
        return st;
    }

    /**
     * Replaces each bracketed number [n] with the workbook's base directory followed by shared
     * string n in brackets. For example, with shared string 3 being Book2.xlsx and base directory
     * dir/, "[3]Sheet1!A1" becomes "dir/[Book2.xlsx]Sheet1!A1". replaceAll changes every
     * occurrence of the same number at once. quoteReplacement keeps any $ or \ in the name
     * literal.
     */
    private static String expandSheetReferences(String expression){
        
        final String xslSharedString = "\\[[1-9]*\\]";

        Pattern pattern = Pattern.compile(xslSharedString);

        Matcher matcher =  pattern.matcher(expression);
        
        //Build our replacement string
        while(matcher.find()){
            
            // Strips the brackets, so "[3]" gives "3". An empty "[]" fails parseInt and is skipped
            // by the catch below.
            String match = matcher.group().substring(1, matcher.group().length() - 1);
            
            try{

                Integer i = Integer.parseInt(match);
                String name = workbook.getSharedString(i.intValue());
                
                name = workbook.getBaseDirectory() +"[" + name + "]";
                
                String idStr = String.valueOf(String.valueOf(i));
                String patternDir = new StringBuilder(idStr.length() + 4).append("\\[").append(idStr).append("\\]").toString();
                expression = expression.replaceAll(patternDir, Matcher.quoteReplacement(name));
            
            }catch(NumberFormatException n){

            }   
        }
        
        return expression;
    }
    
    public XPOICellFormula getFormula(){
        
        return formula;
    }
    
    /**
     * Returns the boolean value of this cell.
     */
    @Override
    public boolean isError(){
        
        // Returns the cell's boolean value: "1", or TRUE in any case, is true. A formula cell must
        // hold 1, 0, TRUE or FALSE, or this throws an IllegalStateException. A boolean cell treats
        // anything else, including null, as false. Blank cells give false, and other types throw.
        switch(cellType){

            case CELL_TYPE_FORMULA:
                if (value != null && (value.equals("1") || value.equalsIgnoreCase("TRUE")))
                    return true;

                if (value != null && (value.equals("0") || value.equalsIgnoreCase("FALSE")))
                    return false;

                throw new IllegalStateException("Cannot get a BooleanCellValue");
            case CELL_TYPE_BLANK:
                return false;
            case CELL_TYPE_BOOLEAN:
                if (value != null && (value.equals("1") || value.equalsIgnoreCase("TRUE")))
                    return true;
                return false;
            default:
                throw new IllegalStateException("Cannot get a BooleanCellValue");
        }
    }

    @Override
    public byte t(){
        // Narrows errorCode to a byte, so codes set through a(byte) come back unchanged.
        return (byte)errorCode;
    }
    
    @Override
    public Date p(){
        // Blank cells give null. Other cells convert o() as a serial date in the 1900 date system,
        // so string cells convert 0, and error cells throw from o().
        return (cellType == CELL_TYPE_BLANK) ? null :
                HSSFDateUtil.getJavaDate(o(), false);
    }

    /**
     * Returns the sheet interface for this cell.
     */
    @Override
    public o getSheet(){
        // Throws a ClassCastException if the row's parent is not an XPOISheet.
        return (XPOISheet)row.getParent();
    }

    @Override
    public short C(){
        return 0;
    }

    /**
     * Retrieve the SheetStyle object for this cell to provide
     * styling data.
     * @return SheetStyle for this cell
     */
    @Override
    public d D(){
        // Looks the style up again on every call, so a later c(int) or setFormat takes effect
        // immediately.
        return XPOICellFormatsContainer.getFormat(styleIndex);
    }
    
    /**
     * @return Get style index
     */
    @Override
    public int E(){
        return styleIndex;
    }
    
    @Override
    public String q(){
        
        // the default string value
        String retValue = "";
        
        // Builds display text by type. Numeric gives the raw stored value. String prefers the
        // inline string, then the shared string item, then value. Boolean maps exactly "1" or
        // "TRUE" to TRUE and anything else to FALSE, which is case-sensitive unlike isError.
        // Formula gives the XML-unescaped cached result, and error and blank give value. A null
        // value gives "" in every branch.
        switch(cellType){

            // numeric
            case CELL_TYPE_NUMERIC:
                retValue = (value != null) ? value : "";
                break;
            // string
            case CELL_TYPE_STRING:
                if(inlineString != null){
                    retValue = inlineString.getFullText();
                }else if(getSharedStringItem() != null){
                    XPOIStringItem siv = getSharedStringItem();
                    retValue = (siv != null) ? siv.getFullText() : "";
                }else{
                    retValue = (value != null) ? value : "";
                }
                break;
            // boolean
            case CELL_TYPE_BOOLEAN:
                if (value != null)
                    retValue = (value.equals("1") || value.equals("TRUE")) ? "TRUE" : "FALSE";
                break;
            // error
            case CELL_TYPE_ERROR:
                if (value != null) 
                    retValue = (value != null) ? value : "";
                break;
            // formula
            case CELL_TYPE_FORMULA:
                retValue = (value != null) ? XmlText.unescape(value)
                    : "";
                break;
            // blank
            case CELL_TYPE_BLANK:
                retValue = (value != null) ? value : "";
                break;
            default:

        }
        return retValue;
    }

    /**
     * get shared string item
     * @return shared string item of the cell
     */
    public XPOIStringItem getSharedStringItem(){

        // Returns null when stringItemIndex is -1. It also returns null when the lookup throws any
        // Exception, which covers a null workbook and a cached object that is not an
        // XPOIStringItem.
        XPOIStringItem retValue = null;

        if(stringItemIndex != -1){
            try{
                retValue = (XPOIStringItem)workbook.getCachedObject(stringItemIndex);
            }catch(Exception e){

            }
        }
        
        return retValue;
    }
    
    public XPOIInlineString getInlineString() {
        return inlineString;
    }

    /**
     * Returns whether this cell is blank
     * @return true if the cell has no (the NULL string) content
     */
    @Override
    public boolean w(){
        // Tests only the raw value. A shared-string cell, whose value holds its index, therefore
        // does not count as blank even when its text is empty.
        return value == null || value.length() == 0;
    }
    
    /**
     * Set the type of this cell
     */
    @Override
    public void a(int cellType){
        // Changes only the type code and does not convert value. Callers must store a matching
        // value, for example through setValue.
        this.cellType = cellType;
    }
    
    /**
     * Get the row of this cell.
     * @deprecated - Use getRowIndex().
     * @see #getRowIndex()
     */
    @Override
    @Deprecated
    public int c(){
        // Row number as the row reports it, or 1 when there is no row. d() derives the zero-based
        // index from the same number.
        return row != null ? row.getRowIndex() : 1;
    }

    @Override
    public int d(){
        // The row's index minus one, clamped at 0. For example, a row index of 1 gives 0, and so
        // does 0.
        int rowIndex = row != null ? row.getRowIndex() - 1 : 0;
        
        return rowIndex >= 0 ? rowIndex : 0;
    }
    
    /**
     * Get the column of this cell
     * @deprecated - Use getColumnIndex().
     * @see #getColumnIndex()
     */
    @Override
    @Deprecated
    public int e(){
        // The stored 1-based column. f() subtracts one from it.
        return column;
    }
    
    /**
     * Get the column of this cell.
     */
    @Override
    public int f(){
        // Zero-based column, so column 3 gives 2.
        return column - 1;
    }

    public void setColumn(int col) {
        // Unlike the constructor, this updates no row or sheet dimensions and no formula or
        // hyperlink position.
        this.column = col;
    }
    
    /**
     * Set the numeric value for this cell.
     * @param value
     */
    @Override
    public void a(double value){
        // Double.toString gives text such as "2.5" or "1.0E10". That text is then handled like
        // typed input, with hyperlink handling and type detection both on.
        setValueNoType(ValueFormatter.delocalizeDecimalSeparator(Double.toString(value)), true);
    }
    
    @Override
    public void a(String value){
        // Typed input: hyperlink handling and date detection are both on.
        setValueDetectingType(value, true, true);
    }
    
    @Override
    public void c(String value){
        // Hyperlink handling is on, but date parsing is skipped. Only the text-format, "=",
        // numeric and #ERROR rules decide the type.
        setValueDetectingType(value, true, false);
    }
    
    @Override
    public void b(String value){
        // Type detection, including dates, is on, but setValue leaves hyperlinks alone.
        setValueDetectingType(value, false, true);
    }
    
    private void setValueNoType(final String input, boolean setValue){
        // detectType is always true here, so this behaves exactly as a(String) when setValue is
        // true.
        setValueDetectingType(input, setValue, true);
    }
    
    /**
     * Chooses a type from the input and the cell's number format, then stores the value through
     * setValue. The setValue flag is passed on and only controls hyperlink handling there. Null
     * input is logged and ignored. The rules test value, which is trimmed and has its decimal
     * separator normalized, and valNoTrim, which is only trimmed. The final string branch stores
     * the original untrimmed input.
     */
    private void setValueDetectingType(final String input, boolean setValue, boolean detectType){
        // Set the cell data value
        String value;

        if(input == null){
            Logger2.error("HSSFCell.setCellValue: input argument equals null!");
            return;
        }
        
        value = ValueFormatter.normalizeDecimalSeparator(input).trim();
        
        final String valNoTrim = input.trim();
        
        // Makes this.value non-null before setValue runs, so the blank branch there always takes
        // the new value.
        if(this.value == null){
            this.value = "";
        }
 
        d format_ = XPOICellFormatsContainer.getFormat(styleIndex);

        // "General" is used when the style index has no format.
        String format = "General";

        if(format_ != null)
            format = format_.d();
        
        // When HSSFDateUtil.a(60, format) holds, CellFormats.parseValue turns the text into a
        // number. That number is stored as numeric and the method ends. A parse failure falls
        // through to the rules below.
        if(detectType && !value.equals("") && HSSFDateUtil.a(60, format)){
            try {
                double dateValue = CellFormats.parseValue(value, false);
                cellType = CELL_TYPE_NUMERIC;
                setValue(String.valueOf(dateValue), setValue);
                return;
            } catch (Exception t) {

            }
        }
        
        // A trailing % divides by 100. "50%" becomes "0.5", while "200%" gives an integral 2 and
        // is stored as "2". The number is parsed in the default locale, or with Double.parseDouble
        // when it contains an E. A ParseException is printed and the text is kept unchanged.
        if( value.endsWith("%")){
            try{
                String str_d = value.substring(0);
                str_d = str_d.substring(0, str_d.length() - 1);
                double fraction = ValueFormatter.roundToPrecision(str_d.indexOf("E") == -1
                        ? DecimalFormat.getNumberInstance(Locale.getDefault()).parse(str_d)
                        : Double.valueOf(Double.parseDouble(str_d))) / 100;
                if(fraction == Math.floor(fraction) && !Double.isInfinite(fraction)) {
                    value = Integer.toString( (int) fraction);
                } else {
                    value = Double.toString(fraction);
                }
                value = ValueFormatter.delocalizeDecimalSeparator(value);
            }catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        // The rules apply in order. A text ("@") format forces string unless the input starts with
        // "=". Then "=" followed by anything makes a formula, while a lone "=" falls through. Then
        // numeric text gives numeric, exactly "#ERROR" gives error, and anything else gives
        // string. For example, "=A1" is a formula even in an "@" cell, and "  abc " is stored with
        // its spaces.
        if(format.equals("@") && valNoTrim.length() > 0 && !valNoTrim.startsWith("=")){
            
            cellType = CELL_TYPE_STRING;
            
        }else if(valNoTrim != null && valNoTrim.startsWith("=") && !value.equals("=")){
            
            cellType = CELL_TYPE_FORMULA;
            
        }else if(ValueFormatter.isNumeric(value)){
            
            cellType = CELL_TYPE_NUMERIC;
        }else if(valNoTrim != null && valNoTrim.equals("#ERROR")){
            cellType = CELL_TYPE_ERROR;
        }else{
            
            cellType = CELL_TYPE_STRING;
            value = input;
        }
        
        setValue(value, setValue);        
    }
    
    /**
     * Sets the formula of this cell and parses it.
     * @param xpoiFormula
     */
    public void setFormula(XPOICellFormula xpoiFormula){
        // Parses the new formula at once, creating formulaWorkbook from the static workbook if
        // needed. A failed parse is ignored here.
        this.formula = xpoiFormula;
        parseFormula();
    }
    
    /**
     * Sets the inline string of this cell.
     * @param string
     */
    public void setInlineString(XPOIInlineString string){
        this.inlineString = string;
    }
    
    /**
     * Stores value according to the current cellType, so callers must set the type first. With
     * setValue true, an empty value clears the cell's existing hyperlink and restyles the font.
     * After that, createHyperlink makes a new link when the text is an e-mail address or a URL.
     */
    public void setValue(final String value, boolean setValue){
        
    	if (setValue) {
            if ((value == null || value.isEmpty())
                        && y() != null) {
                b(true);
            }
            createHyperlink(value);
        }
    	

        switch(cellType){

            case CELL_TYPE_NUMERIC:

                // Numeric text is stored with the decimal separator localized, which reverses the
                // delocalizing that callers apply.
                this.value = ValueFormatter.localizeDecimalSeparator(value);
                break;

            case CELL_TYPE_STRING:

                if(inlineString != null){
                    inlineString.setText(value);
                    this.value = value;
                }else{
                    
                    this.value = value;
                    // Plain text detaches the cell from its shared string item, so q() and
                    // getSharedStringItem no longer return the old shared text.
                    stringItemIndex = -1;
                }
                break;
                
            case CELL_TYPE_FORMULA:
                                
                // A formula object is created on first use. If the text contains NOW(, TODAY( or
                // RAND( in any case, setCalculateCell(true) is called on it. An existing formula
                // object keeps its setting.
                if (formula == null) {
                    formula = new XPOICellFormula(workbook, (XPOISheet) row.getParent());
                    if (value != null && (value.toLowerCase().contains("now(") || value.toLowerCase().contains("today(") || value.toLowerCase().contains("rand("))) {
                        formula.setCalculateCell(true);
                    }
                }
                    
                // The raw text, including its "=", is stored first so that parseFormula can read
                // it through m(). On success it is replaced by the text rebuilt from the tokens.
                // On failure, a(byte) turns the cell into an error cell.
                formula.setStringFormula(value);
                formula.setX(c());
                formula.setY(column);
                
                if (parseFormula()) {
                    String formulaText1 = android.support.v4.content.a.a(formulaWorkbook, formulaTokens);
                    formula.setStringFormula(formulaText1);
                }
                else {
                    a((byte)29);
                }

                break;
                
            case CELL_TYPE_BOOLEAN:

                if(value != null){
                    
                    // Only exactly "1" or "TRUE" count as true; any other text is stored as FALSE.
                    if(value.equals("1") || value.equals("TRUE"))
                        this.value = "TRUE";
                    else
                        this.value = "FALSE";
                }else{
                    this.value = "";
                }
                break;

            case CELL_TYPE_ERROR:
                if(value != null){
                    this.value = value;
                }else{
                    this.value = "";
                }break;
                
            case CELL_TYPE_BLANK:

                // When this.value is non-null, as setValueDetectingType guarantees, the new value
                // is stored; otherwise value is set to "".
                if(this.value != null)
                    this.value = value;
                else
                    this.value = "";
                break;
                
            default:

                // An unknown type clears the value.
                this.value = "";
        }
    }
    
    /**
     * Turns e-mail and URL text into a hyperlink. Mail links get a "mailto:" prefix when it is
     * missing. Any other text returns null and leaves the cell's existing link alone. A new link
     * covers just this cell and is tagged with the sheet id. It gets a new external relationship
     * on the sheet part when the workbook allows it, and is then added to the global registry.
     */
    private XPOIHyperLink createHyperlink(String value) {
        XPOIHyperLink hyperLink = (XPOIHyperLink) y();
        UrlValidator urlValidator = new UrlValidator();
        XPOIHyperLink oldHyperLink = urlValidator.isEmail(value) || urlValidator.isUrl(value) ? null : hyperLink;
        // link type 3: e-mail, 1: URL
        if (urlValidator.isEmail(value)) {
            if (!value.startsWith("mailto:")) {
                String value2 = String.valueOf(value);
                // An address without the prefix gets "mailto:" in front of it, for example.
                value = value2.length() != 0 ? "mailto:".concat(value2) : new String("mailto:");
            }
            hyperLink = new XPOIHyperLink(value, 3);
        } else if (urlValidator.isUrl(value)) {
            hyperLink = new XPOIHyperLink(value, 1);
        } else {
            hyperLink = null;
        }

        if (hyperLink != null) {

            if(row != null && row.getParent() != null && row.getParent() instanceof XPOISheet)
                hyperLink.setSheetId(((XPOISheet)row.getParent()).getSheetId().getId());
            
            // oldHyperLink is always null once a link was created, so every new link gets the link
            // style.
            if(oldHyperLink == null) {
                applyLinkStyle();
            }
            if (hyperLink != null) {
                String link = value;
                String address = value;
                address = (address.toLowerCase()).startsWith("www.") ? "http://".concat(String.valueOf(address)) : address;
                // The range is this single cell: the 1-based column and the row number as the row
                // reports it. These are the values y() compares against.
                hyperLink.setStartCol(column);
                hyperLink.setEndCol(column);
                int row_ = row.getRowIndex();
                hyperLink.setStartRow(row_);
                hyperLink.setEndRow(row_);
                hyperLink.b(link);
                hyperLink.setLink(address);
                
                if(row != null && row.getParent() != null && row.getParent() instanceof XPOISheet){
                    XPOISheetID sheetId = ((XPOISheet)row.getParent()).getSheetId();
                    
                    if(workbook != null && sheetId != null){
                        
                        try{
                            
                            final String hyperType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";
                            
                            // Adds an external hyperlink relationship to the sheet part and stores
                            // its id on the link. If that fails, it is logged and the
                            // link is still registered without an id.
                            final String rID = workbook.getRootPart().getPartById(sheetId.getId()).getRelationships()
                                    .addRelationship(hyperType, hyperLink.e(), true).getId();
                            hyperLink.setId(rID);
                            
                        }catch(RuntimeException e){
                            e.printStackTrace();
                        }
                    }
                }
                HyperlinkRegistry.getInstance().addHyperlink(hyperLink);
            }
        }
        return hyperLink;
    }

    /**
     * Clones the current style and the font from XPOIFontsContainer.a(0). It sets a colour on the
     * font copy, calls e(true) on it, and registers the result as a new style through setFormat.
     * Other cells that share the old style index keep it unchanged.
     */
    private void applyLinkStyle() {
        CellStyle cellStyle = new CellStyle((CellStyle) XPOICellFormatsContainer.getFormat(styleIndex));
        XPOIFontsContainer.c();
        XPOIFont cellFont = XPOIFontsContainer.a(0);
        cellFont = new XPOIFont(cellFont); // Do not modify shared font
        cellFont.a(new XPOIColor((short)255, (short)0, (short)0, (short) 255));
        cellFont.e(true);
        cellStyle.a((IFont) cellFont);
        setFormat(cellStyle); // registers the style under a new index
    }
    
    public String e(final int styleIndex){
        return ValueFormatter.toCellName(styleIndex, column);
    }
    
    /**
     * Set error code
     * @param errorCode
     */
    @Override
    public void a(byte errorCode){
        
        // Sets the type and the code together, and sets value to the text that m.a gives for the
        // code, so q() shows that text.
        this.cellType = CELL_TYPE_ERROR;
        this.errorCode = errorCode;
        
        value = org.apache.poi.hssf.usermodel.m.a(errorCode);
    }
    
    /**
     * @return the inline string of the cell, or else its shared string item
     */
    public XPOIRichTextContainer getStringData(){

        return inlineString != null ? inlineString : getSharedStringItem();
    }
    
    public int getRowOffset(){
        
        // Returns the row's style index, or 0 when there is no row.
        int e = 0;
        if(row != null && row instanceof XPOIRow)
            e = ((XPOIRow)row).getStyleIndex();
        
        return e;
    }

    private void setFormat(final d styleSheet){
        
        XPOICellFormatsContainer.getInstance();
        
        // The size is read before addFormat. For example, with 12 formats stored, the style added
        // below gets index 12.
        styleIndex = XPOICellFormatsContainer.size(); // index of the style added below
        
        XPOICellFormatsContainer.getInstance().addFormat((CellStyle)styleSheet);
    }

    @Override
    public void f(String value){
        
        // Sets a number format code. If an existing custom format has the same text, its id is
        // reused; otherwise the freshly allocated id is used. The current style is then cloned
        // with that id and the cell switches to the clone through c(int), which also clears the
        // rich-text runs.
        HashMap<Integer, String> customFormats = NumberFormats.getCustomFormats();
        int formatId = NumberFormats.allocateFormatId();
        String newId;
        
        Iterator<Map.Entry<Integer, String>> formatIter = customFormats.entrySet().iterator();
        
        while(formatIter.hasNext()){
            Map.Entry<Integer, String> entry = formatIter.next();
            
            newId = entry.getValue();
            
            if(newId.equals(value)){
                formatId = entry.getKey().intValue();
                break;
            }
        }

        CellStyle copy = XPOICellFormatsContainer.getFormat(styleIndex);
        d copyStyle = workbook.createCellStyle((d) copy);

        NumberFormats.addFormat(formatId, value);

        ((CellStyle)copyStyle).setNumFmtId(formatId);
        c(workbook.addCellStyle(copyStyle));
    }
    
    /**
     * Returns the cell value formatted by its number format, with the won sign
     * replaced by the fullwidth won sign.
     *
     * @return contents as a string.
     */
    @Override
    public String A(){
        String s = dataFormatter.c(this).replace("\u20a9", "\uffe6");
        return s;
    }
    
    /**
     * Return underlying HSSFDataFormatter
     */
    @Override
    public HSSFDataFormatter B(){
        // The formatter is static, so it is the same instance for every cell.
        return dataFormatter;
    }

    @Override
    public j y(){
        // Finds this cell's hyperlink in the global registry in two passes. The first pass looks
        // for a link on the same sheet whose c() and d() equal the column and whose a() and b()
        // equal the row number. The second accepts any link on the same sheet whose range contains
        // the cell. Returns null when neither pass finds a match.
        HyperlinkRegistry registry = HyperlinkRegistry.getInstance();

        Collection<j> hyperLinks = registry.getHyperlinks();

        b selectedRange;
        j currentHL = null;
        XPOISheet sheet = (XPOISheet) row.getParent();
        int nCurrentRow = row.getRowIndex();

        // find link with absolute reference
        for ( Iterator<j> currItr = hyperLinks.iterator(); currItr.hasNext();){
            currentHL = currItr.next();
            if(currentHL != null && 
                    currentHL.c() == column && 
                    currentHL.d() == column && 
                    currentHL.a() == nCurrentRow && 
                    currentHL.b() == nCurrentRow &&
                    ((XPOIHyperLink) currentHL).getSheetId() != null &&
                    ((XPOIHyperLink) currentHL).getSheetId().equals(sheet.getSheetId().getId())){
                return currentHL;
            }
        }
        // not found? try with relative reference
        for ( Iterator<j> currItr = hyperLinks.iterator(); currItr.hasNext();){
            currentHL = currItr.next();
            if (currentHL == null ||
                   ((XPOIHyperLink) currentHL).getSheetId() == null ||
                     sheet == null || sheet.getSheetId() == null ||
                    !((XPOIHyperLink) currentHL).getSheetId().equals(sheet.getSheetId().getId())) {
                // we can have links for different sheets
                continue;
            }
            // The range is built from the link's bounds and the sheet's position in the workbook.
            // The cell matches when selectedRange.a accepts the row and selectedRange.b accepts
            // the column.
            selectedRange = new b(currentHL.a(), currentHL.c(), currentHL.b(), currentHL.d(), sheet.getWorkbook().indexOfSheet(sheet));

            if(selectedRange.a(nCurrentRow) && selectedRange.b(column)){

                return currentHL;
            }
        }
        return null;
    }
    
    /**
     * Removes the hyperlink of this cell; if {@code wrapped} is set, the cell
     * is restyled with a copy of the default font.
     */
    @Override
    public void b(boolean wrapped){
        // Passes the current link, which may be null, to HyperlinkRegistry.removeDuplicates. With
        // the flag set, the style is cloned with a recoloured copy of font 0 and registered as a
        // new style. setValue calls this with true when a linked cell's value is emptied.
        j oldlink = y();
        HyperlinkRegistry.getInstance();
        HyperlinkRegistry.removeDuplicates(oldlink);
        if (wrapped) {
            CellStyle cellStyle = new CellStyle(
                ((CellStyle) XPOICellFormatsContainer.getFormat(styleIndex)));
            XPOIFontsContainer.c();
            XPOIFont cellFont = XPOIFontsContainer.a(0); // default font;
            cellFont = new XPOIFont(cellFont); // Do not modify shared font

            cellFont.a(new XPOIColor((short)255, (short)0, (short)0, (short)0));
            cellStyle.a((IFont) cellFont);
            setFormat(cellStyle);
        }
    }
    
    @Override
    public void a(String address, String link) {
          // Only a target that createHyperlink recognises as an e-mail or URL produces a link. The
          // given address is then passed to the link's b method.
          XPOIHyperLink hyperLink = createHyperlink(link);
          if(hyperLink != null) {
              hyperLink.b(address);
          }
       }
    
    
    @Override
    public void a(b_2 cellToCopyFrom, boolean needToCopy) {
        // With no source link, this cell's link is removed without restyling. Otherwise needToCopy
        // true reuses the source link object itself, and false builds a new one from the source's
        // e() and g(). The link is then moved onto this cell, given a relationship and registered,
        // and the cell gets the link style. The sheet id is assigned only after the relationship
        // has been added.
        if (cellToCopyFrom != null) {
            XPOIHyperLink dynamicHLcell;
            XPOIHyperLink link = (XPOIHyperLink)cellToCopyFrom.y();
            if (link == null) {
                b(false);
            } else {
                if (needToCopy) {
                    dynamicHLcell = link;
                } else {
                    dynamicHLcell = new XPOIHyperLink(link.e(), link.g());
                }
                // Row bounds use c(), the row number as the row reports it, the same as
                // createHyperlink.
                dynamicHLcell.setStartRow(c());
                dynamicHLcell.setEndRow(c());
                dynamicHLcell.setStartCol(column);
                dynamicHLcell.setEndCol(column);
                
                dynamicHLcell.b(link.f());
                dynamicHLcell.setLocation(link.getLocation());
                dynamicHLcell.setLink(link.e());
                if(row != null && row.getParent() != null && row.getParent() instanceof XPOISheet) {
                    XPOISheetID sheetId = ((XPOISheet)row.getParent()).getSheetId();
                    if (workbook != null && sheetId != null) {
                        try {
                            final String hyperType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";
                                            
                            dynamicHLcell.setId(workbook.getRootPart().getPartById(sheetId.getId()).getRelationships()
                                    .addRelationship(hyperType, dynamicHLcell.e(), true).getId());
                            dynamicHLcell.setSheetId(sheetId.getId());

                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }

                        }
                }    
                HyperlinkRegistry.getInstance().addHyperlink(dynamicHLcell);
                applyLinkStyle();
            }
        }
    }
     
    @Override
    public void c(int value){
        
        // Sets the style and clears the rich-text runs of the inline string, or of the shared
        // string item when there is no inline string. Inline text takes precedence, as it does in
        // q().
        styleIndex = value;
        XPOIStringItem it= getSharedStringItem();
          
        XPOIInlineString inlineString1 = inlineString;
        // this is used to reset any string style data to sync with the cell
        if (it != null || inlineString1 != null) {
            List<XPOIRichTextRun> runs = null;
            if( inlineString1 != null) {
                runs = inlineString1.getRichTextRuns();
            } else if (it != null) {
                runs = it.getRichTextRuns();
            }
            if( runs != null) {
                runs.clear();
            }
        }

    }

    /**
     * Replaces the sheet name oldSheet by newSheet in the formula of this cell.
     * @param oldSheet
     * @param newSheet
     */
    @Override
    public void b(String oldSheet, String newSheet){
        // Rewrites sheet names in the text from m(). The result is stored only when the cell has a
        // formula, so cells without one are unchanged. formulaTokens are not parsed again here.
        String updatedFormula = org.apache.poi.ss.util.c.a(oldSheet, newSheet, m());
        if (formula != null) {
            formula.setStringFormula(updatedFormula);
        }
    }

    /**
     * @return the sharedString
     */
    public boolean isSharedString() {
        return sharedString;
    }

    /**
     * @return the sharedIndex
     */
    public int getSharedIndex() {
        return sharedIndex;
    }

    /**
     * @return the formulaTokens
     */
    public Ptg[] getFormulaTokens() {
        // The getter and the setter both lock on this cell.
        synchronized(this) {
            return formulaTokens;
        }
    }

    /**
     * @param formulaTokens the formulaTokens to set
     */
    public void setFormulaTokens(Ptg[] formulaTokens) {
        synchronized(this) {
            this.formulaTokens = formulaTokens;
        }
    }
    
    public void clearFormulaTokens() {
        // Drops the parsed tokens. The formula text is kept, so parseFormula can rebuild the
        // tokens from m().
        this.formulaTokens = null;
    }
}
