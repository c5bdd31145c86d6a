package org.apache.poi.xssf.usermodel;

import java.util.HashMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hssf.record.SharedFormulaShifter;
import org.apache.poi.hssf.record.formula.Ptg;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ssf.util.ValueFormatter;
import com.qo.logger.Logger2;

/**
 * Formula of a cell (<f> element). Each flag with a matching ...Set field records whether the
 * attribute was present, so an absent flag can be told from an explicit false. A shared master is
 * stored in a static map. Other cells of its group look it up and shift its tokens by their offset
 * from the master.
 */
public final class XPOICellFormula
{

    // master formulas of shared groups, keyed by sheet index and shared group index
    private static HashMap<RefFilter<Integer, Integer>, XPOICellFormula> sharedFormulas = new HashMap<RefFilter<Integer, Integer>, XPOICellFormula>();

    // the formula text, delocalized
    private String stringFormula;

    // <f> attribute 'aca'
    private boolean alwaysCalculateArray;

    private boolean alwaysCalculateArraySet = false;

    // <f> attribute 'bx'
    private boolean dataTableBx;

    private boolean dataTableBxSet = false;

    // <f> attribute 'ca'
    private boolean calculateCell;

    private boolean calculateCellSet = false;

    // <f> attribute 'del1'
    private boolean del1;

    private boolean del1Set = false;

    // <f> attribute 'del2'
    private boolean del2;

    private boolean del2Set = false;

    // <f> attribute 'dt2D'
    private boolean dataTable2D;

    private boolean dataTable2DSet = false;

    // <f> attribute 'dtr'
    private boolean dataTableRow;

    private boolean dataTableRowSet = false;

    // <f> attribute 'r1'
    private String r1;

    // <f> attribute 'r2'
    private String r2;

    // the range of cells to which this formula applies
    private String rangeOfCells;

    // identifier for this group of shared formulas
    private String sharedGroupIndex;

    // <f> attribute 't'
    private String type;

    // The workbook
    private final WorkbookDocument workbook;

    // the index of the sheet this formula is placed
    private int sheetIndex;

    private boolean sharedFormulaSet = false;

    /**
     * resolveSharedFormula reads x as the row and y as the column.
     */
    private int x;

    private int y;

    /**
     * Creates a new XPOICellFormula
     */
    public XPOICellFormula(WorkbookDocument workbook, XPOISheet parent)
    {
        this.workbook = workbook;
        // Without a parent or workbook, sheetIndex keeps its default of 0.
        if (parent != null && workbook != null)
        {
            // determine the sheet index
            this.sheetIndex = workbook.indexOfSheet((org.apache.poi.ssf.o) parent);
        }
    }// XPOICellFormula()

    /**
     * Only attributes that are present overwrite fields. The text is delocalized as soon as it is
     * read. Shared masters are keyed by sheetIndex, so the constructor must have set it first.
     */
    public final void readAttributes(XPOIStubObject xPOIStubObject)
    {
        // <f> element has attributes and contents
        // note that the stringFormula is the contents
        // and the getters are for the attributes -> except getStringFormula()

        String value = xPOIStubObject.getAttributeValue("text");
        if (value != null)
        {
            this.stringFormula = value;
            normalizeText();
        }

        value = xPOIStubObject.getAttributeValue("aca");
        if (value != null)
        {
            this.alwaysCalculateArray = parseFlag(value);
            this.alwaysCalculateArraySet = true;
        }

        value = xPOIStubObject.getAttributeValue("t");
        if (value != null)
        {
            this.type = value;
        }

        value = xPOIStubObject.getAttributeValue("bx");
        if (value != null)
        {
            this.dataTableBx = parseFlag(value);
            this.dataTableBxSet = true;
        }

        value = xPOIStubObject.getAttributeValue("ca");
        if (value != null)
        {
            this.setCalculateCell(parseFlag(value));
            this.calculateCellSet = true;
        }

        value = xPOIStubObject.getAttributeValue("del1");
        if (value != null)
        {
            this.del1 = parseFlag(value);
            this.del1Set = true;
        }

        value = xPOIStubObject.getAttributeValue("del2");
        if (value != null)
        {
            this.del2 = parseFlag(value);
            this.del2Set = true;
        }

        value = xPOIStubObject.getAttributeValue("dt2D");
        if (value != null)
        {
            this.dataTable2D = parseFlag(value);
            this.dataTable2DSet = true;
        }

        value = xPOIStubObject.getAttributeValue("dtr");
        if (value != null)
        {
            this.dataTableRow = parseFlag(value);
            this.dataTableRowSet = true;
        }

        value = xPOIStubObject.getAttributeValue("r1");
        if (value != null)
        {
            this.r1 = value;
        }

        value = xPOIStubObject.getAttributeValue("r2");
        if (value != null)
        {
            this.r2 = value;
        }

        String rangeValue = xPOIStubObject.getAttributeValue("ref");
        if (rangeValue != null)
        {
            this.rangeOfCells = rangeValue;
        }

        value = xPOIStubObject.getAttributeValue("si");
        if (value != null)
        {
            this.sharedGroupIndex = value;
        }
        
        // Here value holds 'si'. Only a <f> with t="shared", a 'ref' and an 'si' is stored as a
        // master. Cells carrying just 'si' are resolved later through resolveSharedFormula.
        if (rangeValue != null && value != null && this.type.equals("shared"))
        {
            // ok this is a shared formula
            this.sharedFormulaSet = true;
            
            // check if we have an index
            if(sheetIndex == -1)
            {
                throw new IllegalArgumentException("XPOICellFormula.init: sheetIndex == -1 !!");
            }
            
            int sharedFormulaIndex = this.parseSharedGroupIndex();
            
            if(sharedFormulaIndex == -1)
            {
                // if it is -1 then we cannot store
                return;
            }

            // Key is the sheet and parsed group index; for example sheet 0 with si "3" gives (0,
            // 3).
            RefFilter<Integer, Integer> rf = new RefFilter<Integer, Integer>(this, this.sheetIndex, sharedFormulaIndex);
            
            // add it in the map
            
            if(XPOICellFormula.sharedFormulas.get(rf) != null)
            {
                // After this warning the later master replaces the earlier one.
                Logger2.warning("QS: Duplicate shared indexes found!");
            }
            
            XPOICellFormula.sharedFormulas.put(rf, this);
        }
        
    }// readAttributes()

    /**
     * The comparison is case-sensitive, so "TRUE" gives false. value must not be null.
     */
    private static boolean parseFlag(String value)
    {
        // "true" and "1" mean true, anything else false
        if (value.equals("true") || value.equals("1"))
        {
            return true;
        }// if
        return false;
    }// parseFlag()

    // Getters & Setters

    public final boolean isAlwaysCalculateArray()
    {
        return this.alwaysCalculateArray;
    }

    public final boolean isDataTableBx()
    {
        return this.dataTableBx;
    }

    public final boolean isCalculateCell()
    {
        return this.calculateCell;
    }

    /**
     * Also marks the attribute as present.
     */
    public final void setCalculateCell(boolean b)
    {
        this.calculateCell = b;
        this.calculateCellSet = true;
    }

    public final boolean isDataTableRow()
    {
        return this.dataTableRow;
    }

    public final boolean isDel1()
    {
        return this.del1;
    }

    public final boolean isDel2()
    {
        return this.del2;
    }

    public final boolean isDataTable2D()
    {
        return this.dataTable2D;
    }

    public final String getR1()
    {
        return r1;
    }

    public final String getR2()
    {
        return r2;
    }

    public final String getRangeOfCells()
    {
        return this.rangeOfCells;
    }

    /**
     * Identifier for this group of shared formulas.
     */
    public final String getSharedGroupIndex()
    {
        return this.sharedGroupIndex;
    }

    // returns -1 if there is no index or it cannot be parsed
    private int parseSharedGroupIndex()
    {
        int index = -1;
        if (this.sharedGroupIndex != null)
        {
            try
            {
                index = Integer.parseInt(this.sharedGroupIndex);
            }
            catch (NumberFormatException e)
            {
                Logger2.warning("QS: XPOICellFormula.getSharedGroupIndex: error while parsing shared formula index!");
            }
        }

        return index;
    }// parseSharedGroupIndex()

    public final String getType()
    {
        return type;
    }

    /**
     * Returns the own text when one is set. Otherwise it finds the master by (sheetIndex, si),
     * resolves it, and shifts its tokens by this cell's distance from the start of the master's
     * range. A non-numeric 'si' throws NumberFormatException here. Returns null when there is
     * neither text nor a master, or when the master's formula cannot be parsed or shifted.
     */
    public final String resolveSharedFormula(int sheetIndex)
    {
        int row = x;
        int col = y;
        
        // check if it is our own formula
        if (this.stringFormula != null)
        {
            return this.stringFormula;
        }
        // we are a slave in a shared formula and we have to relocate the stringFormula
        else if (this.sharedGroupIndex != null )
        {
            // get a key
            RefFilter<Integer, Integer> rf = new RefFilter<Integer, Integer>(this, sheetIndex, Integer.parseInt(this.sharedGroupIndex));
            
            // get the master formula
            XPOICellFormula sharedFormula = XPOICellFormula.sharedFormulas.get(rf);

            // resolve it
            if (sharedFormula != null)
            {
                // get the range
                String range = sharedFormula.rangeOfCells;
                // strip it from the sheet name
                range = ValueFormatter.stripSheetName(range);
                // get from it the column and row
                int startColumn = ValueFormatter.columnNameToIndex(range);
                int startRow = ValueFormatter.rowNameToIndex(range);
                
                // resolve the master formula first
                String formulaString = sharedFormula.resolveSharedFormula(sheetIndex);
                
                // distance from the master formula
                int rowDelta =  row - startRow;
                // For example x = 5 and y = 2 against a start at row 1, column 2 give rowDelta 4
                // and colDelta 0.
                int colDelta = col - startColumn;
                
                // parse the formula
                Ptg[] tokens = null;
                
                // A parse failure is logged and nothing is resolved.
                try
                {
                    tokens = FormulaParser.a(
                                    formulaString, 
                                    EvaluationWorkbook.forWorkbook(this.workbook));
                    
                } catch (Throwable e)
                {
                    Logger2.warning("QS: XPOICellFormula.resolveSharedFormula: error while parsing shared formula!");
                    return null;
                }
                
                // relocate it
                Ptg[] shiftedTokens = null;
                
                // Null tokens skip the shift; a failure while shifting is logged and nothing is
                // resolved.
                try
                {
                    shiftedTokens = tokens != null ? SharedFormulaShifter.a(tokens, rowDelta, colDelta) : null;
                } catch (Throwable e)
                {
                    Logger2.warning("QS: XPOICellFormula.resolveSharedFormula: error while shifting shared formula!");
                    return null;
                }
                
                // stringify it
                String relocatedFormulaStr = android.support.v4.content.a.a(workbook, shiftedTokens);

                // Once stored, stringFormula is non-null, so later calls return it from the first
                // branch without a lookup.
                this.stringFormula = relocatedFormulaStr;
                
                // delocalize the result
                this.normalizeText();
            }
        }
        
        return this.stringFormula;
    }// resolveSharedFormula()

    /**
     * Stored as given, without delocalizing. A non-null value stops resolveSharedFormula from
     * consulting the master.
     */
    public final void setStringFormula(String stringFormula)
    {
        this.stringFormula = stringFormula;
    }

    // returns true if the stringFormula contains '[' and ']'
    public static boolean containsBrackets(String stringFormula)
    {
        // Bracket order is not checked, so "]a[" also gives true. Null gives false.
        return (stringFormula != null && stringFormula.indexOf("[") != -1 && stringFormula.indexOf("]") != -1);
    }// containsBrackets()

    /**
     * Debug output. x, y, sheetIndex, the workbook and the ...Set flags are not included.
     */
    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("XPOICellFormula");
        sb.append("{");
        sb.append("alwaysCalculateArray=");
        sb.append(this.alwaysCalculateArray);
        sb.append("\n");

        sb.append(", bx=");
        sb.append(this.dataTableBx);
        sb.append("\n");

        sb.append(", calculateCell=");
        sb.append(this.calculateCell);
        sb.append("\n");

        sb.append(", del1=");
        sb.append(this.del1);
        sb.append("\n");

        sb.append(", del2=");
        sb.append(this.del2);
        sb.append("\n");

        sb.append(", dt2D=");
        sb.append(this.dataTable2D);
        sb.append("\n");

        sb.append(", dataTableRow=");
        sb.append(this.dataTableRow);
        sb.append("\n");

        sb.append(", r1=\'");
        sb.append(this.r1);
        sb.append("\'");
        sb.append("\n");

        sb.append(", r2=\'");
        sb.append(this.r2);
        sb.append("\'");
        sb.append("\n");

        sb.append(", rangeOfCells=\'");
        sb.append(this.rangeOfCells);
        sb.append("\'");
        sb.append("\n");

        sb.append(", sharedGroupIndex=");
        sb.append(this.sharedGroupIndex);
        sb.append("\n");

        sb.append(", type=\'");
        sb.append(this.type);
        sb.append("\'");
        sb.append("\n");

        sb.append(", stringFormula=\'");
        sb.append(this.stringFormula);
        sb.append("\'");
        sb.append("\n");

        sb.append("}");

        return sb.toString();
    }// toString()

    public final boolean hasR1()
    {
        return this.r1 != null;
    }

    public final boolean hasR2()
    {
        return this.r2 != null;
    }

    public final boolean isAlwaysCalculateArraySet()
    {
        return alwaysCalculateArraySet;
    }

    public final boolean isDataTableRange()
    {
        // Always false; no attribute feeds it.
        return false;
    }

    public final boolean isCalculateCellSet()
    {
        return calculateCellSet;
    }

    public final boolean isDel1Set()
    {
        return del1Set;
    }

    public final boolean isDel2Set()
    {
        return del2Set;
    }

    public final boolean isDataTable2DSet()
    {
        return dataTable2DSet;
    }

    public final boolean isDataTableRowSet()
    {
        return dataTableRowSet;
    }
    
    public final boolean isSharedFormula()
    {
        return this.sharedFormulaSet;
    }// isSharedFormula()
    
    // de-localize the formula
    private void normalizeText()
    {
        if (this.stringFormula != null)
        {
            // Nothing changes when b() returns '.'. Otherwise list separators are converted before
            // decimal separators.
            if (org.apache.poi.ss.util.c.b() != '.')
            {
                this.stringFormula = ValueFormatter.delocalizeListSeparator(this.stringFormula);
                this.stringFormula = ValueFormatter.delocalizeDecimalSeparator(this.stringFormula);
            }// if
        }// if
    }// normalizeText()
    
    /**
     * @param x the x to set
     */
    public final void setX(int x)
    {
        this.x = x;
    }

    /**
     * @param y the y to set
     */
    public final void setY(int y)
    {
        this.y = y;
    }
}// class XPOICellFormula
