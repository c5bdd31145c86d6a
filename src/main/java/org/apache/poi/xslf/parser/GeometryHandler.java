/*
 * Builds stub objects for shape geometry by exact element-name match, all from the same parser. It
 * covers preset and custom geometry elements and their adjust value, adjust handle, guide,
 * connection and path lists. It also covers single guides, connections, positions, the rect
 * element, paths, path commands and points.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.geom.AhLst;
import org.apache.poi.xslf.model.geom.AvLst;
import org.apache.poi.xslf.model.geom.CustGeom;
import org.apache.poi.xslf.model.geom.Cxn;
import org.apache.poi.xslf.model.geom.CxnLst;
import org.apache.poi.xslf.model.geom.Gd;
import org.apache.poi.xslf.model.geom.GdLst;
import org.apache.poi.xslf.model.geom.Path;
import org.apache.poi.xslf.model.geom.PathLst;
import org.apache.poi.xslf.model.geom.PathMethod;
import org.apache.poi.xslf.model.geom.Pos;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.geom.Pt;
import org.apache.poi.xslf.model.geom.Rect;
import org.xmlpull.v1.XmlPullParser;

public final class GeometryHandler extends NamedElementHandler {

    public GeometryHandler(XPOIFullName fName) {
        // fName goes to the base class; the name tests below do not read it.
        super(fName);       
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // Tests run in order and the first match wins. For example, pt is tested last, after the
        // path command group, and yields a Pt.
        if (parser.getName().equals("prstGeom")) 
            return new PrstGeom(parser);
        else if (parser.getName().equals("custGeom"))
            return new CustGeom(parser);
        else if (parser.getName().equals("ahLst")) 
            return new AhLst(parser);
        else if (parser.getName().equals("avLst")) 
            return new AvLst(parser);
        else if (parser.getName().equals("cxnLst")) 
            return new CxnLst(parser);
        else if (parser.getName().equals("cxn")) 
            return new Cxn(parser);
        else if (parser.getName().equals("pos")) 
            return new Pos(parser);
        else if (parser.getName().equals("gdLst")) 
            return new GdLst(parser);
        else if (parser.getName().equals("pathLst")) 
            return new PathLst(parser);
        else if (parser.getName().equals("rect")) 
            return new Rect(parser);
        else if (parser.getName().equals("gd")) 
            return new Gd(parser);
        else if (parser.getName().equals("path")) 
            return new Path(parser);
        else if (parser.getName().equals("arcTo") 
                || parser.getName().equals("close")
                || parser.getName().equals("cubicBezTo")
                || parser.getName().equals("lnTo") 
                || parser.getName().equals("moveTo")
                || parser.getName().equals("quadBezTo"))
            return new PathMethod(parser);
        else if (parser.getName().equals("pt")) 
            return new Pt(parser);
        
        // Names not listed fall out of the chain and return null.
        return null;
    }

}
