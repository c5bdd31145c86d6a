/*
 * Builds fill-related stub objects by exact element-name match. It covers solid, gradient,
 * pattern, group, blip and no-fill elements, plus their parts: gradient stop lists, stops, linear
 * settings, tile and stretch modes, source, fill, tile and fill-to rectangles, and foreground and
 * background colors. fillRef and bgRef both produce a FillReference. The registered name comes
 * from the caller.
 */
package org.apache.poi.xslf.parser;

import com.qo.android.quickpoint.painter.XBlipFill;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.BgClr;
import org.apache.poi.xslf.model.Blip;
import org.apache.poi.xslf.model.FgClr;
import org.apache.poi.xslf.model.FillReference;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.GroupFill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.FillRectangle;
import org.apache.poi.xslf.usermodel.FillToRectangle;
import org.apache.poi.xslf.usermodel.GradientStop;
import org.apache.poi.xslf.usermodel.GradientStopList;
import org.apache.poi.xslf.usermodel.LinearGradientFill;
import org.apache.poi.xslf.usermodel.PatternFill;
import org.apache.poi.xslf.usermodel.SourceRectangle;
import org.apache.poi.xslf.usermodel.Stretch;
import org.apache.poi.xslf.usermodel.Tile;
import org.apache.poi.xslf.usermodel.TileRectangle;
import org.xmlpull.v1.XmlPullParser;

public final class FillHandler extends NamedElementHandler {
    public FillHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // The first exact match wins. For example, gs reaches its GradientStop branch only after
        // gsLst has failed, and the two never collide because equality compares whole names.
        if (parser.getName().equals("solidFill")) {
            return new SolidFill(parser);
        }
        else if (parser.getName().equals("blipFill")) {
            return new XBlipFill(parser);
        }
        else if (parser.getName().equals("blipFill")) {
            return new XBlipFill(parser);
        }else if (parser.getName().equals("blip")) {
            return new Blip(parser);
        } else if (parser.getName().equals("tile")) {
            return new Tile(parser);
        } else if (parser.getName().equals("srcRect")) {
            return new SourceRectangle(parser);
        } else if (parser.getName().equals("stretch")) {
            return new Stretch(parser);
        } else if (parser.getName().equals("fillRect")){
            return new FillRectangle(parser);
        } else if (parser.getName().equals("pattFill")) {
            return new PatternFill(parser);
        } else if (parser.getName().equals("fgClr")) {
            return new FgClr(parser);

        } else if (parser.getName().equals("bgClr")) {
            return new BgClr(parser);
        } else if (parser.getName().equals("gradFill")) {
            // gradFill yields GradientFill from the model package, while its parts gsLst, gs and
            // lin yield usermodel classes.
            return new GradientFill(parser);
        } else if(parser.getName().equals("gsLst")) {
            return new GradientStopList(parser);
        } else if (parser.getName().equals("gs")) {
            return new GradientStop(parser);
        } else if (parser.getName().equals("lin")){
            return new LinearGradientFill(parser);
        } else if (parser.getName().equals("tileRect")){
            return new TileRectangle(parser);
        } else if (parser.getName().equals("fillToRect")) {
            return new FillToRectangle(parser);
        } else if (parser.getName().equals("grpFill")) {
            return new GroupFill(parser);
        } else if ((parser.getName().equals("noFill"))) {
            // fillRef and bgRef below share the FillReference class; the parser passed in is the
            // only thing that differs between them.
            return new NoFill(parser);
        } else if (parser.getName().equals("fillRef")) {
            return new FillReference(parser);
        } else if (parser.getName().equals("bgRef")) {
            return new FillReference(parser);
        } else {
            return null;
        }
    }
}
