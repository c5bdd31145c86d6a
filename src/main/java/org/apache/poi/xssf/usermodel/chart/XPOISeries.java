/*
 * Holds one chart series read from drawing XML: its title, category, value and additional-value
 * formulas, the cached point data and formats, the marker, line and shape properties, and a
 * removed flag. While parsing, setParseFlag chooses whether the next setFormula2, setFormat and
 * addDataPoint calls fill the title (0), categories (1), values (2) or additional values (3), so
 * the flag must be set before those calls. Setters called through the interface store the new
 * value and also rewrite the matching formula or cache child nodes in the series' own XML tree.
 * When they rewrite a cache, they keep its format-code and extension-list children and replace its
 * points. The element names for values and categories depend on the chart type that xpoiChart.j()
 * returns, and per-point shape data comes from XPOIDpt children, indexed lazily by their idx
 * value.
 */
package org.apache.poi.xssf.usermodel.chart;

import com.google.android.gms.maps.c;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.xssf.DrawingNamespaces;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.xmlpull.v1.XmlPullParser;

public class XPOISeries extends XPOIStubObject implements org.apache.poi.ssf.a.u {
    /**
     * Built on first use by getDataPointMap and keyed by each point's idx value; once built it is
     * never rebuilt, so XPOIDpt children added later are not seen.
     */
    private HashMap<Integer, XPOIDpt> dPtList;
    private XPOIDpt dPt;
    private int index;
    private String title;
    private String marker;
    private String categoriesFormula;
    private String valuesFormula;
    private String additionalValuesFormula;
    private String valuesFormat;
    private String categoriesFormat;
    private String addvaluesFormat;
    /**
     * Selects what setFormula2, setFormat and addDataPoint fill: 0 title, 1 categories, 2 values,
     * 3 additional values; it starts at 0, the title.
     */
    private byte parseFlag = 0;
    /**
     * The initial TreeMaps keep parsed points sorted by index, while maps handed to the setters
     * replace them exactly as given.
     */
    private Map<Integer, String> categories = new TreeMap();
    private Map<Integer, Double> values = new TreeMap();
    private Map<Integer, Double> addvalues = new TreeMap();
    private String seriesTitleFormula;
    /**
     * Largest known point count: b() raises it to the current number of values but never lowers
     * it.
     */
    private short numValues;
    private ChartFlags labelProperties;
    XPOIChart xpoiChart;
    int order = 0;
    private XPOIChartLine lineFormat;
    private boolean removed = false;
    private XPOISpPr spPr;

    @Override
    public final boolean D() {
        return this.removed;
    }

    @Override
    public final void aj_() {
        this.removed = true;
    }

    @Override
    public final void ak_() {
        this.removed = false;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final String c() {
        // Falls back to "Series" plus the index when no title was parsed or set, so index 2 with
        // no title gives Series2.
        return this.title != null ? this.title : "Series" + this.index;
    }

    public final String getTitle2() {
        return this.title;
    }

    @Override
    public final org.apache.poi.ssf.a.b i() {
        return this.spPr;
    }

    @Override
    public final org.apache.poi.ssf.a.b d(int pointIndex) {
        HashMap<Integer, XPOIDpt> points;
        // Looks up the XPOIDpt whose idx equals pointIndex and returns its shape properties, or
        // null when no such point child exists.
        return (points = this.getDataPointMap()) != null && points.get(pointIndex) != null?points.get(pointIndex).getSpPr():null;
    }

    @Override
    public final int c(int pointIndex) {
        HashMap<Integer, XPOIDpt> points;
        // Returns -1 for a point with no XPOIDpt entry, otherwise that point's explosion value.
        return (points = this.getDataPointMap()) != null && points.get(pointIndex) != null?points.get(pointIndex).getExplosion():-1;
    }

    /**
     * Uses X_VALUES instead of CATEGORIES when xpoiChart.j() returns 69 or a stock chart type,
     * matching the Y_VALUES switch in getValuesName; both need xpoiChart to be set.
     */
    private XPOIFullName getCategoriesName() {
        XPOIFullName name = DrawingNamespaces.CATEGORIES;
        if(this.xpoiChart.j() == 69 || XPOIChart.isStockChartType(this.xpoiChart.j())) {
            name = DrawingNamespaces.X_VALUES;
        }

        return name;
    }

    private XPOIFullName getValuesName() {
        XPOIFullName name = DrawingNamespaces.VALUES;
        if(this.xpoiChart.j() == 69 || XPOIChart.isStockChartType(this.xpoiChart.j())) {
            name = DrawingNamespaces.Y_VALUES;
        }

        return name;
    }

    @Override
    public final void a(String sheetName, b range) {
        // The field always changes, but the XML gets the formula only if the values element
        // already has a number reference.
        this.valuesFormula = buildRangeReference(sheetName, range).toString();
        this.writeFormulaText(this.getValuesName(), this.valuesFormula);
    }

    @Override
    public final org.apache.poi.ssf.a.o u() {
        return this.lineFormat;
    }

    @Override
    public final String d() {
        return this.categoriesFormula;
    }

    @Override
    public final String h() {
        return this.valuesFormula;
    }

    @Override
    public final String n() {
        return this.valuesFormat;
    }

    @Override
    public final ArrayList<CellReference> e() {
        return ValueFormatter.toCellReferences(this.valuesFormula);
    }

    @Override
    public final ArrayList<CellReference> g() {
        return ValueFormatter.toCellReferences(this.categoriesFormula);
    }

    @Override
    public final ArrayList<CellReference> s() {
        return ValueFormatter.toCellReferences(this.additionalValuesFormula);
    }

    @Override
    public final Map<Integer, String> m() {
        return this.categories;
    }

    @Override
    public final Map<Integer, Double> l() {
        // When c.c() holds, there are referenced cells, and either the values element has no
        // number cache or the cell count differs from the stored point count, the values are
        // replaced by what c.b returns for those cells; otherwise the stored map is returned
        // unchanged.
        if(c.c() && (this.findCacheNode(this.getValuesName()) == null || this.e().size() != this.values.size()) && this.e().size() != 0) {
            this.values = c.b(this.e(), null, this.index);
        }

        return this.values;
    }

    @Override
    public final void a(Map<Integer, Double> values) {
        // A null or empty map replaces the field but leaves the XML cache as it was, because
        // writeValueCache skips it.
        this.values = values;
        this.writeValueCache(this.getValuesName(), this.values);
    }

    @Override
    public final short b() {
        // Calling l() may refresh the values first; numValues 3 with 5 values returns and stores
        // 5, while numValues 7 with 5 values stays 7.
        int size = this.l().size();
        if(this.numValues < size) {
            this.numValues = (short)size;
        }

        return this.numValues;
    }

    @Override
    public final void b(short numValues) {
        this.numValues = numValues;
    }

    /**
     * Text that is not a valid short, such as 40000 or a blank, leaves numValues unchanged.
     */
    public final void setNumValues(String text) {
        try {
            this.numValues = Short.parseShort(text);
        } catch (Exception ignored) {
            ;
        }

    }

    /**
     * Stores the title and, when a string cache exists under the series text reference, rewrites
     * that cache as a single point with idx 0. A null title only clears the field, and an empty
     * title is cached as the text 0.0.
     */
    private void updateTitle(String title) {
        this.title = title;
        if (this.title != null) {
            XPOIStubObject titleNode = this.findTitleNode();
            XPOIStubObject cache;
            cache = titleNode == null ? null : titleNode.findChild(DrawingNamespaces.STRING_CACHE);
            if (cache != null) {
                XPOIStubObject lastpt = cache.findChild(DrawingNamespaces.FORMAT_CODE);
                XPOIStubObject firstpt = cache.findChild(DrawingNamespaces.EXTENSION_LIST);
                // Clearing drops every old point; the saved format code and extension list are
                // added back ahead of the new point count of 1.
                cache.clearChildren();
                if (lastpt != null) {
                    cache.addChild(lastpt);
                }

                if (firstpt != null) {
                    cache.addChild(firstpt);
                }

                lastpt = new XPOIStubObject();
                lastpt.setFullName(DrawingNamespaces.POINT_COUNT);
                lastpt.setAttribute("val", "1");
                cache.addChild(lastpt);
                lastpt = new XPOIStubObject();
                lastpt.setFullName(DrawingNamespaces.POINT);
                lastpt.setAttribute("idx", "0");
                firstpt = new XPOIStubObject();
                firstpt.setFullName(DrawingNamespaces.POINT_VALUE);
                Object text;
                if (title != null && !title.equals("")) {
                    text = title;
                } else {
                    text = new Double(0.0D);
                }

                firstpt.setAttribute("text", "" + text);
                lastpt.addChild(firstpt);
                cache.addChild(lastpt);
            }
        }

    }

    public final void setParseFlag(byte flag) {
        this.parseFlag = flag;
    }

    public final void setFormula2(String formula) {
        // Flags outside 0 to 3 store nothing.
        switch (this.parseFlag) {
            case 0:
                this.seriesTitleFormula = formula;
                break;
            case 1:
                this.categoriesFormula = formula;
                break;
            case 2:
                this.valuesFormula = formula;
                break;
            case 3:
                this.additionalValuesFormula = formula;
            default:
                break;
        }

    }

    public final void setFormat(String format, boolean overwrite) {
        // Flag 0 and any unknown flag fall into the values format, because default shares the case
        // 2 branch; with overwrite false only the first format seen for each target is kept.
        switch (this.parseFlag) {
            case 1:
                if (overwrite||this.categoriesFormat == null)
                    this.categoriesFormat = format;
                break;
            case 2:
            default:
                if (overwrite||this.valuesFormat == null)
                    this.valuesFormat = format;
                break;
            case 3:
                if (overwrite||this.addvaluesFormat == null)
                    this.addvaluesFormat = format;
                break;
        }
    }

    public final void addDataPoint(String index, String value) {
        String tmpstr;
        // index must parse as an integer. For flag 2 a bad index or number is swallowed, but for
        // flags 1 and 3 the NumberFormatException propagates, and a null value with flag 3 also
        // throws.
        switch (this.parseFlag) {
            case 0:
                updateTitle(value);
                break;
            case 1:
                tmpstr = value;
                // When HSSFDateUtil.a(-1, format) holds, the value is taken as a serial number,
                // converted by getJavaDate with 1904 windowing off, and printed with the pattern
                // derived from the format code; a non-numeric value throws here.
                if (this.categoriesFormat != null && HSSFDateUtil.a(-1, this.categoriesFormat)) {
                    // The cell formatter's pattern reads a lowercase m as month, or as minutes
                    // after an hour code or before a seconds code.
                    SimpleDateFormat datef = new SimpleDateFormat(HSSFDataFormatter.toDatePattern(this.categoriesFormat), Locale.getDefault());
                    if (value != null)
                        tmpstr = datef.format(HSSFDateUtil.getJavaDate(Double.parseDouble(value), false));
                }
                // A null value stays null only without a date format, and it is stored as an empty
                // string so the map holds no nulls.
                if (tmpstr == null)
                    tmpstr = "";
                this.categories.put(new Integer(index), tmpstr);
                break;
            case 2:
                try {
                    // Unparsable numbers are skipped, so the values map can have gaps in its
                    // indexes.
                    this.values.put(new Integer(index), new Double(value));
                } catch (Exception ignored) {
                    ;
                }
                break;
            case 3:
                this.addvalues.put(new Integer(index), new Double(value));
        }
    }

    @Override
    public final boolean o() {
        // Returns false when the chart is missing or 3-D, or when the marker is the literal none;
        // an unset marker counts as shown.
        return this.xpoiChart != null && !this.xpoiChart.getIs3d() && (this.marker == null || !"none".equals(this.marker));
    }

    @Override
    public final boolean p() {
        // Returns true unless a line format exists and its f() returns 5.
        return this.lineFormat == null || this.lineFormat.f() != 5;
    }

    public final void setLineFormat(XPOIChartLine lineFormat) {
        this.lineFormat = lineFormat;
    }

    public final void setSpPr(XPOISpPr spPr) {
        this.spPr = spPr;
    }

    protected int[][] AUTO_SERIE_COLORS_2007 = new int[][]{{79, 129, 189}, {192, 80, 77}, {155, 187, 89}, {90, 66, 115}, {49, 123, 148}, {181, 107, 49}, {66, 107, 165}, {165, 66, 66}, {132, 156, 74}, {107, 82, 140}, {57, 148, 173}, {214, 123, 57}, {74, 123, 181}, {181, 74, 74}, {148, 181, 82}, {123, 90, 156}, {66, 165, 189}, {239, 140, 66}, {115, 148, 198}, {206, 115, 115}, {173, 198, 123}, {148, 132, 173}, {115, 181, 206}, {255, 165, 107}, {165, 181, 214}, {214, 165, 165}, {198, 214, 165}, {181, 173, 198}, {165, 206, 222}, {255, 189, 156}};

    @Override
    public final int[] b(int colorIndex) {
        // Colour indexes of 30 and above fall back to the first of the 30 RGB triples.
        return colorIndex < this.AUTO_SERIE_COLORS_2007.length?this.AUTO_SERIE_COLORS_2007[colorIndex]:this.AUTO_SERIE_COLORS_2007[0];
    }

    @Override
    public final org.apache.poi.ssf.a.l q() {
        // Falls back to the chart-wide label properties until getLabelProperties creates
        // properties for this series; after that, the chart is never consulted.
        return this.labelProperties == null?this.xpoiChart.getLabelProperties():this.labelProperties;
    }

    public final org.apache.poi.ssf.a.l getLabelProperties() {
        if (this.labelProperties == null)
            this.labelProperties = new ChartFlags();
        return this.labelProperties;
    }

    @Override
    public final int r() {
        return this.order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    private HashMap<Integer, XPOIDpt> getDataPointMap() {
        if (this.dPtList == null) {
            this.dPtList = new HashMap();
            List<XPOIStubObject> children;
            if ((children = this.getChildren()) != null) {
                int i = 0;

                for (; i < children.size(); ++i) {
                    if (children.get(i) instanceof XPOIDpt) {
                        XPOIDpt dpt;
                        // Each XPOIDpt needs an idx child whose val attribute is an integer, or
                        // parsing throws; if two points share an idx, the later child wins.
                        int idx = Integer.parseInt((dpt = (XPOIDpt) children.get(i)).getIdx().getAttribute("val"));
                        this.dPtList.put(idx, dpt);
                    }
                }
            }
        }

        return this.dPtList;
    }

    public final void setDPt(XPOIDpt dPt) {
        this.dPt = dPt;
    }

    private void writeValueCache(XPOIFullName name, Map map) {
        // Nothing is written when map is null or empty, or when there is no number cache under
        // name.
        if (map != null && map.size() > 0) {
            XPOIStubObject cache = this.findCacheNode(name);
            int count;
            if (cache != null) {
                XPOIStubObject extension;
                XPOIStubObject formatCode = cache.findChild(DrawingNamespaces.FORMAT_CODE);
                extension = cache.findChild(DrawingNamespaces.EXTENSION_LIST);
                cache.clearChildren();
                if (formatCode != null)
                    cache.addChild(formatCode);
                if (extension != null)
                    cache.addChild(extension);
                XPOIStubObject element;
                (element = new XPOIStubObject()).setFullName(DrawingNamespaces.POINT_COUNT);
                // The count is the map size, not the highest index: keys 0, 2 and 5 give a count
                // of 3 with idx attributes 0, 2 and 5.
                count = map.size();
                element.setAttribute("val", "" + count);
                cache.addChild(element);
                Iterator iter = map.keySet().iterator();

                while (iter.hasNext()) {
                    Object key = iter.next();
                    (element = new XPOIStubObject()).setFullName(DrawingNamespaces.POINT);
                    element.setAttribute("idx", key.toString());
                    XPOIStubObject pointValue = new XPOIStubObject();
                    pointValue.setFullName(DrawingNamespaces.POINT_VALUE);
                    Object value;
                    // Null or empty-string values are written as 0.0.
                    if ((value = map.get(key)) == null || value.equals(""))
                        value = new Double(0);

                    pointValue.setAttribute("text", "" + value);
                    element.addChild(pointValue);
                    cache.addChild(element);
                }
            }
        }
    }

    /**
     * Sets the text of the formula node under the named element's number reference, adding that
     * node if it is missing; does nothing when the element or its reference is absent.
     */
    private void writeFormulaText(XPOIFullName name, String formula) {
        XPOIStubObject valueNode = this.findValueNode(name);
        if (valueNode != null) {
            XPOIStubObject formulaNode;
            if ((formulaNode = valueNode.findChild(DrawingNamespaces.FORMULA)) == null) {
                (formulaNode = new XPOIStubObject()).setFullName(DrawingNamespaces.FORMULA);
                valueNode.addChild(formulaNode);
            }

            formulaNode.setAttribute("text", formula);
        }
    }

    /**
     * Same pattern as writeFormulaText, but it targets the reference that findCategoryNode finds.
     */
    private void writeCategoryText(String formula) {
        XPOIStubObject categoryNode = this.findCategoryNode();
        if (categoryNode != null) {
            XPOIStubObject formulaNode;
            if ((formulaNode = categoryNode.findChild(DrawingNamespaces.FORMULA)) == null) {
                (formulaNode = new XPOIStubObject()).setFullName(DrawingNamespaces.FORMULA);
                categoryNode.addChild(formulaNode);
            }

            formulaNode.setAttribute("text", formula);
        }
    }

    /**
     * Same pattern again, but it targets the string reference under the series text element.
     */
    private void writeTitleText(String formula) {
        XPOIStubObject titleNode = this.findTitleNode();
        if (titleNode != null) {
            XPOIStubObject formulaNode;
            if ((formulaNode = titleNode.findChild(DrawingNamespaces.FORMULA)) == null) {
                (formulaNode = new XPOIStubObject()).setFullName(DrawingNamespaces.FORMULA);
                titleNode.addChild(formulaNode);
            }

            formulaNode.setAttribute("text", formula);
        }
    }

    private XPOIStubObject findValueNode(XPOIFullName name) {
        XPOIStubObject node = this.findChild(name);
        node = node == null ? null : node.findChild(DrawingNamespaces.NUMBER_REF);
        return node;
    }

    /**
     * Tries CATEGORIES before X_VALUES whatever the chart type, and prefers a string reference
     * over a number reference.
     */
    private XPOIStubObject findCategoryNode() {
        XPOIStubObject node = this.findChild(DrawingNamespaces.CATEGORIES);
        if (node == null) {
            node = this.findChild(DrawingNamespaces.X_VALUES);
            if (node == null)
                return null;
        }

        XPOIStubObject reference = node.findChild(DrawingNamespaces.STRING_REF);
        if (reference == null)
            reference = node.findChild(DrawingNamespaces.NUMBER_REF);
        if (reference == null)
            reference = null;

        return reference;
    }

    private XPOIStubObject findTitleNode() {
        XPOIStubObject node;
        node = this.findChild(DrawingNamespaces.SERIES_TEXT);
        node = node == null ? null : node.findChild(DrawingNamespaces.STRING_REF);
        return node;
    }

    /**
     * Returns null if the element, its number reference or the number cache is missing.
     */
    private XPOIStubObject findCacheNode(XPOIFullName name) {
        XPOIStubObject node = this.findValueNode(name);
        node = node == null ? null : node.findChild(DrawingNamespaces.NUMBER_CACHE);
        return node;
    }

    @Override
    public final void b(String label) {
        // Unlike a(String, b), this stores the text as given, with no range formatting.
        this.valuesFormula = label;
        this.writeFormulaText(this.getValuesName(), this.valuesFormula);
    }

    @Override
    public final void c(String formula) {
        this.categoriesFormula = formula;
        this.getCategoriesName();
        this.writeCategoryText(this.categoriesFormula);
    }

    @Override
    public final void b(String sheetName, b range) {
        this.categoriesFormula = buildRangeReference(sheetName, range).toString();
        this.getCategoriesName();
        this.writeCategoryText(this.categoriesFormula);
    }

    @Override
    public final void c(String sheetName, b range) {
        // Writes the title formula only when the series text element has a string reference.
        this.seriesTitleFormula = buildRangeReference(sheetName, range).toString();
        this.writeTitleText(this.seriesTitleFormula);
    }

    // Builds an absolute reference such as Sheet!$A$1:$B$2
    private static StringBuilder buildRangeReference(String sheetName, b range) {
        return (new StringBuilder()).append(sheetName).append("!").append("$").append(ValueFormatter.columnIndexToLetters(range.e() + 1)).append("$").append(range.d() + 1).append(":").append("$").append(ValueFormatter.columnIndexToLetters(range.i() + 1)).append("$").append(range.f() + 1);
    }

    public final void setSeriesTitleFormula(String seriesTitleFormula) {
        this.seriesTitleFormula = seriesTitleFormula;
        this.writeTitleText(this.seriesTitleFormula);
    }

    @Override
    public final void b(Map<Integer, String> categories) {
        // Replaces the categories and rewrites the category cache, using the string cache if there
        // is one and the number cache otherwise. A null or empty map leaves the XML as it was, and
        // null or empty texts are written as the string 0.
        this.categories = categories;
        categories = this.categories;
        if (this.categories != null && this.categories.size() > 0) {
            XPOIStubObject node = this.findCategoryNode();
            XPOIStubObject cache;
            cache = null;
            XPOIStubObject stringCache = null;
            if (node != null) {
                stringCache = node.findChild(DrawingNamespaces.STRING_CACHE);
            }

            if (stringCache == null) {
                cache = node == null ? null : node.findChild(DrawingNamespaces.NUMBER_CACHE);
            } else {
                cache = stringCache;
            }

            if (cache != null) {
                node = cache.findChild(DrawingNamespaces.FORMAT_CODE);
                XPOIStubObject extension = cache.findChild(DrawingNamespaces.EXTENSION_LIST);
                cache.clearChildren();
                if (node != null) {
                    cache.addChild(node);
                }

                if (extension != null) {
                    cache.addChild(extension);
                }

                node = new XPOIStubObject();
                node.setFullName(DrawingNamespaces.POINT_COUNT);
                int count = categories.size();
                node.setAttribute("val", "" + count);
                cache.addChild(node);
                Iterator iter = categories.keySet().iterator();

                while (iter.hasNext()) {
                    Object key = iter.next();
                    (node = new XPOIStubObject()).setFullName(DrawingNamespaces.POINT);
                    node.setAttribute("idx", key.toString());
                    XPOIStubObject pointValue = new XPOIStubObject();
                    pointValue.setFullName(DrawingNamespaces.POINT_VALUE);
                    Object value;
                    if ((value = categories.get(key)) == null || value.equals(""))
                        value = "0";

                    pointValue.setAttribute("text", "" + value);
                    node.addChild(pointValue);
                    cache.addChild(node);
                }
            }
        }
    }

    @Override
    public final ArrayList<CellReference> f() {
        // Returns an empty list when there is no title formula or ValueFormatter.expandRange
        // returns nothing; otherwise it returns one CellReference per name expandRange returns.
        ArrayList<CellReference> references = new ArrayList();
        if (this.seriesTitleFormula != null && !this.seriesTitleFormula.equals("")) {
            String formula = this.seriesTitleFormula;
            if (this.seriesTitleFormula.equals("")) {
                references = new ArrayList();
            } else {
                List<String> names;
                if ((names = ValueFormatter.expandRange(formula)) != null && names.size() != 0) {
                    Iterator<String> iter = names.iterator();

                    while (iter.hasNext()) {
                        references.add(new CellReference(iter.next()));
                    }
                }
            }
        } else {
            references = new ArrayList();
        }

        return references;
    }

    public final String getSeriesTitleFormula() {
        return this.seriesTitleFormula;
    }

    @Override
    public final void a(String title) {
        this.updateTitle(title);
        // When xpoiChart.e() holds exactly one element and this series has index 1, the chart's
        // title object from f() gets the same title.
        if (this.xpoiChart.e().size() == 1) {
            if (this.index == 1 && this.xpoiChart.f() != null)
                ((XPOIChartTitle) this.xpoiChart.f()).a(title);
        }
    }

    @Override
    public final void c(Map<Integer, Double> addvalues) {
        // Stored in the BUBBLE_SIZE number cache rather than the values cache.
        this.addvalues = addvalues;
        this.writeValueCache(DrawingNamespaces.BUBBLE_SIZE, this.addvalues);
    }

    @Override
    public final void d(String sheetName, b range) {
        this.additionalValuesFormula = buildRangeReference(sheetName, range).toString();
        // The formula reaches the XML only when xpoiChart.j() returns 69; for any other type, only
        // the field changes.
        if (this.xpoiChart.j() == 69)
            this.writeFormulaText(DrawingNamespaces.BUBBLE_SIZE, this.additionalValuesFormula);
    }

    // ChartDataManager calls this when the x-values range of a scatter or stock series is gone,
    // and clearCategoriesRef when its y-values range is gone.
    public final void clearValuesRef() {
        this.removeChild(DrawingNamespaces.X_VALUES);
    }

    public final void clearCategoriesRef() {
        this.removeChild(DrawingNamespaces.Y_VALUES);
    }

    public final void clearAdditionalValuesRef() {
        // Removes the BUBBLE_SIZE element with its formula and cache, but leaves
        // additionalValuesFormula set.
        this.removeChild(DrawingNamespaces.BUBBLE_SIZE);
    }

    public final XPOIChart getXpoiChart() {
        return this.xpoiChart;
    }

    /**
     * The no-argument constructor leaves xpoiChart null, and the name lookups, l() with refresh,
     * and a(String) all dereference it, so setXpoiChart must run first.
     */
    public XPOISeries() {
    }

    public final void setXpoiChart(XPOIChart xpoiChart) {
        this.xpoiChart = xpoiChart;
    }

    public XPOISeries(XPOIChart xpoiChart) {
        this.xpoiChart = xpoiChart;
    }

    public XPOISeries(XmlPullParser parser, XPOIChart xpoiChart) {
        // The superclass reads the element from the parser before the chart is attached.
        super(parser);
        this.xpoiChart = xpoiChart;
    }

    public final void setMarker(String marker) {
        this.marker = marker;
    }
}
