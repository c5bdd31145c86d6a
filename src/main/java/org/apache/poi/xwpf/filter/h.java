package org.apache.poi.xwpf.filter;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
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
import org.apache.poi.xwpf.filter.processors.S;
import org.apache.poi.xwpf.filter.processors.TableProcessor;
import org.apache.poi.xwpf.filter.processors.GridColProcessor;
import org.apache.poi.xwpf.filter.processors.TableCellProcessor;
import org.apache.poi.xwpf.filter.processors.WidthBeforeProcessor;
import org.apache.poi.xwpf.filter.processors.GridSpanProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFieldProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIRProcessor;
import org.apache.poi.xwpf.filter.processors.TableRowProcessor;
import org.apache.poi.xwpf.filter.processors.StyleSetProcessor;
import org.apache.poi.xwpf.filter.processors.ab;
import org.apache.poi.xwpf.filter.processors.TableRowHeightProcessor;
import org.apache.poi.xwpf.filter.processors.VerticalMergeProcessor;
import org.apache.poi.xwpf.filter.processors.VerticalAlignProcessor;
import org.apache.poi.xwpf.filter.processors.RoundtripProcessor;
import org.apache.poi.xwpf.filter.processors.FootnoteProcessor;
import org.apache.poi.xwpf.filter.processors.BlipFillProcessor;
import org.apache.poi.xwpf.filter.processors.CellWidthProcessor;
import org.apache.poi.xwpf.filter.processors.y;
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
 * This is the WordprocessingML reader. It maps element names to processors and builds the stub
 * object tree by recursive pull parsing.
 */
public final class h extends e {

    /**
     * This tracks whether parsing is currently inside a "group" element. It is state of the filter
     * instance, not of one call.
     */
    private boolean inGroup = false;
    private final InternalObjectProcessor objectProcessor;
    private final RoundtripProcessor effectProcessor;

    /**
     * The numbering container is passed to the processors that need it. Some registrations happen
     * only when it is an org.apache.poi.xwpf.usermodel.e.
     */
    public h(org.apache.poi.xwpf.interfaces.a numberingContainer) {
        super();
        a();

        a(new org.apache.poi.commonxml.b.f(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotes")));
        // The footnote, endnote and M processors need the narrower type. With any other container
        // they are not registered, and those elements get no dedicated handler from this list.
        if (numberingContainer instanceof org.apache.poi.xwpf.usermodel.e) {
            a(new FootnoteProcessor((org.apache.poi.xwpf.usermodel.e) numberingContainer));
        }
        a(new org.apache.poi.commonxml.b.f(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnotes")));
        if (numberingContainer instanceof org.apache.poi.xwpf.usermodel.e) {
            a(new org.apache.poi.xwpf.filter.processors.a.a((org.apache.poi.xwpf.usermodel.e) numberingContainer));
        }
        a(new org.apache.poi.commonxml.b.d(
                XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnotePr"),
                XEndnoteProperties.class.getName()));
        a(new org.apache.poi.commonxml.b.d(
                XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr"),
                XFootnoteProperties.class.getName()));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numRestart")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStart")));

        // A single instance serves object, drawing and pict. It is also returned for every child
        // of an XPOIExtRoundtripObject, which is why it is kept in a field.
        objectProcessor = new InternalObjectProcessor(numberingContainer);
        a(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "object"), objectProcessor);
        a(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "drawing"), objectProcessor);
        a(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pict"), objectProcessor);

        // A single instance serves the Word 2010 text effect elements listed below, and it is also
        // returned for every child of an XWPFRoundtripObject.
        effectProcessor = new RoundtripProcessor();
        a(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "textFill"), effectProcessor);
        a(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "textOutline"), effectProcessor);
        a(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "shadow"), effectProcessor);
        a(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "glow"), effectProcessor);
        a(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "reflection"), effectProcessor);
        a(XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "props3d"), effectProcessor);

        a(new IlvlProcessor());
        a(new NumIdProcessor());
        a(new HyperLinkProcessor(numberingContainer));

        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t")));
        a(new org.apache.poi.commonxml.b.d(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgSz"), PageSizeInfo.class.getName()));
        a(new org.apache.poi.commonxml.b.d(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgMar"), PageMarginsInfo.class.getName()));
        a(new org.apache.poi.commonxml.b.d(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cols"), ColumnDefinition.class.getName()));
        a(new org.apache.poi.commonxml.b.d(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "col"), SingleColumn.class.getName()));
        a(new org.apache.poi.commonxml.b.d(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders"), PageBorders.class.getName()));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docGrid")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "titlePg")));

        a(new org.apache.poi.commonxml.b.f(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "body")));
        a(new ParagraphProcessor(numberingContainer, this));
        a(new XPOIRProcessor(numberingContainer));
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "br")));
        a(new StyleSetProcessor());
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRenderedPageBreak")));
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sym")));
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteReference")));
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteRef")));
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "separator")));
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "continuationSeparator")));
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteReference")));
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteRef")));
        a(new org.apache.poi.xwpf.filter.processors.a.b());
        a(new org.apache.poi.commonxml.b.d(
                XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "headerReference"),
                XHeaderFooterReference.class.getName()));
        a(new org.apache.poi.commonxml.b.d(
                XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footerReference"),
                XHeaderFooterReference.class.getName()));
        if (numberingContainer instanceof org.apache.poi.xwpf.usermodel.e) {
            a(new SectionPropertiesProcessor((org.apache.poi.xwpf.usermodel.e) numberingContainer));
        }
        a(new SectionTypeProcessor());
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/main", "blip")));
        a(new BlipFillProcessor());
        a(new ShapePropertiesProcessor());
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "extent")));

        a(new PictureProcessor(numberingContainer, this));

        a(new TableProcessor(numberingContainer));
        a(new TableRowProcessor());
        a(new TableCellProcessor(numberingContainer));
        a(new GridColProcessor());
        a(new GridSpanProcessor());
        a(new CellWidthProcessor());
        a(new VerticalAlignProcessor());
        a(new VerticalMergeProcessor());
        a(new WidthBeforeProcessor());
        a(new TableRowHeightProcessor());
        a(new y());
        a(new ab());
        a(new S());
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpPr")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblW")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLayout")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLook")));

        a(new NumPrProcessor(numberingContainer));

        // Fields.
        XPOIFieldProcessor fieldProcessor = new XPOIFieldProcessor(numberingContainer);
        // One instance handles fldChar, fldSimple and instrText, so any state it keeps is shared
        // between these parts of a field.
        a(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldChar"), fieldProcessor);
        a(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple"), fieldProcessor);
        a(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "instrText"), fieldProcessor);
        // Form fields.
        a(new org.apache.poi.xwpf.filter.processors.b.c(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ffData")));
        a(new org.apache.poi.xwpf.filter.processors.b.a(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "checkBox")));
        a(new org.apache.poi.xwpf.filter.processors.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ddList")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "checked")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "default")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "size")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sizeAuto")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "calcOnExit")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "enabled")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "entryMacro")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "exitMacro")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "listEntry")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "result")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "default")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "maxLength")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "format")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "label")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tabIndex")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "helpText")));
        a(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "statusText")));
        org.apache.poi.xwpf.filter.processors.b.d textInputProcessor = new org.apache.poi.xwpf.filter.processors.b.d();
        a(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "textInput"), textInputProcessor);

        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblGridChange")));
        b(new org.apache.poi.commonxml.b.b(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "delText")));
    }

    /**
     * The parent's type decides the handler before the lookup in the superclass.
     * XPOIExtRoundtripObject is tested first, so a parent that is also an XWPFRoundtripObject
     * still gets objectProcessor.
     */
    @Override
    protected final org.apache.poi.commonxml.b.e a(XmlPullParser parser, XPOIStubObject parent) {
        if (parent instanceof XPOIExtRoundtripObject) {
            return objectProcessor;
        } else if (parent instanceof XWPFRoundtripObject) {
            return effectProcessor;
        }
        return super.a(parser, parent);
    }

    /**
     * Reads the children of parent until parent's own end tag or the end of the document, and
     * returns the event it stopped on. Each element with a handler becomes a stub under parent and
     * is read by a recursive call. Elements with no handler are not skipped: their content is read
     * here as if it belonged to parent.
     */
    @Override
    protected final int a(
            XPOIStubObject parent,
            XmlPullParser parser) throws IOException, XmlPullParserException {
        // Zero is START_DOCUMENT, which only serves to enter the loop.
        int event = 0;
        final XPOIFullName parentName = parent.P_();

        while (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                // inGroup is one field shared by every level of the recursion. It turns on at the
                // first start tag read directly under a parent whose E() is "group", and it stays
                // on for all deeper levels until a matching "group" end tag clears it.
                if (!inGroup && "group".equals(parent.E())) {
                    inGroup = true;
                }

                // depending on the current POI object and the parser event, get the responsible handler
                final org.apache.poi.commonxml.b.e handler = a(parser, parent);

                // With no handler, the element's children are read by this same loop against the
                // same parent. Their text is added to parent, and the element's end tag is ignored
                // unless its name equals parent's.
                if (handler != null) {
                    // give the handler the power to define how the stub object is built
                    XPOIStubObject current = handler.a(parser, parent);

                    // This runs before the null check, so parent is handed the handler's result
                    // even when it is null.
                    parent.a(current);

                    // a null object means the children of this node are not parsed
                    if (current != null) {
                        // The flag is set before the children are read, so the object knows
                        // whether it sits inside a group while its own content is parsed.
                        if (current instanceof XInternalObject) {
                            ((XInternalObject) current).a(inGroup);
                        }
                        // The recursive call consumes everything up to current's end tag. Its
                        // result is stored in event, so if it hit END_DOCUMENT this loop stops too
                        // instead of calling next() past the end.
                        event = a(current, parser);

                        // This is called only after current's whole subtree has been read, so the
                        // handler sees the completed object.
                        handler.a(parser, parent, current);
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                //check if the desired parent end tag has been found
                XPOIFullName currentName = XPOIFullName.a(parser.getNamespace(), parser.getName());
                // Only parent's own qualified name ends the loop. End tags of children that had no
                // handler fall through and reading continues.
                if (currentName.equals(parentName)) {
                    // This is reached only when the loop ends at parent's own end tag, so the flag
                    // clears when a "group" parent closes, not on any other end tag.
                    if (inGroup && parser.getName().equals("group")) {
                        inGroup = false;
                    }
                    break;
                }
            } else if (event == XmlPullParser.TEXT) {
                // Every TEXT event at this level is added to parent under the key "text". This
                // includes text inside children that had no handler.
                parent.a("text", parser.getText());
            }
        }
        // This is either END_TAG for parent or END_DOCUMENT if the input ended first.
        return event;
    }

}
