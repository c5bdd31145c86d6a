/*
 * Registry of handlers for theme parts: the theme itself, the twelve scheme color slots, and
 * generic handlers for style lists and font scheme elements. The constructor is private, so the
 * only instance comes from getInstance5, which builds it on first use and then reuses it.
 */
package org.apache.poi.xslf.model2;

import org.apache.poi.commonxml.handler.GenericElementHandler;
import org.apache.poi.xslf.drawingml.DrawingMLNames;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.parser.SchemeColorFactory;
import org.apache.poi.xslf.parser.ThemeFactory;

public final class TextParsers extends DefaultPropertyRegistry {
    private TextParsers() {
        addHandlerIfAbsent(new ThemeFactory());
        // Each scheme color slot, accent1 to accent6, the dark and light pairs and both hyperlink
        // colors, gets its own SchemeColorFactory.
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.accent1Name));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.accent2Name));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.accent3Name));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.accent4Name));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.accent5Name));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.accent6Name));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.dk1Name));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.dk2Name));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.hlinkName));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.folHlinkName));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.lt1Name));
        addHandlerIfAbsent(new SchemeColorFactory(DrawingMlNames.lt2Name));

        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.textName));

        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.fillStyleLstName));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.lnStyleLstName));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.bgFillStyleLstName));
        // Font-related names come from DrawingMLNames, a different class from the DrawingMlNames
        // used above, and are referenced as plain fields rather than the Name-suffixed ones.
        addHandlerIfAbsent(new GenericElementHandler(DrawingMLNames.fontScheme));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMLNames.majorFont));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMLNames.minorFont));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMLNames.latin));
    }

    private static TextParsers instance;

    /**
     * Lazily creates the single instance; later calls return it unchanged.
     */
    public static TextParsers getInstance5() {
        if (instance == null) {
            instance = new TextParsers();
        }
        return instance;
    }

}
