/*
 * Turns graphic frame markup into stub objects: graphicFrame, graphic, graphicData and relIds each
 * select their own class by exact name match and are built from the parser.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Graphic;
import org.apache.poi.xslf.usermodel.GraphicData;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.apache.poi.xslf.usermodel.RelIds;
import org.xmlpull.v1.XmlPullParser;

public final class GraphicHandler extends NamedElementHandler {
    public GraphicHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // graphicFrame is tested before graphic and graphicData, but whole-name equality means the
        // order does not change the outcome.
        if (parser.getName().equals("graphicFrame")){
            return new GraphicFrame(parser);
        } else if (parser.getName().equals("graphicData")) {
            return new GraphicData(parser);
        } else if (parser.getName().equals("graphic")) {
            return new Graphic(parser);
        } else if (parser.getName().equals("relIds")) {
            return new RelIds(parser);
        } else {
            // Other names return null.
            return null;
        }
    }
}
