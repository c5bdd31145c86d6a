/*
 * Walks a sheet's drawing XML with a namespace-aware pull parser one event at a time, keeping a
 * current node: each start tag is typed, attached under current and becomes current, and each end
 * tag reads what its children gave, calls onLoaded and moves back to the parent. Which type a
 * start tag gets depends on its name and on the innermost open anchor, shape, paragraph and run.
 * When an anchor ends, the first c:chart in its subtree names a chart part, which ChartReader
 * reads with the same walk into series, axes, titles, legend and plot area. Pictures get their
 * image bytes at once through readPart.
 */
package org.apache.poi.xssf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOIBlip;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOICoord;
import org.apache.poi.xssf.usermodel.XPOILayout;
import org.apache.poi.xssf.usermodel.XPOIParagraph;
import org.apache.poi.xssf.usermodel.XPOIParagraph$XPOITextRun;
import org.apache.poi.xssf.usermodel.XPOIParagraph$XPOITextRun$XPOITextRunProperties;
import org.apache.poi.xssf.usermodel.XPOIPicture;
import org.apache.poi.xssf.usermodel.XPOIRGBHexColor;
import org.apache.poi.xssf.usermodel.XPOIShape;
import org.apache.poi.xssf.usermodel.chart.ChartFlags;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.apache.poi.xssf.usermodel.chart.XPOIChartTitle;
import org.apache.poi.xssf.usermodel.chart.XPOIDpt;
import org.apache.poi.xssf.usermodel.chart.XPOIIdx;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.apache.poi.xssf.usermodel.chart.XPOISpPr;
import org.apache.poi.xssf.usermodel.chart.XPOIValueRange;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the drawing part of a sheet into its anchors, each with the chart, picture or shape it
 * places. A chart frame's chart part and a picture's image part are found through the drawing
 * part's relationships. Every element is kept as a node (attributes, and text as the "text"
 * attribute), so that the parts can be written back as read.
 */
public final class DrawingTypes {

    /**
     * Namespace of the r:embed and r:id attributes that name a related part by its relationship
     * id.
     */
    private static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    /**
     * The drawing's own part; every relationship id met in the drawing is resolved against it
     * through getPartById.
     */
    private final ContainerPart drawingPart;

    public DrawingTypes(ContainerPart drawingPart) {
        this.drawingPart = drawingPart;
    }

    /**
     * The drawing root, whose drawing objects are the anchors in document order.
     */
    public final List<XPOIDrawing> parse(InputStream in) throws IOException {
        // Holds at most one entry, the root, and stays empty when the stream has no start tag.
        List<XPOIDrawing> result = new ArrayList<XPOIDrawing>();
        try {
            XmlPullParser xpp = newParser(in);
            XPOIDrawing root = null;
            // These point at the innermost open element of each kind and decide how nested
            // elements are typed; run and paragraph are cleared at their own end tags, shape and
            // anchor only when the anchor ends.
            XPOIAnchor anchor = null;
            XPOIShape shape = null;
            XPOIParagraph paragraph = null;
            XPOIParagraph$XPOITextRun run = null;
            // The id attribute of the last cNvPr inside the open anchor; it becomes the chart's
            // drawing id when the anchor closes.
            String frameId = null;
            // The open element: start tags attach under it and end tags move it back to its
            // parent, so the node tree mirrors the XML.
            XPOIStubObject current = null;
            for (int ev = xpp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xpp.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    XPOIStubObject node;
                    // The first start tag becomes the root whatever its name, so later branches
                    // can use root without a null check.
                    if (root == null) {
                        node = root = new XPOIDrawing(xpp);
                    } else if (name.endsWith("Anchor") && DrawingElementNames.XDR.equals(xpp.getNamespace())) {
                        // Any xdr element whose name ends in Anchor, e.g. twoCellAnchor or
                        // oneCellAnchor, opens a new anchor and is added to the root's list in
                        // document order.
                        node = anchor = new XPOIAnchor(xpp);
                        root.getDrawingObject().add(anchor);
                        // Only oneCellAnchor is flagged; its size comes from the ext read below
                        // instead of a to corner.
                        if ("oneCellAnchor".equals(name))
                            anchor.setOneCellAnchor(true);
                    } else if (anchor != null && current == anchor && ("from".equals(name) || "to".equals(name))) {
                        // from and to count only as direct children of the anchor; their col, row
                        // and offsets are read from child text at the coord's end tag.
                        XPOICoord coord = new XPOICoord(xpp);
                        if ("from".equals(name))
                            anchor.setFrom(coord);
                        else
                            anchor.setTo(coord);
                        node = coord;
                    } else if (anchor != null && "pic".equals(name)) {
                        // Any pic element inside an anchor becomes its picture, whatever its
                        // namespace.
                        XPOIPicture picture = new XPOIPicture(xpp);
                        anchor.setPicture(picture);
                        node = picture;
                    } else if (anchor != null && "sp".equals(name) && DrawingElementNames.XDR.equals(xpp.getNamespace())) {
                        // The shape knows its anchor and stays in shape until the anchor ends,
                        // when it is set on the anchor; the parser is then handed to its a method.
                        shape = new XPOIShape(anchor);
                        shape.a(xpp);
                        node = shape;
                    } else if (shape != null && "p".equals(name) && DrawingElementNames.A.equals(xpp.getNamespace())) {
                        // Paragraphs count only in the DrawingML main namespace and only while a
                        // shape is open, so text in a picture or chart frame stays in plain nodes.
                        paragraph = new XPOIParagraph(xpp);
                        shape.addParagraph(paragraph);
                        node = paragraph;
                    } else if (paragraph != null && "r".equals(name)) {
                        // A run is any r element inside an open paragraph; its text is gathered
                        // from its t children at their end tags.
                        run = new XPOIParagraph$XPOITextRun(xpp);
                        paragraph.addTextRun(run);
                        node = run;
                    } else if (run != null && "rPr".equals(name)) {
                        // Run properties are taken only while a run is open; readShape later puts
                        // srgbClr colours on them.
                        XPOIParagraph$XPOITextRun$XPOITextRunProperties properties = new XPOIParagraph$XPOITextRun$XPOITextRunProperties(xpp);
                        run.setTextRunProperties(properties);
                        node = properties;
                    } else if (anchor != null && "blip".equals(name)) {
                        XPOIBlip blip = new XPOIBlip(xpp);
                        // The image bytes are read at once from the part named by r:embed;
                        // readPart gives null when the id or part is missing or the read fails.
                        blip.setData(readPart(xpp.getAttributeValue(R, "embed")));
                        // Only the first blip of an anchor's picture becomes its image; later ones
                        // stay in the node tree only.
                        if (anchor.getPicture() != null && anchor.getPicture().getImage() == null)
                            anchor.getPicture().setImage(blip);
                        node = blip;
                    } else {
                        // Every other element is kept as a generic node, with its attributes, so
                        // the part can be written back.
                        node = new XPOIStubObject(xpp);
                    }
                    // current is still the parent here, so only an ext directly under the anchor
                    // counts, not a:ext inside xfrm; a missing or non-numeric cx or cy makes
                    // parseLong throw NumberFormatException out of parse.
                    if (anchor != null && current == anchor && "ext".equals(name)) {
                        // A one-cell anchor's size; its far corner is worked out from it.
                        anchor.setCx(Long.parseLong(xpp.getAttributeValue(null, "cx")));
                        anchor.setCy(Long.parseLong(xpp.getAttributeValue(null, "cy")));
                    }
                    // Each cNvPr in the anchor overwrites frameId, so the last one before the
                    // anchor ends wins.
                    if (anchor != null && "cNvPr".equals(name))
                        frameId = xpp.getAttributeValue(null, "id");
                    // The chart relationship id is set on the anchor as soon as a c:chart element
                    // opens inside it.
                    if (anchor != null && "chart".equals(name) && c_2.NS.equals(xpp.getNamespace()))
                        anchor.setChartId(xpp.getAttributeValue(R, "id"));
                    // While a shape is open, each start tag is checked for shape, paragraph and
                    // run settings.
                    if (shape != null)
                        readShape(shape, paragraph, run, name, xpp);
                    // current is null only for the root, so the root is never attached and has no
                    // parent.
                    if (current != null)
                        attach(current, node);
                    current = node;
                } else if (ev == XmlPullParser.TEXT && current != null) {
                    // The text of a t element inside a run is appended untrimmed so spaces between
                    // words survive; other text goes through setText, which drops whitespace-only
                    // chunks.
                    if (run != null && "t".equals(current.getName())) {
                        String old = current.getAttribute("text");
                        current.setAttribute("text", old == null ? xpp.getText() : old + xpp.getText());
                    } else
                        setText(current, xpp.getText());
                } else if (ev == XmlPullParser.END_TAG && current != null) {
                    // Coordinates are parsed only now, once all their col, row and offset children
                    // are attached and hold their text.
                    if (current instanceof XPOICoord)
                        readCoord((XPOICoord) current);
                    // A run may have several t children; each adds its text at its end tag, e.g.
                    // "Total " then "Sales" give "Total Sales".
                    if (run != null && "t".equals(current.getName())) {
                        String text = current.getAttribute("text");
                        run.setTextString(run.getTextString() + (text == null ? "" : text));
                    }
                    // Clearing run and paragraph here keeps later r, rPr, pPr or srgbClr elements
                    // from being applied to them.
                    if (current == run)
                        run = null;
                    else if (current == paragraph)
                        paragraph = null;
                    if (current == anchor) {
                        // The shape is set on its anchor only now, after all its paragraphs and
                        // runs are read.
                        if (shape != null)
                            anchor.setShape(shape);
                        shape = null;
                        // The chart id is found in the anchor's node tree, searching children in
                        // document order and each child's subtree before the next child.
                        String chartId = chartIdOf(anchor);
                        if (chartId != null) {
                            // The chart part is read now, while the drawing is still open;
                            // readChart gives null when the relationship names no part.
                            XPOIChart chart = readChart(drawingPart.getPartById(chartId), chartId);
                            if (chart != null) {
                                // The frame's drawing id tells the charts of a sheet apart.
                                chart.setIdGraphic(parseId(frameId));
                                anchor.setChart(chart);
                            }
                        }
                        // Reset so the next anchor starts with no shape, chart frame id or anchor
                        // state.
                        anchor = null;
                        frameId = null;
                    }
                    // onLoaded runs on each node at its end tag, after all its children are
                    // attached and any typed reading above is done.
                    current.onLoaded();
                    // The root was never given a parent, so current returns to null after the root
                    // closes.
                    current = current.getParent();
                }
            }
            if (root != null)
                result.add(root);
        } catch (XmlPullParserException e) {
            // Parser errors become IOExceptions carrying only the message text of the parser
            // exception.
            throw new IOException(e.toString());
        }
        return result;
    }

    /**
     * Reads a chart part (c:chartSpace). The chart is the c:chart element; its series, axes,
     * title, legend and plot area are read into the chart model, and the chart space stays its
     * parent.
     */
    public static XPOIChart readChart(ContainerPart chartPart, String chartRelId) throws IOException {
        // A missing chart part gives null, which parse treats as an anchor without a chart.
        if (chartPart == null)
            return null;
        // The stream is closed in the finally block whether parsing succeeds or throws.
        InputStream in = chartPart.openStream();
        try {
            // Each call uses a fresh ChartReader, since the reader keeps series, axis and point
            // state between events.
            return new ChartReader(chartRelId).read(newParser(in));
        } catch (XmlPullParserException e) {
            throw new IOException(e.toString());
        } finally {
            in.close();
        }
    }

    /**
     * Reads a chart part from a stream into its chart space; the chart is its "chart" child.
     */
    static XPOIStubObject readChartSpace(InputStream in, String chartRelId) throws IOException {
        // Unlike readChart, this leaves the stream open for the caller to close.
        try {
            XPOIChart chart = new ChartReader(chartRelId).read(newParser(in));
            // Returns the element the c:chart sits in, or null when the part has no c:chart
            // element.
            return chart != null ? chart.getParent() : null;
        } catch (XmlPullParserException e) {
            throw new IOException(e.toString());
        }
    }

    private static XmlPullParser newParser(InputStream in) throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace awareness is needed for the getNamespace checks both readers make; the null
        // encoding lets the parser detect it from the stream.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(in, null);
        return xpp;
    }

    /**
     * Links both ways, since the readers walk back up through getParent at every end tag.
     */
    private static void attach(XPOIStubObject parent, XPOIStubObject child) {
        parent.addChild(child);
        child.setParent(parent);
    }

    private static void setText(XPOIStubObject node, String text) {
        // Whitespace-only text, such as indentation between elements, is dropped; other text is
        // appended to any already stored.
        if (text == null || text.trim().length() == 0)
            return;
        String old = node.getAttribute("text");
        node.setAttribute("text", old == null ? text : old + text);
    }

    private static String textOf(XPOIStubObject node) {
        String text = node.getAttribute("text");
        // Missing text reads as "", which the numeric parsers reject, so readCoord then leaves
        // that value as it was.
        return text == null ? "" : text.trim();
    }

    private static int parseId(String id) {
        try {
            // e.g. "3" gives 3, while null or "x" gives -1.
            return id != null ? Integer.parseInt(id) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * col and row text go to the int forms of a and b, colOff and rowOff to the long forms; an
     * empty or non-numeric value skips only that child.
     */
    private static void readCoord(XPOICoord coord) {
        for (XPOIStubObject child : coord) {
            String value = textOf(child);
            try {
                if ("col".equals(child.getName()))
                    coord.a(Integer.parseInt(value));
                else if ("row".equals(child.getName()))
                    coord.b(Integer.parseInt(value));
                else if ("colOff".equals(child.getName()))
                    coord.a(Long.parseLong(value));
                else if ("rowOff".equals(child.getName()))
                    coord.b(Long.parseLong(value));
            } catch (NumberFormatException e) {
                // a malformed number keeps 0
            }
        }
    }

    /** The shape's geometry, flips, text anchoring, line ends and text alignment and colour. */
    private static void readShape(XPOIShape shape, XPOIParagraph paragraph, XPOIParagraph$XPOITextRun run,
            String name, XmlPullParser xpp) {
        if ("prstGeom".equals(name)) {
            shape.setShapeType(xpp.getAttributeValue(null, "prst"));
        } else if ("xfrm".equals(name)) {
            // A flip counts only when its attribute is exactly "1"; "true" or a missing attribute
            // gives false.
            shape.setFlipH("1".equals(xpp.getAttributeValue(null, "flipH")));
            shape.setFlipV("1".equals(xpp.getAttributeValue(null, "flipV")));
        } else if ("bodyPr".equals(name) && xpp.getAttributeValue(null, "anchor") != null) {
            shape.setVAlign(xpp.getAttributeValue(null, "anchor"));
        } else if ("headEnd".equals(name)) {
            shape.setHeadArrowEnd(xpp.getAttributeValue(null, "type"));
        } else if ("tailEnd".equals(name)) {
            shape.setTailArrowEnd(xpp.getAttributeValue(null, "type"));
        } else if ("pPr".equals(name) && paragraph != null && xpp.getAttributeValue(null, "algn") != null) {
            paragraph.setAlignment(xpp.getAttributeValue(null, "algn"));
        } else if ("srgbClr".equals(name) && run != null && run.getTextRunProperties() != null) {
            // The six-digit RGB value gets an "FF" prefix, e.g. val "1F497D" becomes "FF1F497D";
            // colours count only while a run with properties is open.
            run.getTextRunProperties().setColor(new XPOIColor("FF" + xpp.getAttributeValue(null, "val")));
        }
    }

    /**
     * Checks each child, then that child's subtree, before the next child, and returns the first
     * c:chart's id, or null if none is found.
     */
    private static String chartIdOf(XPOIStubObject node) {
        for (XPOIStubObject child : node) {
            if ("chart".equals(child.getName()) && child.getFullName() != null
                    && c_2.NS.equals(child.getFullName().getNamespace()))
                return child.getAttribute("id");
            String id = chartIdOf(child);
            if (id != null)
                return id;
        }
        return null;
    }

    /**
     * Reads the whole related part into memory in 8192-byte chunks; a null id, unknown part or
     * IOException gives null, leaving the blip without data.
     */
    private byte[] readPart(String id) {
        if (id == null)
            return null;
        ContainerPart part = drawingPart.getPartById(id);
        if (part == null)
            return null;
        try {
            InputStream in = part.openStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;)
                    out.write(buf, 0, n);
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The drawing root (xdr:wsDr); its drawing objects are the anchors.
     */
    public static final class XPOIDrawing extends XPOIStubObject {
        /**
         * Filled by parse in document order; the list itself is returned, so callers see and
         * change the same list.
         */
        private final List<XPOIStubObject> drawingObjects = new ArrayList<XPOIStubObject>();

        XPOIDrawing(XmlPullParser xpp) {
            super(xpp);
        }

        public final List<XPOIStubObject> getDrawingObject() {
            return drawingObjects;
        }
    }

    /**
     * Builds the chart model of one chart part.
     */
    private static final class ChartReader {
        /**
         * Handed to the XPOIChart this reader creates.
         */
        private final String chartRelId;
        /**
         * The first c:chart element; until it is seen, chart-namespace elements stay generic
         * nodes.
         */
        private XPOIChart chart;
        /**
         * The open series; cleared at its end tag so f, formatCode and v outside a series are not
         * added.
         */
        private XPOISeries series;
        /**
         * The open axis; titles, axId, scaling, delete, axPos and gridlines go to it while it is
         * set.
         */
        private XPOIChartAxis axis;
        /**
         * idx of the last pt element, used as the key of the next v value, e.g. pt idx "2" then v
         * "14.5" adds point "2" with "14.5"; it starts at "0" and is not reset between series.
         */
        private String point = "0";
        /**
         * Counts series across the whole part, so the first ser gets index 1, the second 2,
         * whatever chart type holds them.
         */
        private int seriesCount;

        ChartReader(String chartRelId) {
            this.chartRelId = chartRelId;
        }

        /**
         * Same walk as parse: open types each start tag, and close reads the values gathered from
         * its children before onLoaded runs.
         */
        XPOIChart read(XmlPullParser xpp) throws XmlPullParserException, IOException {
            XPOIStubObject current = null;
            for (int ev = xpp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xpp.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    XPOIStubObject node = open(xpp, current);
                    if (current != null)
                        attach(current, node);
                    current = node;
                } else if (ev == XmlPullParser.TEXT && current != null) {
                    // t text is appended untrimmed so title runs keep their spaces; other text is
                    // trimmed of empty chunks by setText.
                    if ("t".equals(current.getName())) {
                        String old = current.getAttribute("text");
                        current.setAttribute("text", old == null ? xpp.getText() : old + xpp.getText());
                    } else
                        setText(current, xpp.getText());
                } else if (ev == XmlPullParser.END_TAG && current != null) {
                    close(current);
                    current.onLoaded();
                    current = current.getParent();
                }
            }
            // The chart type is resolved once, after the whole part is read; a part without
            // c:chart returns null.
            if (chart != null)
                chart.resolveChartType();
            return chart;
        }

        private XPOIStubObject open(XmlPullParser xpp, XPOIStubObject parent) {
            String name = xpp.getName();
            // The unprefixed val attribute carries most chart settings; it is read once here for
            // the branches and readValue below.
            String val = xpp.getAttributeValue(null, "val");
            boolean inChart = c_2.NS.equals(xpp.getNamespace());
            // the solid fill colour of a series' shape properties
            if (!inChart && "srgbClr".equals(name) && parent != null && "solidFill".equals(parent.getName())
                    && parent.getParent() instanceof XPOISpPr) {
                // Only an srgbClr whose parent is solidFill inside a series' spPr sets the fill
                // colour.
                XPOIRGBHexColor color = new XPOIRGBHexColor(xpp);
                ((XPOISpPr) parent.getParent()).setBgColor(color);
                return color;
            }
            // All other elements outside the chart namespace, such as DrawingML text and shape
            // properties, stay generic nodes.
            if (!inChart)
                return new XPOIStubObject(xpp);
            // spPr counts as the series' shape properties only as a direct child of the open
            // series; spPr elsewhere stays generic.
            if ("spPr".equals(name) && series != null && parent == series) {
                XPOISpPr shape = new XPOISpPr(xpp);
                series.setSpPr(shape);
                return shape;
            }
            // Only the first c:chart becomes the chart; elements before it, such as the chart
            // space and its settings, stay generic nodes.
            if ("chart".equals(name) && chart == null) {
                chart = new XPOIChart(xpp, chartRelId);
                return chart;
            }
            if (chart == null)
                return new XPOIStubObject(xpp);
            // A chart type element is registered under its code, e.g. bar3DChart gives 1 and also
            // sets the 3D flag.
            int type = chartTypeOf(name);
            if (type != 0) {
                XPOIStubObject typeChart = new XPOIStubObject(xpp);
                chart.addChartType(type, typeChart);
                if (name.contains("3D"))
                    chart.setIs3d(true);
                return typeChart;
            }
            // Series are numbered from 1 in the order they appear and stay open until their end
            // tag.
            if ("ser".equals(name)) {
                series = new XPOISeries(xpp, chart);
                series.setIndex(++seriesCount);
                chart.a((org.apache.poi.ssf.a.u) series);
                return series;
            }
            // A title belongs to the open axis if there is one, else to the chart only when it is
            // a direct child of c:chart; any other title is kept as a node only.
            if ("title".equals(name)) {
                XPOIChartTitle title = new XPOIChartTitle(xpp);
                if (axis != null)
                    axis.setTitle(title);
                else if (parent == chart)
                    chart.setTitle(title);
                return title;
            }
            // The axis is added to the chart as horizontal or vertical only at its end tag, in
            // close.
            if ("catAx".equals(name) || "valAx".equals(name) || "dateAx".equals(name) || "serAx".equals(name)) {
                axis = new XPOIChartAxis(xpp);
                return axis;
            }
            if ("plotArea".equals(name)) {
                XPOIChartPlotArea plotArea = new XPOIChartPlotArea(xpp);
                chart.setPlotArea(plotArea);
                return plotArea;
            }
            if ("legend".equals(name)) {
                XPOIChartLegend legend = new XPOIChartLegend(xpp);
                chart.setLegend(legend);
                return legend;
            }
            if ("layout".equals(name))
                return new XPOILayout(xpp);
            if ("dPt".equals(name)) {
                XPOIDpt dpt = new XPOIDpt(xpp);
                return dpt;
            }
            // idx counts only as a data point's index; the idx of a series stays a generic node.
            if ("idx".equals(name) && parent instanceof XPOIDpt) {
                XPOIIdx idx = new XPOIIdx(xpp);
                ((XPOIDpt) parent).setIdx(idx);
                return idx;
            }
            // The range is made when scaling opens inside an axis, so its min and max children,
            // whose parent is this range, can be set by readValue.
            if ("scaling".equals(name) && axis != null) {
                XPOIValueRange range = new XPOIValueRange();
                range.a(xpp);
                axis.setValueRange(range);
                return range;
            }
            // The parse flag follows the data element just opened: tx directly under the series
            // gives 0, cat or xVal 1, val or yVal 2, bubbleSize 3; it stays until the next one.
            if (series != null) {
                if ("tx".equals(name) && parent == series)
                    series.setParseFlag((byte) 0);
                else if ("cat".equals(name) || "xVal".equals(name))
                    series.setParseFlag((byte) 1);
                else if ("val".equals(name) || "yVal".equals(name))
                    series.setParseFlag((byte) 2);
                else if ("bubbleSize".equals(name))
                    series.setParseFlag((byte) 3);
                else if ("pt".equals(name))
                    point = xpp.getAttributeValue(null, "idx");
                else if ("order".equals(name) && parent == series && val != null)
                    series.setOrder(Integer.parseInt(val));
                else if ("ptCount".equals(name) && val != null)
                    series.setNumValues(val);
                else if ("symbol".equals(name) && val != null)
                    series.setMarker(val);
                else if ("explosion".equals(name) && val != null && parent instanceof XPOIDpt)
                    ((XPOIDpt) parent).setExplosion(Integer.parseInt(val));
            }
            // Typed elements returned above never reach readValue; only generic chart elements
            // with a val attribute do.
            XPOIStubObject node = new XPOIStubObject(xpp);
            if (val != null)
                readValue(name, val, parent);
            return node;
        }

        /**
         * Settings are matched by element name in this order, so the first matching branch wins;
         * e.g. barDir "bar" sets type 21, while "col" changes nothing.
         */
        private void readValue(String name, String val, XPOIStubObject parent) {
            try {
                if ("barDir".equals(name)) {
                    if ("bar".equals(val))
                        chart.setLastChartType(21);
                } else if ("grouping".equals(name)) {
                    chart.setGrouping(val);
                } else if ("scatterStyle".equals(name)) {
                    chart.setScatterStyle(val);
                } else if ("varyColors".equals(name)) {
                    chart.setVaryColors(isTrue(val));
                } else if ("gapWidth".equals(name)) {
                    chart.setGapWidth(Integer.parseInt(val));
                } else if ("overlap".equals(name)) {
                    chart.setOverlap(Integer.parseInt(val));
                } else if ("firstSliceAng".equals(name)) {
                    chart.setAngle(Short.parseShort(val));
                } else if ("holeSize".equals(name)) {
                    chart.setCenterHoleSize(Integer.parseInt(val));
                } else if ("explosion".equals(name) && series != null && !(parent instanceof XPOIDpt)) {
                    chart.setExplode(Integer.parseInt(val));
                } else if ("ofPieType".equals(name)) {
                    // ofPieType "bar" gives 46 and anything else 44; likewise radarStyle "filled"
                    // gives 64 and anything else 62.
                    chart.setLastChartType("bar".equals(val) ? 46 : 44);
                } else if ("radarStyle".equals(name)) {
                    chart.setLastChartType("filled".equals(val) ? 64 : 62);
                } else if ("splitType".equals(name)) {
                    chart.setSplitType(val);
                } else if ("splitPos".equals(name)) {
                    // splitPos may be fractional and is truncated, e.g. "2.7" gives 2.
                    chart.setSplitPos((int) Double.parseDouble(val));
                } else if ("secondPieSize".equals(name)) {
                    chart.setSecondChartSize(Integer.parseInt(val));
                } else if ("dispBlanksAs".equals(name)) {
                    // Only "zero" turns the flag on; "gap" or "span" turn it off.
                    chart.setDisplayBlanksAsZero("zero".equals(val));
                } else if ("axId".equals(name)) {
                    // Inside an open axis, axId is that axis's own id; otherwise it is added to
                    // the chart through addAxId.
                    if (axis != null)
                        axis.setId(val);
                    else
                        chart.addAxId(val);
                } else if ("majorUnit".equals(name) && axis != null && axis.getValueRange() != null) {
                    ((XPOIValueRange) axis.getValueRange()).setMajorIncrement(Double.parseDouble(val));
                } else if ("delete".equals(name) && axis != null) {
                    // delete can only hide the axis; a false value leaves it as it was.
                    if (isTrue(val))
                        axis.hideAxis(true);
                } else if ("axPos".equals(name) && axis != null) {
                    axis.setPosition(val);
                } else if ("min".equals(name) && parent instanceof XPOIValueRange) {
                    ((XPOIValueRange) parent).setMinAxisValue(Double.parseDouble(val));
                } else if ("max".equals(name) && parent instanceof XPOIValueRange) {
                    ((XPOIValueRange) parent).setMaxAxisValue(Double.parseDouble(val));
                } else if (series != null && parent != null && "dLbls".equals(parent.getName())) {
                    // Only data labels under an open series are read; their flags land in
                    // ChartFlags slots: showPercent top, showVal left, showCatName right,
                    // showSerName bottom.
                    ChartFlags flags = (ChartFlags) series.getLabelProperties();
                    if ("showPercent".equals(name))
                        flags.setTopBorder(isTrue(val));
                    else if ("showVal".equals(name))
                        flags.setLeftBorder(isTrue(val));
                    else if ("showCatName".equals(name))
                        flags.setRightBorder(isTrue(val));
                    else if ("showSerName".equals(name))
                        flags.setBottomBorder(isTrue(val));
                }
            } catch (NumberFormatException e) {
                // a malformed number keeps the default
            }
        }

        /**
         * Runs at each end tag before onLoaded, when the node's children and their text are
         * complete.
         */
        private void close(XPOIStubObject node) {
            String name = node.getName();
            if (node == series) {
                series = null;
            } else if (node == axis) {
                // An axis goes to the vertical list when g() is null or isHorizontal is false,
                // e.g. valAx with axPos "l".
                if (axis.g() != null && isHorizontal(axis))
                    chart.addHorizontalAxis(axis);
                else
                    chart.addVerticalAxis(axis);
                axis = null;
            } else if (node instanceof XPOIChartTitle) {
                // Title text joins all t and v text below it, e.g. runs "Total " and "Sales" give
                // "Total Sales"; an empty result leaves the title unchanged.
                StringBuilder text = new StringBuilder();
                collectRuns(node, text);
                if (text.length() > 0)
                    ((XPOIChartTitle) node).b(text.toString());
            } else if ("majorGridlines".equals(name) && axis != null) {
                axis.setHasMajorGridLines(true);
            } else if (series != null && name != null) {
                // f gives the series formula, formatCode its number format, and v a data point
                // keyed by the last pt idx.
                if ("f".equals(name))
                    series.setFormula2(textOf(node));
                else if ("formatCode".equals(name))
                    series.setFormat(textOf(node), false);
                else if ("v".equals(name))
                    series.addDataPoint(point, textOf(node));
            }
            // Applies only to the children of manualLayout in a layout directly under the plot
            // area: plotArea, layout, manualLayout, then x, y, w or h.
            if (node.getParent() != null && "manualLayout".equals(node.getParent().getName())
                    && node.getParent().getParent() != null && node.getParent().getParent().getParent() instanceof XPOIChartPlotArea) {
                readLayout((XPOIChartPlotArea) node.getParent().getParent().getParent(), name, node.getAttribute("val"));
            }
        }

        private static void readLayout(XPOIChartPlotArea plotArea, String name, String val) {
            // e.g. x val "0.25" sets X to 0.25f; a layoutTarget or xMode val fails to parse or
            // matches no name and is ignored.
            if (val == null)
                return;
            try {
                float value = Float.parseFloat(val);
                if ("x".equals(name))
                    plotArea.setX(value);
                else if ("y".equals(name))
                    plotArea.setY(value);
                else if ("w".equals(name))
                    plotArea.setW(value);
                else if ("h".equals(name))
                    plotArea.setH(value);
            } catch (NumberFormatException e) {
                // a malformed fraction keeps the default
            }
        }

        /**
         * t text is taken untrimmed when present, else the trimmed text of t or v; any other child
         * is searched in turn.
         */
        private static void collectRuns(XPOIStubObject node, StringBuilder text) {
            for (XPOIStubObject child : node) {
                if ("t".equals(child.getName()) && child.getAttribute("text") != null)
                    text.append(child.getAttribute("text"));
                else if ("t".equals(child.getName()) || "v".equals(child.getName()))
                    text.append(textOf(child));
                else
                    collectRuns(child, text);
            }
        }

        /**
         * The last axPos child wins; without one, catAx and dateAx count as horizontal and valAx
         * and serAx as vertical.
         */
        private boolean isHorizontal(XPOIChartAxis axis) {
            String pos = null;
            for (XPOIStubObject child : axis) {
                if ("axPos".equals(child.getName()))
                    pos = child.getAttribute("val");
            }
            if (pos != null)
                return "b".equals(pos) || "t".equals(pos);
            return "catAx".equals(axis.getName()) || "dateAx".equals(axis.getName());
        }

        private static boolean isTrue(String val) {
            // "1" and "true" count as true; null, "0" or "false" as false.
            return "1".equals(val) || "true".equals(val);
        }

        /** The chart type of a chart type element, 0 for any other element. */
        private static int chartTypeOf(String name) {
            // 3D variants share the code of their flat element, with open setting the 3D flag;
            // ofPieChart and radarChart start at 44 and 62, the codes readValue keeps for a
            // non-bar ofPieType or non-filled radarStyle.
            if ("barChart".equals(name) || "bar3DChart".equals(name))
                return 1;
            if ("lineChart".equals(name) || "line3DChart".equals(name))
                return 36;
            if ("pieChart".equals(name) || "pie3DChart".equals(name))
                return 43;
            if ("ofPieChart".equals(name))
                return 44;
            if ("areaChart".equals(name) || "area3DChart".equals(name))
                return 49;
            if ("scatterChart".equals(name))
                return 55;
            if ("doughnutChart".equals(name))
                return 60;
            if ("radarChart".equals(name))
                return 62;
            if ("bubbleChart".equals(name))
                return 69;
            if ("stockChart".equals(name))
                return 71;
            return 0;
        }
    }
}
