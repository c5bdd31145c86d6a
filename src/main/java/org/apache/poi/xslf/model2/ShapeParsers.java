/*
 * Registry of handlers for table style parts, line elements, cell border sides and font
 * references. The constructor registers a TableFactory for each table style name, a LineHandler
 * for the ln and lnRef names, a GenericElementHandler for each border side and a FontRefHandler;
 * getInstance4 returns one lazily built shared instance.
 */
package org.apache.poi.xslf.model2;

import org.apache.poi.commonxml.handler.GenericElementHandler;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.parser.FontRefHandler;
import org.apache.poi.xslf.parser.LineHandler;
import org.apache.poi.xslf.parser.TableFactory;

public final class ShapeParsers extends DefaultPropertyRegistry {

    private static ShapeParsers instance;

    public ShapeParsers() {
        // Table styles, their text style and each table region, such as the whole table, the bands
        // and the first and last rows and columns, each get their own TableFactory keyed by name.
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.tblStyleLstName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.tblStyleName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.tcTxStyleName));

        addHandlerIfAbsent(new TableFactory(DrawingMlNames.wholeTblName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.band1HName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.band2HName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.band1VName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.band2VName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.firstColName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.firstRowName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.lastColName));
        addHandlerIfAbsent(new TableFactory(DrawingMlNames.lastRowName));

        addHandlerIfAbsent(new LineHandler(DrawingMlNames.lnName));
        addHandlerIfAbsent(new LineHandler(DrawingMlNames.lnRefName));

        // Border sides and inner lines use GenericElementHandler instead of a dedicated factory.
        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.leftName));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.topName));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.rightName));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.bottomName));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.insideVName));
        addHandlerIfAbsent(new GenericElementHandler(DrawingMlNames.insideHName));

        addHandlerIfAbsent(new FontRefHandler());
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the constructor
     * is public, so other instances can still be built separately.
     */
    public static ShapeParsers getInstance4() {
        if (instance == null) {
            instance = new ShapeParsers();
        }
        return instance;
    }
}
