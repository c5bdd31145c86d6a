/*
 * Recalculates formula cells queued in a static list that every caller shares. Cells are queued
 * with addPendingCell. recalculate walks the queue under the list's lock, evaluates each formula
 * cell through a helper built for the workbook, and writes "#ERROR" into any cell whose evaluation
 * throws. recalculate never empties the list, so clearPendingCells must be called to drop
 * processed cells.
 */
package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import com.qo.logger.Logger2;
import org.apache.poi.ssf.b_2;

public class FormulaRecalculator
{

    private static FormulaRecalculator instance = null;
    /**
     * Static, so every instance and caller share one queue; each access locks on the list itself.
     */
    protected static final ArrayList<b_2> pendingCells = new ArrayList<b_2>();
    private static volatile boolean initialized = false;
    private boolean recalcNeeded;

    protected FormulaRecalculator()
    {
        new HashMap();
        new HashSet();
        recalcNeeded = false;
    }

    public static synchronized FormulaRecalculator getInstance()
    {
        if (instance == null)
        {
            instance = new FormulaRecalculator();
        }
        return instance;
    }

    public static void clearPendingCells()
    {
        synchronized (pendingCells)
        {
            pendingCells.clear();
        }
    }

    public static void addPendingCell(b_2 c)
    {
        synchronized (pendingCells)
        {
            pendingCells.add(c);
        }
    }

    /**
     * This is a case-sensitive substring test: "=A1+NOW()" gives true and "=now()" gives false. A
     * null formula throws NullPointerException.
     */
    public static boolean isVolatileFormula(String formula)
    {
        return formula.contains("NOW()") || formula.contains("TODAY()") || formula.contains("RAND()") || formula.contains("DATE()");
    }

    public void recalculate(org.apache.poi.ssf.p workbook)
    {
        M hssfWorkbook = (M)workbook;
        s helper = new s(hssfWorkbook);
        markRecalcNeeded();
        if (hasPendingCells())
        {
            synchronized (pendingCells)
            {
                // The size is checked again under the lock because the queue may change between
                // hasPendingCells and taking the lock.
                if (pendingCells.size() > 0)
                {
                    for (int i = 0; i < pendingCells.size(); i++)
                    {
                        b_2 cell = pendingCells.get(i);
                        // Only cells whose h() returns 2 are evaluated; null entries are skipped.
                        if (cell == null || cell.h() != 2)
                        {
                            continue;
                        }
                        // A parse failure is logged and marks the cell "#ERROR". Any other
                        // RuntimeException marks it without logging.
                        try
                        {
                            helper.a((d)cell);
                        }
                        catch (org.apache.poi.ss.formula.FormulaParser.FormulaParseException formulaParseException)
                        {
                            Logger2.warning((new StringBuilder("Error while recalculating cell : ")).append(cell).toString());
                            ((d)cell).a(new C("#ERROR"));
                        }
                        catch (RuntimeException ex)
                        {
                            ((d)cell).a(new C("#ERROR"));
                        }
                    }
                }
            }
        }
    }

    public static boolean hasPendingCells()
    {
        synchronized (pendingCells)
        {
            return pendingCells.size() != 0;
        }
    }

    /**
     * recalcNeeded is set only when cells are queued, and nothing in this class resets it to
     * false.
     */
    protected final void markRecalcNeeded()
    {
        if (hasPendingCells())
        {
            recalcNeeded = true;
        }
    }

    public final boolean isRecalcNeeded()
    {
        return recalcNeeded;
    }


}
