/*
 * Holds one chart series: its series record, linked data records that point at cell ranges,
 * formatting records, and per-point maps of properties, label records and value records, all
 * filled by package-level setters after construction. Reads resolve those references through the
 * chart object u into cell lists, and l() and m() turn the cell lists into value maps through a
 * helper, caching the result until a setter replaces it. Writers build a new formula, either from
 * a cell range or by parsing text, and store it into the matching linked data record. Each such
 * record must already be set, except the one that c(String, range) fills. The series position r, 1
 * by default, picks the default title and the index handed to the value helpers.
 */
package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import com.qo.logger.Logger2;
import org.apache.poi.hssf.record.GelFrameRecord;
import org.apache.poi.hssf.record.LineFormatRecord;
import org.apache.poi.hssf.record.ChartReferenceFormula;
import org.apache.poi.hssf.record.BiffRecord;
import org.apache.poi.hssf.record.b_2;
import org.apache.poi.hssf.record.LinkedDataRecord;
import org.apache.poi.hssf.record.SeriesFormatRecord;
import org.apache.poi.hssf.record.bw;
import org.apache.poi.hssf.record.AttachedLabelRecord;
import org.apache.poi.hssf.record.SeriesRecord;
import org.apache.poi.hssf.record.SeriesTextRecord;
import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.formula.FormulaParser;

public final class h implements org.apache.poi.ssf.a.u {
    private LinkedDataRecord d;
    private LinkedDataRecord e;
    private LinkedDataRecord f;
    private b_2 g;
    /**
     * Point properties keyed by point index; created on the first a(int, b_2) call, so it stays
     * null for a series with no per-point entries.
     */
    private HashMap<Integer, b_2> h;
    private HashMap<Integer, BiffRecord> i;
    /**
     * Label records keyed by point index, where key -1 is read by i() as the series-wide entry;
     * created lazily like h.
     */
    private HashMap<Integer, GelFrameRecord> j;

    private LineFormatRecord k;
    private SeriesFormatRecord l;

    // Cache
    private Map<Integer, Double> n;
    /**
     * Text cache filled by m(), beside the numeric cache n filled by l(); a null map means not
     * computed yet.
     */
    private Map<Integer, String> o;

    private LinkedDataRecord p_2;

    private AttachedLabelRecord q;

    private g u;
    /**
     * Thirty rows of three values each, handed out by b(int); an index past the end falls back to
     * row 0.
     */
    private int[][] a;
    ArrayList<SeriesTextRecord> c_3;

    /**
     * Series position, 1 by default; c() builds the fallback title from it, and l() and m() pass r
     * - 1 to the cell helpers.
     */
    private int r;
    private short s;

    private boolean t;
    private SeriesRecord b_3;
    private J m;

    @Override
    public final org.apache.poi.ssf.a.b d(int n) {
        b_2 properties;
        if (h == null) properties = null;
        else {
            properties = h.get(n);
            // The label record for the same point can override a value in the properties; the
            // properties object itself is changed, so the change stays in h.
            Integer symbolType = a(n, (short) 385);
            if (symbolType != null && properties != null) properties.a(symbolType.intValue());
        }
        return properties;
    }

    @Override
    public final org.apache.poi.ssf.a.o u() {
        return k;
    }

    h(g chart, SeriesRecord dataRecord, J workbook) {
        this.u = chart;
        this.a = new int[][] { { 0x00, 0x00, 0x84 }, { 0xff, 0x00, 0xff }, { 0xff, 0xff, 0x00 }, { 0x00, 0xff, 0xff }, { 0x84, 0x00, 0x84 }, { 0x84, 0x00, 0x00 }, { 0x00, 0x82, 0x84 }, { 0x00, 0x00, 0xff }, { 0x00, 0xcf, 0xff }, { 0xce, 0xff, 0xff }, { 0xce, 0xff, 0xce }, { 0xff, 0xff, 0x9c }, { 0x9c, 0xcf, 0xff }, { 0xff, 0x9a, 0xce }, { 0xce, 0x9a, 0xff }, { 0xff, 0xcf, 0x9c }, { 0x31, 0x65, 0xff }, { 0x31, 0xcf, 0xce }, { 0x9c, 0xcf, 0x00 }, { 0xff, 0xcf, 0x00 }, { 0xff, 0x9a, 0x00 }, { 0xff, 0x65, 0x00 }, { 0x63, 0x65, 0x9c }, { 0x94, 0x96, 0x94 }, { 0x00, 0x30, 0x63 }, { 0x31, 0x9a, 0x63 }, { 0x00, 0x30, 0x00 }, { 0x31, 0x30, 0x00 }, { 0x9c, 0x30, 0x00 }, { 0x9c, 0x30, 0x63 } };
        this.c_3 = new ArrayList<SeriesTextRecord>();

        r = 1;
        s = 0;
        t = false;

        this.b_3 = dataRecord;
        this.m = workbook;
    }
    
    public final short a() {
        return this.s;
    }

    public final void a(short count) {
        this.s = count;
    }

    @Override
    public final boolean D() {
        return this.t;
    }

    @Override
    public final void aj_() {
        this.t = true;
    }

    @Override
    public final void ak_() {
        this.t = false;
    }

    @Override
    public final short b() {
        final short countByDataRecord = this.b_3.b();
        final Map<Integer, Double> cachedValues = l();
        // Example: the record stores 5 but the cached map holds 3 entries, so 3 is returned; with
        // no cache the stored count is used as is.
        final int countByGraphic = cachedValues == null ? countByDataRecord : cachedValues.size();
        // the number of cached values wins when the stored count disagrees
        if (countByDataRecord != countByGraphic) {
            return (short)countByGraphic;
        }
        return countByDataRecord;
    }

    @Override
    public final void b(short pointCount) {
        // Both fields of the series record get the same count; the cached value map is left alone,
        // so b() may still report the map's size.
        this.b_3.b(pointCount);
        this.b_3.a(pointCount);
    }

    @Override
    public final String c() {
        String text;
        // Only the first text record counts; with none, the title is built from r, e.g. r = 2
        // gives Series2.
        if (this.c_3.size() > 0) {
            text = this.c_3.get(0).b();
        } else {
            final int seriesIndex = this.r;
            final StringBuilder sb = new StringBuilder(17);
            sb.append("Series");
            sb.append(seriesIndex);
            text = sb.toString();
        }
        return text;
    }

    @Override
    public final void a(String text) {
        if (this.c_3.size() > 0) {
            final SeriesTextRecord seriesTextRecord = this.c_3.get(0);
            seriesTextRecord.a(text);
            final g chart = this.u;
            // A chart whose e() list holds a single entry shows this first series' name as its
            // title, so the chart title is kept in step, created on demand when f() reports none.
            if (chart.e().size() == 1 && this.r == 1) {
                if (chart.f() == null) chart.a = new org.apache.poi.hssf.usermodel.a.g(chart);
                chart.a.a(text);
            }
            return;
        }
        // Unlike the getter there is no fallback here, so a series without a text record cannot be
        // renamed.
        throw new IllegalStateException("No series title found to change");
    }

    public final void a(int seriesIndex) {
        this.r = seriesIndex;
    }

    @Override
    public final String d() {
        return d.f().b();
    }

    @Override
    public final ArrayList<CellReference> e() {
        // Gives an empty list, never null, when the record or its formula is missing or the
        // reference cannot be resolved; f() and g() return null in the same cases, so their
        // callers must check.
        if (e != null) {
            final ChartReferenceFormula formula = e.f();
            if (formula != null) {
                try {
                    return u.a(formula);
                } catch (IllegalArgumentException ex) {
                    // unresolvable reference: fall back to an empty list
                }
            }
        }
        return new ArrayList<CellReference>();
    }

    @Override
    public final ArrayList<CellReference> f() {
        ArrayList<CellReference> references = null;
        if (f != null && f.f() != null) {
            try {
                references = u.a(f.f());
            } catch (IllegalArgumentException ex) {
            }
        }
        return references;
    }

    @Override
    public final ArrayList<CellReference> g() {
        ArrayList<CellReference> references = null;
        if (d != null && d.f() != null) {
            try {
                references = u.a(d.f());
            } catch (IllegalArgumentException ex) {}
        }
        return references;
    }

    @Override
    public final String h() {
        return e.f().b();
    }

    @Override
    public final void a(String name, org.apache.poi.ss.util.b range) {
        ChartReferenceFormula formula = a(range);
        e.a(formula);
    }

    /**
     * Builds a formula holding one area token for the range, with the sheet index looked up in the
     * workbook from range.j(); the result is not stored here.
     */
    private ChartReferenceFormula a(org.apache.poi.ss.util.b range) {
        ChartReferenceFormula formula = new ChartReferenceFormula();
        short sheetIndex = m.a.i().j(range.j());
        org.apache.poi.hssf.record.formula.d areaRef = new org.apache.poi.hssf.record.formula.d(range.d(), range.f(), range.e(), range.i(), false, false, false, false, sheetIndex);
        Stack stack = new Stack();
        stack.push(areaRef);
        formula.a(stack);
        return formula;
    }

    public final void a(final LinkedDataRecord categoryRef) {
        this.d = categoryRef;
    }

    public final void b(final LinkedDataRecord nameRef) {
        this.e = nameRef;
    }

    public final void c(final LinkedDataRecord valuesRef) {
        this.f = valuesRef;
    }

    public final void a(final b_2 properties) {
        this.g = properties;
    }

    public final void a(final LineFormatRecord seriesRecord) {
        this.k = seriesRecord;
    }

    /**
     * Returns null when no label map exists or no record is stored for key n.
     */
    private Integer a(final int n, final short n2) {
        if (this.j != null) {
            final GelFrameRecord pointLabelRecord = this.j.get(n);
            if (pointLabelRecord != null) {
                return pointLabelRecord.a((short)385);
            }
        }
        return null;
    }

    @Override
    public final org.apache.poi.ssf.a.b i() {
        // Key -1 holds the series-wide label record; its value, if any, is written into g before g
        // is returned.
        final Integer n = a(-1, (short)385);
        if (n != null) this.g.a(n.intValue());
        return this.g;
    }

    public final LineFormatRecord j() {
        return this.k;
    }

    public final SeriesFormatRecord k() {
        return this.l;
    }

    public final void a(final SeriesFormatRecord valuesRecord) {
        this.l = valuesRecord;
    }

    @Override
    public final Map<Integer, Double> l() {
        // Computed on first use only; if the helper returns null the field stays null and the next
        // call tries again. a(Map) replaces the cache, and passing null forces a fresh
        // computation.
        if (this.n == null) {
            final ArrayList<CellReference> nameCells = e();
            if (nameCells != null) {
                // r - 1 turns the 1-based series position into the index the helper receives.
                final Map<Integer, Double> numberCacheValues = com.google.android.gms.maps.c.b(nameCells, this.m.getWorkbook(), this.r - 1);
                if (numberCacheValues != null) this.n = numberCacheValues;
            }
        }
        return this.n;
    }

    @Override
    public final void a(final Map<Integer, Double> numericValues) {
        this.n = numericValues;
    }

    @Override
    public final Map<Integer, String> m() {
        // Same lazy scheme as l(), but the cells come from g(), which can return null, leaving the
        // cache empty.
        if (this.o == null) {
            final ArrayList<CellReference> categoryCells = g();
            if (categoryCells != null) {
                final Map<Integer, String> stringCacheValues = com.google.android.gms.maps.c.a(categoryCells, this.m.getWorkbook(), this.r - 1);
                if (stringCacheValues != null) this.o = stringCacheValues;
            }
        }
        return this.o;
    }

    @Override
    public final String n() {
        final ArrayList<CellReference> nameCells = e();
        if (nameCells != null) return com.google.android.gms.maps.c.a(nameCells);
        return "";
    }

    @Override
    public final boolean o() {
        // True when no series format record is set or when its b() is nonzero.
        return this.l == null || this.l.b() != 0;
    }

    @Override
    public final boolean p() {
        final org.apache.poi.ssf.a.o seriesRecord = this.k;
        // True unless a line format record exists and its f() equals 5.
        return seriesRecord == null || seriesRecord.f() != 5;
    }

    @Override
    public final int[] b(final int n) {
        if (n < this.a.length) return this.a[n];
        return this.a[0];
    }

    public final void a(final org.apache.poi.ssf.a.l chartGroup) {
        this.q = (AttachedLabelRecord)chartGroup;
    }

    @Override
    public final org.apache.poi.ssf.a.l q() {
        return this.q;
    }

    @Override
    public final int r() {
        return -1;
    }

    @Override
    public final int c(final int n) {
        BiffRecord pointValueRecord;
        if (this.i == null) pointValueRecord = null;
        else pointValueRecord = this.i.get(n);
        // Only records of type bw yield a value, truncated to int; any other record at that index,
        // or none, gives -1.
        if (pointValueRecord != null && pointValueRecord instanceof bw) {
            return (int)((bw)pointValueRecord).b();
        }
        return -1;
    }

    /**
     * Replaces any earlier entry for the same point index.
     */
    public final void a(final int n, final b_2 pointProperties) {
        if (this.h == null) {
            this.h = new HashMap<Integer, b_2>();
        }
        this.h.put(n, pointProperties);
    }

    public final void a(final int n, final GelFrameRecord pointLabelRecord) {
        if (this.j == null) {
            this.j = new HashMap<Integer, GelFrameRecord>();
        }
        this.j.put(n, pointLabelRecord);
    }

    public final void a(final int n, final BiffRecord pointValueRecord) {
        if (this.i == null) this.i = new HashMap<Integer, BiffRecord>();
        this.i.put(n, pointValueRecord);
    }

    @Override
    public final void b(String formulaString) {
        // Overwrites the formula held by e, which must already be set through b(LinkedDataRecord).
        this.e.a(areaFormula(formulaString));
    }

    @Override
    public final void c(String formulaString) {
        // Overwrites the formula held by d, which must already be set through a(LinkedDataRecord).
        this.d.a(areaFormula(formulaString));
    }

    /**
     * Parses the formula text into a formula of its area tokens.
     */
    private ChartReferenceFormula areaFormula(String formulaString) {
        S[] ptgs;
        try {
            // On a parse failure the warning is logged and S.e_3 is used, so the caller still
            // receives a new formula.
            ptgs = FormulaParser.a(formulaString, p.a((M)this.m.getWorkbook()));
        } catch (Exception ex) {
            ptgs = S.e_3;
            final String value = String.valueOf(formulaString);
            Logger2.warning(value.length() != 0 ? "Error while parsing formula ".concat(value) : new String("Error while parsing formula "));
        } 
        final ChartReferenceFormula formula = new ChartReferenceFormula();
        final Stack operand = new Stack();
        for (int i = 0; i < ptgs.length; ++i) {
            final S ptg = ptgs[i];
            // Only tokens of type formula.j are kept; any other parsed token is dropped, so text
            // with none of them yields an empty stack.
            if (ptg != null && ptg instanceof org.apache.poi.hssf.record.formula.j) operand.push((org.apache.poi.hssf.record.formula.j)ptg);
        }
        formula.a(operand);
        return formula;
    }

    @Override
    public final void b(String s, final org.apache.poi.ss.util.b cellRange) {
        ChartReferenceFormula formula = a(cellRange);
        d.a(formula);
    }

    @Override
    public final void b(final Map<Integer, String> textValues) {
        this.o = textValues;
    }

    public final void d(final LinkedDataRecord bubbleSizeRef) {
        this.p_2 = bubbleSizeRef;
    }

    @Override
    public final ArrayList<CellReference> s() {
        // Empty when no record was set by d(LinkedDataRecord); unlike e(), an
        // IllegalArgumentException from resolving the formula is not caught here.
        if (p_2 == null) return new ArrayList<CellReference>();
        return u.a(p_2.f());
    }

    @Override
    public final void c(final Map<Integer, Double> map) {
    }

    @Override
    public final void c(String s, final org.apache.poi.ss.util.b cellRange) {
        ChartReferenceFormula formula = a(cellRange);
        // The only writer that creates its target record when it is missing; the others expect d,
        // e or p_2 to be set already.
        if (f == null) f = new LinkedDataRecord();
        f.a(formula);
    }

    final int t() {
        return r;
    }

    @Override
    public final void d(String s, final org.apache.poi.ss.util.b cellRange) {
        ChartReferenceFormula formula = a(cellRange);
        p_2.a(formula);
    }
}
