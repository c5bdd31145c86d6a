package org.apache.poi.xwpf.filter;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.handlers.ElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.filter.processors.FontsProcessor;
import org.apache.poi.xwpf.filter.processors.ParagraphPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.ParagraphValueProcessor;
import org.apache.poi.xwpf.filter.processors.RoundtripProcessor;
import org.apache.poi.xwpf.filter.processors.RunPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.SpacingProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor$Methods;
import org.apache.poi.xwpf.filter.processors.c.AbstractNumIdProcessor;
import org.apache.poi.xwpf.filter.processors.c.AbstractNumProcessor;
import org.apache.poi.xwpf.filter.processors.c.ColorProcessor;
import org.apache.poi.xwpf.filter.processors.c.IndentProcessor;
import org.apache.poi.xwpf.filter.processors.numbering.InplaceEditText;
import org.apache.poi.xwpf.filter.processors.c.JcProcessor;
import org.apache.poi.xwpf.filter.processors.c.LvlJcProcessor;
import org.apache.poi.xwpf.filter.processors.c.LvlProcessor;
import org.apache.poi.xwpf.filter.processors.c.LvlRestartProcessor;
import org.apache.poi.xwpf.filter.processors.c.LvlTextProcessor;
import org.apache.poi.xwpf.filter.processors.c.MultiLevelTypeProcessor;
import org.apache.poi.xwpf.filter.processors.c.NumFmtProcessor;
import org.apache.poi.xwpf.filter.processors.c.NumStyleLinkProcessor;
import org.apache.poi.xwpf.filter.processors.c.PStyleProcessor;
import org.apache.poi.xwpf.filter.processors.c.SzProcessor;
import org.apache.poi.xwpf.filter.processors.c.StartProcessor;
import org.apache.poi.xwpf.filter.processors.c.TabsProcessor;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.apache.poi.xwpf.writer.StyleProcessorN;
import org.xmlpull.v1.XmlPullParser;

/*
 * Reader of WORD .xml parts, used for the numbering part
 */
public final class WordprocessingFilter extends XmlStubReader
{
    /**
     * Receives every element whose current target is an XWPFRoundtripObject, whatever that
     * element's name.
     */
    private final RoundtripProcessor alternateContentProcessor;

    public WordprocessingFilter(final org.apache.poi.xwpf.usermodel.e document)
    {
        super();

        this.addHandlerIfAbsent(new InplaceEditText(document));
        this.addHandlerIfAbsent(new AbstractNumIdProcessor());
        this.addHandlerIfAbsent(new AbstractNumProcessor(document));
        this.addHandlerIfAbsent(new MultiLevelTypeProcessor());

        this.addHandlerIfAbsent(new ParagraphPropertiesProcessor());
        this.addHandlerIfAbsent(new RunPropertiesProcessor());
        this.addHandlerIfAbsent(new FontsProcessor());

        this.addHandlerIfAbsent(new IndentProcessor());
        this.addHandlerIfAbsent(new LvlJcProcessor());
        this.addHandlerIfAbsent(new LvlTextProcessor());
        this.addHandlerIfAbsent(new LvlProcessor());
        this.addHandlerIfAbsent(new NumFmtProcessor());
        this.addHandlerIfAbsent(new StartProcessor());
        this.addHandlerIfAbsent(new LvlRestartProcessor());
        this.addHandlerIfAbsent(new ColorProcessor());
        this.addHandlerIfAbsent(new SzProcessor());
        this.addHandlerIfAbsent(new JcProcessor());
        this.addHandlerIfAbsent(new TabsProcessor());
        this.addHandlerIfAbsent(new NumStyleLinkProcessor());
        this.addHandlerIfAbsent(new StyleProcessorN());
        this.addHandlerIfAbsent(new PStyleProcessor());

        // contextualSpacing, b and i are each mapped to their own named setter method.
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
        // u and highlight take their string value from the val attribute.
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
        // This handler is registered under the markup-compatibility namespace, not under
        // wordprocessingml. The same instance is kept in a field so that findHandler can return
        // it.
        this.addHandlerIfAbsent(
                XPOIFullName.of("http://schemas.openxmlformats.org/markup-compatibility/2006", "AlternateContent"),
                this.alternateContentProcessor);

    }

    /**
     * Inside a roundtrip object, every nested element goes to the AlternateContent processor. None
     * of those elements reach the other handlers registered here.
     */
    @Override
    protected final ElementHandler findHandler(final XmlPullParser parser, final XPOIStubObject currentTarget)
    {
        ElementHandler handler;
        if (currentTarget instanceof XWPFRoundtripObject)
        {
            handler = this.alternateContentProcessor;
        }
        else
        {
            // All other targets use the base reader's lookup.
            handler = super.findHandler(parser, currentTarget);
        }
        return handler;
    }

}
