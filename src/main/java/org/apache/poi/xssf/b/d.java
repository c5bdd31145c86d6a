/*
 * Writes a drawing part: the XML declaration and the wsDr root, then each object of the list
 * serialized with an empty prefix, skipping anchors whose D() flag is set. When a sheet id was
 * given, it then finds the drawing relationship's part beneath that sheet's part and writes that
 * part's relationships through the shared PartWriter instance. Any IOException in either phase is
 * logged and rethrown as a RuntimeException.
 */
package org.apache.poi.xssf.b;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import com.qo.logger.Logger2;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.model.XPOISheetID;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

public final class d extends k<List<XPOIStubObject>> {

    /**
     * Root element with spreadsheetDrawing bound to the xdr prefix and drawingml main bound to the
     * a prefix.
     */
    private String b_4 = "<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\" xmlns:a=\"" + "http://schemas.openxmlformats.org/drawingml/2006/main\">";
    /**
     * Sheet whose drawing relationships are written after the drawing; when it is null, that
     * second step is skipped.
     */
    private XPOISheetID c;

    public d(WorkbookDocument doc, XPOISheetID sheetId) {
        super(doc);
        this.c = sheetId;
    }

    @Override
    public final void a(List<XPOIStubObject> list, OutputStream output) {
        try {
            output.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());

            output.write(b_4.getBytes());
            for (XPOIStubObject anchor : list) {
                // anchors flagged by D() are left out of the drawing part
                if (anchor != null && anchor instanceof XPOIAnchor && ((XPOIAnchor)anchor).D()) {
                    continue;
                }

                output.write(serialize(anchor, "").getBytes());
            }
            output.write("</xdr:wsDr>".getBytes());
        } catch (IOException e) {
            Logger2.error(e);
            throw new RuntimeException(e);
        }

        if (c != null) {
            OutputStream output2 = null;
            try {
                String drawingRel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing";
                org.apache.poi.commonxml.container.RelationshipsPart drawingRelPart = a.getRootPart().getPartById(c.getId()).getPartByType(drawingRel).getRelationships();

                org.apache.poi.commonxml.writer.PartWriter pw = org.apache.poi.commonxml.writer.PartWriter.getInstance();
                // If the relationships part is absent, no stream is opened and nothing is written.
                output2 = drawingRelPart != null ? drawingRelPart.openOutputStream() : null;
                if (output2 != null) {
                    pw.write(drawingRelPart, output2);
                }
            } catch (IOException e) {
                Logger2.error(e);
                throw new RuntimeException(e);
            } finally {
                // output2 goes to android.support.v4.content.a.a in finally on every path, even
                // when it stayed null.
                android.support.v4.content.a.a(output2);
            }
        }
    }
}
