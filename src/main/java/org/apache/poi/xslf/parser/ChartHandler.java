/*
 * Turns the element named by ChartNames.chart into a Chart stub object, built straight from the
 * parser positioned on that element.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.ChartNames;
import org.apache.poi.xslf.usermodel.Chart;
import org.xmlpull.v1.XmlPullParser;

public final class ChartHandler extends NamedElementHandler {
    public ChartHandler() {
        // The name is fixed here, so this handler takes no constructor argument.
        super(ChartNames.chart);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        return new Chart(parser);
    }
}
