/*
 * Builds an XmlStubReader whose handler set is registered once in the constructor: handlers from
 * processors.c (some taking the document), paragraph, run and font property processors,
 * StyleProcessorN, value processors for contextualSpacing, b and i, reflective fillers for u and
 * highlight read from their val attribute, and a RoundtripProcessor for markup-compatibility
 * AlternateContent. findHandler then overrides the normal name-based lookup so that, while the
 * current target is an XWPFRoundtripObject, the RoundtripProcessor handles every element.
 */
package org.apache.poi.xwpf.filter;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.filter.processors.FontsProcessor;
import org.apache.poi.xwpf.filter.processors.ParagraphPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.ParagraphValueProcessor;
import org.apache.poi.xwpf.filter.processors.RoundtripProcessor;
import org.apache.poi.xwpf.filter.processors.RunPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.SpacingProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor$Methods;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.apache.poi.xwpf.writer.StyleProcessorN;
import org.xmlpull.v1.XmlPullParser;

/*
 * Reader of WORD .xml parts, used for the numbering part
 */
public final class WordprocessingFilter extends XmlStubReader
{
    /**
     * Kept in a field as well as registered, so findHandler can return it directly for content
     * nested under a roundtrip object.
     */
    private final RoundtripProcessor alternateContentProcessor;

    public WordprocessingFilter(final org.apache.poi.xwpf.usermodel.e document)
    {
        super();

        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.j(document));
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.a());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.b(document));
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.h());

        this.addHandlerIfAbsent(new ParagraphPropertiesProcessor());
        this.addHandlerIfAbsent(new RunPropertiesProcessor());
        this.addHandlerIfAbsent(new FontsProcessor());

        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.d());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.e());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.f());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.g());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.i());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.m());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.k());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.c());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.l());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.n());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.q());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.o());
        this.addHandlerIfAbsent(new StyleProcessorN());
        this.addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.p());

        // ParagraphValueProcessor pairs a WordprocessingML element name with an
        // XPOIFillReflectProcessor$Methods constant; contextualSpacing, b and i each get their own
        // constant.
        this.addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "contextualSpacing"),
                XPOIFillReflectProcessor$Methods.setContextualSpacing));
        this.addHandlerIfAbsent(new SpacingProcessor());
        this.addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "b"),
                XPOIFillReflectProcessor$Methods.setBooleanBold));
        this.addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "i"),
                XPOIFillReflectProcessor$Methods.setBooleanItalic));
        // Unlike the ParagraphValueProcessor entries, u and highlight use XPOIFillReflectProcessor
        // with an explicit attribute name, val, passed as the third argument.
        this.addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "u"),
                XPOIFillReflectProcessor$Methods.setStringUnderline, "val"));
        this.addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "highlight"),
                XPOIFillReflectProcessor$Methods.setStringHighlightColor, "val"));

        /**
         * AlternateContent processor
         */
        this.alternateContentProcessor = new RoundtripProcessor();
        // Registered with an explicit name in the markup-compatibility namespace, since
        // RoundtripProcessor is constructed here without one.
        this.addHandlerIfAbsent(
                XPOIFullName.of("http://schemas.openxmlformats.org/markup-compatibility/2006", "AlternateContent"),
                this.alternateContentProcessor);

    }

    @Override
    protected final StubHandler findHandler(final XmlPullParser parser, final XPOIStubObject currentTarget)
    {
        StubHandler handler;
        // Example: if the current target is an XWPFRoundtripObject, a nested element named w:p is
        // routed to the RoundtripProcessor instead of any handler registered for w:p; every other
        // target uses the superclass's name-based lookup.
        if (currentTarget instanceof XWPFRoundtripObject)
        {
            handler = this.alternateContentProcessor;
        }
        else
        {
            handler = super.findHandler(parser, currentTarget);
        }
        return handler;
    }

}
