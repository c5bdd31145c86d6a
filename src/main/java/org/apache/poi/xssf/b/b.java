/*
 * Writes a chart part: the XML declaration, a c:chartSpace root declaring the c, a and r
 * namespaces, and then XML fragments produced by serialize(). The fragments come from the chart
 * and from child objects looked up by c_2 keys under chart.F(). The output order is clrMapOvr,
 * printSettings, roundCorner, dispBlanksAs, the chart itself, then style and legend.
 */
package org.apache.poi.xssf.b;

import java.io.IOException;
import java.io.OutputStream;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.c_2;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

public final class b extends k<XPOIChart> {

    public b(WorkbookDocument workbookDoc) {
        super(workbookDoc);
    }

    /**
     * The chart's own fragment is written after the four settings fragments, even though it is
     * serialized first.
     */
    @Override
    public final void a(XPOIChart chart, OutputStream os) {
        // F() is dereferenced directly, so a chart without this object fails here with
        // NullPointerException. Any child lookup may return null.
        XPOIStubObject csp = chart.F();
        XPOIStubObject legend = csp.findChild(c_2.aR);
        XPOIStubObject clrMapOvr = csp.findChild(c_2.aS);
        XPOIStubObject printSettings = csp.findChild(c_2.c);
        XPOIStubObject roundCorner = csp.findChild(c_2.aT);
        XPOIStubObject style = csp.findChild(c_2.J);
        XPOIStubObject dispBlanksAs = csp.findChild(c_2.aU);

        // -- Headers.
        String root = "<c:chartSpace ";
        root += "xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\" ";
        root += "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" ";
        root += "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">";

        // Each part is turned into a string before anything is written, so a failure in serialize() leaves
        // the stream untouched.
        String chartType = serialize(chart, "");
        String clrMapOvrType = serialize(clrMapOvr, "");
        String printSettingsType = serialize(printSettings, "");
        String roundedCornerType = serialize(roundCorner, "");
        String dispBlanksAsType = serialize(dispBlanksAs, "");

        try {
            os.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>").getBytes());
            os.write(root.getBytes());
            os.write(clrMapOvrType.getBytes());
            os.write(printSettingsType.getBytes());
            os.write(roundedCornerType.getBytes());
            os.write(dispBlanksAsType.getBytes());
            os.write(chartType.getBytes());
            // Style and legend are optional. Each is serialized and written only when its lookup
            // found it, and style always comes before legend.
            if (style != null) {
                String style2007Type = serialize(style, "");
                os.write(style2007Type.getBytes());
            }
            if (legend != null) {
                String legendType = serialize(legend, "");
                os.write(legendType.getBytes());
            }
            os.write("</c:chartSpace>".getBytes());
        } catch (IOException e) {
            // The IOException is logged and rethrown unchecked so the caller knows the stream
            // may hold only part of the document.
            Logger2.error(e);
            // After a failure the stream may already hold the declaration and several fragments
            // without the closing tag.
            throw new RuntimeException(e);
        }
    }
}
