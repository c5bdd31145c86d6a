package org.apache.poi.hssf.record.formula;

/**
 * Moves the references of formulas when rows or columns of one sheet are inserted or deleted, and
 * when formulas are copied or cut and pasted.
 * <p>
 * A shifter made by a(...) names the first row or column that moves; on a deletion the ones just
 * before it are removed. One made by b(...) names the first one removed. a/b(S[], int) work on
 * rows, c/d(S[], int) on columns: a and c move the references, b and d only tell whether a formula
 * refers to the rows or columns from the first one on that a deletion removes. A reference into a
 * removed part becomes #REF!; an area that only partly lies there shrinks.
 */
public final class v {
    private final int sheetIndex;
    private final int first;
    private final int last;
    private final int amount;
    private final boolean firstIsRemoved;

    private v(int sheetIndex, int first, int last, int amount, boolean firstIsRemoved) {
        this.sheetIndex = sheetIndex;
        this.first = first;
        this.last = last;
        this.amount = amount;
        this.firstIsRemoved = firstIsRemoved;
    }

    public static v a(int sheetIndex, int firstMoved, int lastMoved, int amount) {
        return new v(sheetIndex, firstMoved, lastMoved, amount, false);
    }

    public static v b(int sheetIndex, int first, int last, int amount) {
        return new v(sheetIndex, first, last, amount, true);
    }

    /** Moves row references; true when a token changed. */
    public boolean a(S[] ptgs, int currentSheet) {
        return shift(ptgs, currentSheet, true);
    }

    /** True when a formula refers to the rows a deletion from the first row removes. */
    public boolean b(S[] ptgs, int currentSheet) {
        return refersTo(ptgs, currentSheet, true);
    }

    /** Moves column references; true when a token changed. */
    public boolean c(S[] ptgs, int currentSheet) {
        return shift(ptgs, currentSheet, false);
    }

    /** True when a formula refers to the columns a deletion from the first column removes. */
    public boolean d(S[] ptgs, int currentSheet) {
        return refersTo(ptgs, currentSheet, false);
    }

    private boolean applies(S t, int currentSheet) {
        if (t instanceof V) {
            return ((V) t).b() == sheetIndex;
        }
        if (t instanceof d) {
            return ((d) t).b() == sheetIndex;
        }
        return currentSheet == sheetIndex;
    }

    private boolean refersTo(S[] ptgs, int currentSheet, boolean rows) {
        if (ptgs == null) {
            return false;
        }
        int lo = first;
        int hi = first + Math.max(1, Math.abs(amount)) - 1;
        for (S t : ptgs) {
            if (!(t instanceof Z || t instanceof j) || !applies(t, currentSheet)) {
                continue;
            }
            int from;
            int to;
            if (t instanceof Z) {
                from = to = rows ? ((Z) t).h() : ((Z) t).e();
            } else {
                j area = (j) t;
                from = rows ? area.f() : area.a();
                to = rows ? area.g() : area.e();
            }
            if (from <= hi && to >= lo) {
                return true;
            }
        }
        return false;
    }

    private boolean shift(S[] ptgs, int currentSheet, boolean rows) {
        if (ptgs == null || amount == 0) {
            return false;
        }
        int moveFrom;
        int removedFirst;
        int removedLast;
        if (amount > 0) {
            moveFrom = first;
            removedFirst = 1;
            removedLast = 0;
        } else if (firstIsRemoved) {
            removedFirst = first;
            removedLast = first - amount - 1;
            moveFrom = first - amount;
        } else {
            removedFirst = first + amount;
            removedLast = first - 1;
            moveFrom = first;
        }
        boolean changed = false;
        for (int k = 0; k < ptgs.length; k++) {
            S t = ptgs[k];
            if (!(t instanceof Z || t instanceof j) || !applies(t, currentSheet)) {
                continue;
            }
            if (t instanceof Z) {
                Z ref = (Z) t;
                int index = rows ? ref.h() : ref.e();
                if (index >= removedFirst && index <= removedLast) {
                    ptgs[k] = new ErrPtg(org.apache.poi.hssf.record.formula.eval.h.REF_CODE);
                    changed = true;
                } else if (index >= moveFrom && index <= last) {
                    if (rows) {
                        ref.setRow(index + amount);
                    } else {
                        ref.setColumn(index + amount);
                    }
                    changed = true;
                }
                continue;
            }
            j area = (j) t;
            int lo = rows ? area.f() : area.a();
            int hi = rows ? area.g() : area.e();
            if (rows && area.isWholeColumns()) {
                continue;
            }
            int newLo = lo;
            int newHi = hi;
            if (lo >= removedFirst && hi <= removedLast) {
                ptgs[k] = new ErrPtg(org.apache.poi.hssf.record.formula.eval.h.REF_CODE);
                changed = true;
                continue;
            }
            if (lo >= moveFrom && lo <= last) {
                newLo = lo + amount;
            } else if (lo >= removedFirst && lo <= removedLast) {
                newLo = removedFirst;
            }
            if (hi >= moveFrom && hi <= last) {
                newHi = hi + amount;
            } else if (hi >= removedFirst && hi <= removedLast) {
                newHi = removedFirst - 1;
            }
            if (newLo != lo || newHi != hi) {
                if (rows) {
                    area.setFirstRow(newLo);
                    area.setLastRow(newHi);
                } else {
                    area.setFirstColumn(newLo);
                    area.setLastColumn(newHi);
                }
                changed = true;
            }
        }
        return changed;
    }

    /** True when a reference of the formula, on the given sheet, meets the rectangle. */
    public static boolean a(S[] refs, int sheetIndex, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        if (refs == null) {
            return false;
        }
        for (S t : refs) {
            if (t instanceof V && ((V) t).b() != sheetIndex || t instanceof d && ((d) t).b() != sheetIndex) {
                continue;
            }
            if (t instanceof Z) {
                Z ref = (Z) t;
                if (ref.h() >= firstRow && ref.h() <= lastRow && ref.e() >= firstColumn && ref.e() <= lastColumn) {
                    return true;
                }
            } else if (t instanceof j) {
                j area = (j) t;
                if (area.f() <= lastRow && area.g() >= firstRow && area.a() <= lastColumn && area.e() >= firstColumn) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A reference lying wholly in the range, moved by the distance; null for any other token, which
     * then stays as it is.
     */
    public static S a(S ptg, int rowDistance, int columnDistance, org.apache.poi.ss.util.b range) {
        if (ptg instanceof Z) {
            Z ref = (Z) ptg;
            if (ref.h() >= range.d() && ref.h() <= range.f() && ref.e() >= range.e() && ref.e() <= range.i()) {
                return moved(ptg, rowDistance, columnDistance, false);
            }
            return null;
        }
        if (ptg instanceof j) {
            j area = (j) ptg;
            if (area.f() >= range.d() && area.g() <= range.f() && area.a() >= range.e() && area.e() <= range.i()) {
                return moved(ptg, rowDistance, columnDistance, false);
            }
        }
        return null;
    }

    /**
     * A reference to the given sheet by its name, moved by the distance; null for any other token,
     * which then stays as it is.
     */
    public static S a(S ptg, int rowDistance, int columnDistance, org.apache.poi.ssf.o sheet) {
        int index = sheet.getWorkbook().indexOfSheet(sheet);
        if (ptg instanceof V && ((V) ptg).b() == index || ptg instanceof d && ((d) ptg).b() == index) {
            return moved(ptg, rowDistance, columnDistance, false);
        }
        return null;
    }

    /**
     * Moves the relative parts of every reference by the distance, as a formula copied that far
     * away refers to cells as far away; absolute parts stay. A reference moved off the sheet
     * becomes #REF!.
     */
    public static void a(S[] refs, int rowDistance, int columnDistance, org.apache.poi.ss.util.b range) {
        if (refs == null) {
            return;
        }
        for (int k = 0; k < refs.length; k++) {
            if (refs[k] instanceof Z || refs[k] instanceof j) {
                refs[k] = moved(refs[k], rowDistance, columnDistance, true);
            }
        }
    }

    /**
     * Points the references of the own sheet at the given sheet, for a formula pasted on another
     * sheet.
     */
    public static void e(S[] refs, int sheetIndex) {
        if (refs == null) {
            return;
        }
        for (int k = 0; k < refs.length; k++) {
            S t = refs[k];
            if (t instanceof Z && !(t instanceof V)) {
                Z ref = (Z) t;
                refs[k] = new V(ref.h(), ref.e(), ref.isRowRelative(), ref.isColRelative(), sheetIndex);
            } else if (t instanceof j && !(t instanceof d)) {
                j area = (j) t;
                refs[k] = new d(area.f(), area.g(), area.a(), area.e(), area.isFirstRowRelative(), area.isLastRowRelative(),
                        area.isFirstColRelative(), area.isLastColRelative(), sheetIndex);
            }
        }
    }

    /** A copy of a reference moved by the distance: only its relative parts, or all of it. */
    static S moved(S t, int dr, int dc, boolean relativeOnly) {
        int maxRow = org.apache.poi.ss.util.b.b_3;
        int maxCol = org.apache.poi.ss.util.b.a_3;
        if (t instanceof Z) {
            Z ref = (Z) t.copy();
            int row = ref.h() + (!relativeOnly || ref.isRowRelative() ? dr : 0);
            int col = ref.e() + (!relativeOnly || ref.isColRelative() ? dc : 0);
            if (row < 0 || col < 0 || row > maxRow || col > maxCol) {
                return new ErrPtg(org.apache.poi.hssf.record.formula.eval.h.REF_CODE);
            }
            ref.setRow(row);
            ref.setColumn(col);
            return ref;
        }
        j area = (j) t.copy();
        boolean whole = area.isWholeColumns();
        int r1 = area.f() + (!whole && (!relativeOnly || area.isFirstRowRelative()) ? dr : 0);
        int r2 = area.g() + (!whole && (!relativeOnly || area.isLastRowRelative()) ? dr : 0);
        int c1 = area.a() + (!relativeOnly || area.isFirstColRelative() ? dc : 0);
        int c2 = area.e() + (!relativeOnly || area.isLastColRelative() ? dc : 0);
        if (r1 < 0 || c1 < 0 || r2 > maxRow || c2 > maxCol) {
            return new ErrPtg(org.apache.poi.hssf.record.formula.eval.h.REF_CODE);
        }
        area.setFirstRow(r1);
        area.setLastRow(r2);
        area.setFirstColumn(c1);
        area.setLastColumn(c2);
        return area;
    }
}
