/*
 * Sets up a pull-parser filter for WordprocessingML parts and walks their XML into a tree of stub
 * objects. The constructor registers element processors by namespace and local name for footnotes,
 * endnotes, section and page settings, paragraphs, runs, tables, drawings, fields and form fields.
 * For each start tag, parseChildren asks findHandler for a processor, lets it build a child object
 * under the current parent, recurses into that child, then calls finishObject. The instance keeps
 * two shared processors and an inGroup flag across the whole walk, so registration in the
 * constructor must be complete before any parsing starts.
 */
package org.apache.poi.xwpf.filter;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.filter.processors.IlvlProcessor;
import org.apache.poi.xwpf.filter.processors.NumIdProcessor;
import org.apache.poi.xwpf.filter.processors.HyperLinkProcessor;
import org.apache.poi.xwpf.filter.processors.ParagraphProcessor;
import org.apache.poi.xwpf.filter.processors.PictureProcessor;
import org.apache.poi.xwpf.filter.processors.InternalObjectProcessor;
import org.apache.poi.xwpf.filter.processors.SectionPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.SectionTypeProcessor;
import org.apache.poi.xwpf.filter.processors.ShapePropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.TableCellPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.TableProcessor;
import org.apache.poi.xwpf.filter.processors.GridColProcessor;
import org.apache.poi.xwpf.filter.processors.TableCellProcessor;
import org.apache.poi.xwpf.filter.processors.WidthBeforeProcessor;
import org.apache.poi.xwpf.filter.processors.GridSpanProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFieldProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIRProcessor;
import org.apache.poi.xwpf.filter.processors.TableRowProcessor;
import org.apache.poi.xwpf.filter.processors.StyleSetProcessor;
import org.apache.poi.xwpf.filter.processors.TableRowPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.TableRowHeightProcessor;
import org.apache.poi.xwpf.filter.processors.VerticalMergeProcessor;
import org.apache.poi.xwpf.filter.processors.VerticalAlignProcessor;
import org.apache.poi.xwpf.filter.processors.RoundtripProcessor;
import org.apache.poi.xwpf.filter.processors.FootnoteProcessor;
import org.apache.poi.xwpf.filter.processors.BlipFillProcessor;
import org.apache.poi.xwpf.filter.processors.CellWidthProcessor;
import org.apache.poi.xwpf.filter.processors.TablePropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.NumPrProcessor;
import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.apache.poi.xwpf.usermodel.ColumnDefinition;
import org.apache.poi.xwpf.usermodel.PageBorders;
import org.apache.poi.xwpf.usermodel.PageMarginsInfo;
import org.apache.poi.xwpf.usermodel.PageSizeInfo;
import org.apache.poi.xwpf.usermodel.SingleColumn;
import org.apache.poi.xwpf.usermodel.XFootnoteProperties;
import org.apache.poi.xwpf.usermodel.XHeaderFooterReference;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnoteProperties;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends PropertiesFilter, whose registration methods the constructor uses. Only the handler
 * lookup and the recursive child walk are overridden here.
 */
public final class h extends PropertiesFilter {

    /**
     * Becomes true when parseChildren meets a start tag whose parent has the local name "group".
     * It becomes false when an end tag named "group" closes the level it matches. Each
     * XInternalObject created while the flag is set receives its value.
     */
    private boolean inGroup = false;
    /**
     * One instance serves the object, drawing and pict elements. findHandler also returns it for
     * every child of an XPOIExtRoundtripObject parent, so any state it keeps is shared by all of
     * these.
     */
    private final InternalObjectProcessor objectProcessor;
    /**
     * One instance serves the six 2010 wordml text-effect elements. findHandler also returns it
     * for every child of an XWPFRoundtripObject parent.
     */
    private final RoundtripProcessor effectProcessor;

    /**
     * Most processors receive numberingContainer. Three handlers need it as
     * org.apache.poi.xwpf.usermodel.e: FootnoteProcessor, the endnote-side handler and
     * SectionPropertiesProcessor. When the argument is not that type, those three are never
     * registered.
     */
    public h(org.apache.poi.xwpf.interfaces.a numberingContainer) {
        super();
        registerProcessors();

        // The footnotes wrapper gets a plain processor. The handler for its contents is added only
        // under the type check below.
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotes")));
        if (numberingContainer instanceof org.apache.poi.xwpf.usermodel.e) {
            addHandler(new FootnoteProcessor((org.apache.poi.xwpf.usermodel.e) numberingContainer));
        }
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnotes")));
        if (numberingContainer instanceof org.apache.poi.xwpf.usermodel.e) {
            addHandler(new org.apache.poi.xwpf.filter.processors.a.a((org.apache.poi.xwpf.usermodel.e) numberingContainer));
        }
        // The model class is passed as a name string, but it comes from a class literal, so
        // renaming the class keeps this registration in step at compile time.
        addHandler(new org.apache.poi.commonxml.processors.TypedElementProcessor(
                XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnotePr"),
                XEndnoteProperties.class.getName()));
        addHandler(new org.apache.poi.commonxml.processors.TypedElementProcessor(
                XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr"),
                XFootnoteProperties.class.getName()));
        // pos, numFmt, numRestart and numStart are the child elements of footnote and endnote
        // property blocks in WordprocessingML. They are kept as plain elements.
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numRestart")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStart")));

        // The same processor instance is bound to three element names instead of three separate
        // instances.
        objectProcessor = new InternalObjectProcessor(numberingContainer);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "object"), objectProcessor);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "drawing"), objectProcessor);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pict"), objectProcessor);

        effectProcessor = new RoundtripProcessor();
        // These names use the Word 2010 wordml namespace, not the main namespace. A handler
        // registered under the wrong namespace would not match these elements.
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "textFill"), effectProcessor);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "textOutline"), effectProcessor);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "shadow"), effectProcessor);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "glow"), effectProcessor);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "reflection"), effectProcessor);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "props3d"), effectProcessor);

        addHandler(new IlvlProcessor());
        addHandler(new NumIdProcessor());
        addHandler(new HyperLinkProcessor(numberingContainer));

        // Run text and the page-setup children of section properties are registered here. pgSz,
        // pgMar, cols, col and pgBorders each build a typed usermodel object, while docGrid and
        // titlePg stay plain.
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t")));
        addHandler(new org.apache.poi.commonxml.processors.TypedElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgSz"), PageSizeInfo.class.getName()));
        addHandler(new org.apache.poi.commonxml.processors.TypedElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgMar"), PageMarginsInfo.class.getName()));
        addHandler(new org.apache.poi.commonxml.processors.TypedElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cols"), ColumnDefinition.class.getName()));
        addHandler(new org.apache.poi.commonxml.processors.TypedElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "col"), SingleColumn.class.getName()));
        addHandler(new org.apache.poi.commonxml.processors.TypedElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders"), PageBorders.class.getName()));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docGrid")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "titlePg")));

        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "body")));
        // Besides the container, ParagraphProcessor receives this filter itself, as
        // PictureProcessor does further down.
        addHandler(new ParagraphProcessor(numberingContainer, this));
        addHandler(new XPOIRProcessor(numberingContainer));
        // In this single-argument form, the element name comes from the processor's own
        // constructor argument.
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "br")));
        addHandler(new StyleSetProcessor());
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRenderedPageBreak")));
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sym")));
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteReference")));
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteRef")));
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "separator")));
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "continuationSeparator")));
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteReference")));
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteRef")));
        addHandler(new org.apache.poi.xwpf.filter.processors.a.b());
        // headerReference and footerReference both build XHeaderFooterReference objects.
        addHandler(new org.apache.poi.commonxml.processors.TypedElementProcessor(
                XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "headerReference"),
                XHeaderFooterReference.class.getName()));
        addHandler(new org.apache.poi.commonxml.processors.TypedElementProcessor(
                XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footerReference"),
                XHeaderFooterReference.class.getName()));
        if (numberingContainer instanceof org.apache.poi.xwpf.usermodel.e) {
            addHandler(new SectionPropertiesProcessor((org.apache.poi.xwpf.usermodel.e) numberingContainer));
        }
        addHandler(new SectionTypeProcessor());
        // blip is in the DrawingML main namespace and extent is in the wordprocessingDrawing
        // namespace. Both differ from the wordprocessingml namespace used by most registrations
        // here.
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/main", "blip")));
        addHandler(new BlipFillProcessor());
        addHandler(new ShapePropertiesProcessor());
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "extent")));

        addHandler(new PictureProcessor(numberingContainer, this));

        // These are the table processors for tables, rows, cells, grid columns, spans, widths,
        // alignment, vertical merge, row height and the three property levels. The plain elements
        // after them cover table positioning, width, layout and look.
        addHandler(new TableProcessor(numberingContainer));
        addHandler(new TableRowProcessor());
        addHandler(new TableCellProcessor(numberingContainer));
        addHandler(new GridColProcessor());
        addHandler(new GridSpanProcessor());
        addHandler(new CellWidthProcessor());
        addHandler(new VerticalAlignProcessor());
        addHandler(new VerticalMergeProcessor());
        addHandler(new WidthBeforeProcessor());
        addHandler(new TableRowHeightProcessor());
        addHandler(new TablePropertiesProcessor());
        addHandler(new TableRowPropertiesProcessor());
        addHandler(new TableCellPropertiesProcessor());
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpPr")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblW")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLayout")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLook")));

        addHandler(new NumPrProcessor(numberingContainer));

        // Fields.
        XPOIFieldProcessor fieldProcessor = new XPOIFieldProcessor(numberingContainer);
        // One instance handles fldChar, fldSimple and instrText. Field parts that arrive as
        // separate elements therefore all reach the same object.
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldChar"), fieldProcessor);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple"), fieldProcessor);
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "instrText"), fieldProcessor);
        // Form fields.
        addHandler(new org.apache.poi.xwpf.filter.processors.b.c(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ffData")));
        addHandler(new org.apache.poi.xwpf.filter.processors.b.a(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "checkBox")));
        addHandler(new org.apache.poi.xwpf.filter.processors.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ddList")));
        // These are the leaf settings inside form-field data, such as check state, defaults,
        // sizes, macros, list entries, limits and help or status text. All are kept as plain
        // elements.
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "checked")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "default")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "size")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sizeAuto")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "calcOnExit")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "enabled")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "entryMacro")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "exitMacro")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "listEntry")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "result")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "default")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "maxLength")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "format")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "label")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tabIndex")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "helpText")));
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "statusText")));
        // textInput is bound through the two-argument form, with the name given explicitly.
        org.apache.poi.xwpf.filter.processors.b.d textInputProcessor = new org.apache.poi.xwpf.filter.processors.b.d();
        addHandlerIfAbsent(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "textInput"), textInputProcessor);

        // tblGridChange and delText are revision-tracking elements in WordprocessingML. Here they
        // get plain processors.
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblGridChange")));
        addHandlerIfAbsent(new org.apache.poi.commonxml.processors.PlainElementProcessor(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "delText")));
    }

    /**
     * Parent type is checked before the name-based lookup. Under an XPOIExtRoundtripObject, every
     * child element goes to objectProcessor, even one whose name has its own registration. Under
     * an XWPFRoundtripObject, every child goes to effectProcessor. Only other parents reach the
     * inherited lookup, and the order of the two checks decides which one wins for a parent that
     * matches both.
     */
    @Override
    protected final StubHandler findHandler(XmlPullParser parser, XPOIStubObject parent) {
        if (parent instanceof XPOIExtRoundtripObject) {
            return objectProcessor;
        } else if (parent instanceof XWPFRoundtripObject) {
            return effectProcessor;
        }
        return super.findHandler(parser, parent);
    }

    /**
     * Consumes events up to and including the end tag of the parent's element and returns the last
     * event read. If the document ends first, END_DOCUMENT is returned and every caller level
     * stops too, because it assigns this result to its own loop variable.
     */
    @Override
    protected final int parseChildren(
            XPOIStubObject parent,
            XmlPullParser parser) throws IOException, XmlPullParserException {
        // Zero is XmlPullParser.START_DOCUMENT, so the loop condition holds on entry and the first
        // next() call is always made.
        int event = 0;
        final XPOIFullName parentName = parent.P_();

        while (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                // The flag is set only when a start tag is seen inside a group element. An empty
                // group never sets it.
                if (!inGroup && "group".equals(parent.getLocalName())) {
                    inGroup = true;
                }

                // depending on the current POI object and the parser event, get the responsible handler
                final StubHandler handler = findHandler(parser, parent);

                // With no handler, the unmatched element is not skipped as a subtree. Its child
                // start tags are looked up again against the same parent, and its text goes to
                // that parent. Its end tag does not equal parentName, so it is passed over. For
                // example, an unregistered wrapper around a t element still lets t be handled
                // under the current parent.
                if (handler != null) {
                    // give the handler the power to define how the stub object is built
                    XPOIStubObject current = handler.createObject(parser, parent);

                    parent.a(current);

                    // a null object means the children of this node are not parsed
                    if (current != null) {
                        // setEmuUnits receives the flag's value at creation time, before the
                        // child's own children are read. A pict met inside a group therefore gets
                        // true.
                        if (current instanceof XInternalObject) {
                            ((XInternalObject) current).setEmuUnits(inGroup);
                        }
                        // The recursive call consumes through the child's end tag. Its returned
                        // event replaces this level's event, which is how END_DOCUMENT propagates
                        // upward.
                        event = parseChildren(current, parser);

                        // finishObject runs only after all of the child's descendants have been
                        // parsed, and it receives both the parent and the finished child.
                        handler.finishObject(parser, parent, current);
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                //check if the desired parent end tag has been found
                XPOIFullName currentName = XPOIFullName.a(parser.getNamespace(), parser.getName());
                // Only an end tag whose namespace and name together equal parentName ends this
                // level. Ends of nested elements, or ones with the same local name in another
                // namespace, keep the loop going.
                if (currentName.equals(parentName)) {
                    // The flag is cleared only when the level being closed is itself an element
                    // named "group".
                    if (inGroup && parser.getName().equals("group")) {
                        inGroup = false;
                    }
                    break;
                }
            } else if (event == XmlPullParser.TEXT) {
                // Each TEXT event's string is passed to the parent under the label "text". Text
                // interrupted by child elements arrives as separate events.
                parent.a("text", parser.getText());
            }
        }
        // The event is an END_TAG when the parent closed normally and END_DOCUMENT when input ran
        // out.
        return event;
    }

}
