/*
 * Immutable result of parsing a cell string as a date, time or day/month name: a type, a subtype,
 * a long value and a flag for ambiguous name matches.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

public final class CellParseResult
{
    private final CellType cellType;
    private final CellSubType cellSubType;
    private final long value;
    private final boolean multipleMatches;


    /**
     * Used for name matches: the subtype is always NOT_APPLICABLE, and the flag records whether
     * several name sets matched.
     */
    public CellParseResult(CellType cellType, long value, boolean multipleMatches)
    {
        this.cellType = cellType;
        this.cellSubType = CellSubType.NOT_APPLICABLE;
        this.value = value;
        this.multipleMatches = multipleMatches;
    }


    private CellParseResult(CellType cellType, CellSubType cellSubType, long value, boolean multipleMatches)
    {
        this.cellType = cellType;
        this.cellSubType = cellSubType;
        this.value = value;
        this.multipleMatches = false;
    }


    /**
     * Used for date or time results; objects built this way report isMultipleMatches as false.
     */
    public CellParseResult(CellType cellType, CellSubType cellSubType, long value)
    {
        this(cellType, cellSubType, value, false);
    }


    public final CellType getCellType()
    {
        return cellType;
    }


    public final CellSubType getCellSubType()
    {
        return cellSubType;
    }


    public final long getValue()
    {
        return value;
    }


    public final boolean isMultipleMatches()
    {
        return multipleMatches;
    }
}
