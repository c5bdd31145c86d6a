/*
 * Classifies one spreadsheet cell for autofill when the object is built. It records a CellType
 * and, where it applies, a subtype, a long value (date, time or name index), a double value, a
 * name-match flag and a capitalization style. String cells are tried in a fixed order: number,
 * then CellInfo.parseDateOrTime, then DateNameDictionary.matchName, and otherwise
 * PROCESS_AS_CONST. After construction the only change allowed is setCellType, which settles an
 * ambiguous name. collectCells picks the usable cells out of a range of classifications.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

import com.qo.android.quicksheet.QSCell2003;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;

public final class CellClassification
{
    final private QSCell2003 sheetCell;
    /**
     * Stays NULL when the sheet cell or its inner cell is null; isEffectivelyEmpty and
     * collectCells treat NULL like EMPTY.
     */
    private CellType cellType = CellType.NULL;
    private CellSubType cellSubType = CellSubType.NONE;
    /**
     * Holds -1 until a date, time or name match sets it; for names it is the index into the
     * dictionary array for the chosen type.
     */
    private long longValue = -1;
    /**
     * Set only by a name match that hit more than one name set, and cleared by setCellType once
     * the type is chosen.
     */
    private boolean multipleMatches;
    /**
     * Boxed so that null can mean the flag was never given: only the three-argument constructor
     * sets it, and isCompletelyEmpty throws otherwise.
     */
    private Boolean completelyEmpty;
    private double doubleValue = -1;
    /**
     * Only non-empty string cells get a detected style; every other branch leaves UNKNOWN.
     */
    private CapitalizationType capitalization = CapitalizationType.UNKNOWN;
    final private DateNameDictionary dateNames;


    public CellClassification(DateNameDictionary dateNames, QSCell2003 sheetCell)
    {
        this.dateNames = dateNames;
        this.sheetCell = sheetCell;

        if (this.sheetCell == null || this.sheetCell.getCell() == null)
            return;
        // Every type code not listed below reaches the default branch, which reads the cell as a
        // string.
        switch (this.sheetCell.getCell().h())
        {
            // Blank cell
            case 3:
            {
                cellType = CellType.EMPTY;
                break;
            }
            // Error cells are treated like formulas
            case 5:

            // Formulas
            case 2:
            {
                cellType = CellType.FORMULA;
                break;
            }
            // Logical values are processed as constants
            case 4:
            {
                cellType = CellType.PROCESS_AS_CONST;
                break;
            }

            case 0:

                // HSSFDateUtil.a, given two values from the cell style, chooses between the
                // date/time path and the plain number path.
                if (HSSFDateUtil.a(this.sheetCell.getCellStyle().c(), this.sheetCell.getCellStyle().d()))
                {
                    // The cell stores a date or a time

                    longValue = this.sheetCell.getCell().p().getTime();

                    // The calendar uses the default time zone, so the year read below follows it;
                    // for example, a year of 1899 gives TIME, and 1900 or later gives DATE.
                    Calendar c = Calendar.getInstance();
                    c.setTime(this.sheetCell.getCell().p());
                    int year = c.get(1);

                    // A year before 1900 means only a time is given

                    if (year < 1900)
                    {
                        cellType = CellType.TIME;
                    }
                    else
                    {
                        cellType = CellType.DATE;
                    }
                }
                else
                {
                    // The cell stores just ordinary number
                    cellType = CellType.NUMERIC;
                    doubleValue = this.sheetCell.getCell().o();
                }
                break;

            // So, we have a string. It either contains a date or a name, or there is just an ordinary string!

            default:
                String cellValueString = this.sheetCell.getCell().q();
                int len = cellValueString.length();
                // An empty string is classed EMPTY, the same as a blank cell, and skips
                // capitalization detection.
                if (len == 0)
                {
                    cellType = CellType.EMPTY;
                    break;
                }
                // Detect capitalization of the string
                capitalization = CapitalizationType.detectCase(cellValueString);
                // Mixed styles fold into the nearest simple one: a leading capital becomes
                // FIRST_IS_CAPITAL, and a leading lower-case letter becomes ALL_SMALL.
                if (capitalization == CapitalizationType.MIXED_FIRST_CAPITAL)
                    capitalization = CapitalizationType.FIRST_IS_CAPITAL;
                else
                    if (capitalization == CapitalizationType.MIXED_FIRST_LOWER)
                        capitalization = CapitalizationType.ALL_SMALL;
                final double result;
                try
                {
                    // Numbers take priority over dates and names: "42" becomes NUMERIC with
                    // doubleValue 42.0 and keeps the capitalization already found.
                    result = Double.parseDouble(cellValueString);
                    cellType = CellType.NUMERIC;
                    doubleValue = result;
                }
                catch (Throwable unimportant)
                {
                    // Parsing as a number failed. So this string is not a numeric one
                    final CellParseResult parseDateTimeResult = CellInfo.parseDateOrTime(cellValueString);
                    // Try parse date or time
                    if (parseDateTimeResult != null)
                    {
                        cellType = parseDateTimeResult.getCellType();
                        cellSubType = parseDateTimeResult.getCellSubType();
                        // Only date/time results copy a subtype; the name branch leaves NONE,
                        // which setCellType requires.
                        longValue = parseDateTimeResult.getValue();
                    }
                    else
                    {
                        // Try comparing against list of names
                        final CellParseResult nameResults = dateNames.matchName(cellValueString);
                        if (nameResults != null)
                        {
                            cellType = nameResults.getCellType();
                            longValue = nameResults.getValue();
                            // In an English locale "May" is both a full and a short month name, so
                            // this gives MONTH_NAME, value 4 and multipleMatches true.
                            multipleMatches = nameResults.isMultipleMatches();
                        }
                        else
                        {
                            cellType = CellType.PROCESS_AS_CONST;
                        }
                    }
                }
                break;
        }
        ;
    }


    /**
     * Only objects built here can answer isCompletelyEmpty.
     */
    public CellClassification(DateNameDictionary dateNames, QSCell2003 sheetCell, boolean completelyEmpty)
    {
        this(dateNames, sheetCell);
        this.completelyEmpty = completelyEmpty;
    }


    public final boolean isCompletelyEmpty()
    {
        if (completelyEmpty == null)
        {
            throw new RuntimeException("Use of isCellCompletelyEmpty() method is not applicable for this object.");
        }

        return completelyEmpty;
    }


    public final QSCell2003 getSheetCell()
    {
        return sheetCell;
    }


    public final CellType getCellType()
    {
        return cellType;
    }


    public final void setCellType(CellType value)
    {
        // Allowed only on a day or month name from an ambiguous match that has no subtype; any
        // other state throws, and so does a second call, because multipleMatches is cleared below.
        if (this.cellType.isDayOrMonthName() && cellSubType == CellSubType.NONE && multipleMatches == true)
        {
            // Ok. Only this state of the object is suitable for use of the
            // method.
        }
        else
        {
            throw new RuntimeException("CCI state is not applicable for setNameType()");
        }

        // The new type must also be a day or month name type, for instance MONTH_NAME in place of
        // SHORT_MONTH_NAME.
        if (value.isDayOrMonthName() == false)
        {
            // There is a error in the method of the CCI object usage
            throw new RuntimeException("invalid args");
        }

        cellType = value;
        multipleMatches = false;
    }


    public final CellSubType getCellSubType()
    {
        return cellSubType;
    }


    public final long getLongValue()
    {
        return longValue;
    }


    public final boolean isMultipleMatches()
    {
        return multipleMatches;
    }


    public final double getNumericValue()
    {
        return doubleValue;
    }


    public final CapitalizationType getCapitalization()
    {
        return capitalization;
    }


    /**
     * Scans indices columnIdxStart to columnIdxEnd inclusive, so start 2 and end 4 looks at 2, 3
     * and 4. It drops NULL and EMPTY entries and those without a sheet cell, and an index outside
     * 0..size-1 makes IndexedList.get throw.
     */
    public static ArrayList<CellClassification> collectCells(IndexedList<CellClassification> fullArray, int columnIdxStart, int columnIdxEnd)
    {
        ArrayList<CellClassification> cells = new ArrayList<CellClassification>(fullArray.size());
        for (int i = columnIdxStart; i <= columnIdxEnd; i++)
        {
            CellClassification current = fullArray.get(i);
            if (current.cellType != CellType.NULL && current.cellType != CellType.EMPTY)
                if (current.sheetCell != null)
                    cells.add(current);
        }
        return cells;
    }


    /**
     * Empty, or NULL, or without a cell
     */
    public final boolean isEffectivelyEmpty()
    {
        return cellType == CellType.EMPTY || cellType == CellType.NULL || sheetCell == null
                || sheetCell.getCell() == null;
    }

}
