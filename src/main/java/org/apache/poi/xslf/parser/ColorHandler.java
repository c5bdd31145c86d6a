/*
 * Turns DrawingML color elements into stub objects. createStubObject compares the current element
 * name from the parser against a fixed set of names and builds the matching model object from the
 * same parser. The chain holds two groups. One is the base color kinds: system, sRGB, scheme,
 * preset, HSL and scRGB. The other is the transform elements: shade, tint, comp, gamma, gray, inv,
 * invGamma, and the plain, Mod and Off forms for red, green, blue, hue, sat and lum. The caller
 * supplies the registered name, so one class can serve whichever color container the caller names.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.PresetColor;
import org.apache.poi.xslf.model.SchemeColor;
import org.apache.poi.xslf.model.ScrgbColor;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.SystemColor;
import org.apache.poi.xslf.model.effect.Hsl;
import org.apache.poi.xslf.model.effect.Rgb;
import org.apache.poi.xslf.model.effect.Tint;
import org.apache.poi.xslf.model.effect.color.Blue;
import org.apache.poi.xslf.model.effect.color.BlueModification;
import org.apache.poi.xslf.model.effect.color.BlueOffset;
import org.apache.poi.xslf.model.effect.color.Complement;
import org.apache.poi.xslf.model.effect.color.Gamma;
import org.apache.poi.xslf.model.effect.color.Gray;
import org.apache.poi.xslf.model.effect.color.Green;
import org.apache.poi.xslf.model.effect.color.GreenModification;
import org.apache.poi.xslf.model.effect.color.GreenOffset;
import org.apache.poi.xslf.model.effect.color.Hue;
import org.apache.poi.xslf.model.effect.color.HueModulate;
import org.apache.poi.xslf.model.effect.color.HueOffset;
import org.apache.poi.xslf.model.effect.color.Inverse;
import org.apache.poi.xslf.model.effect.color.InverseGamma;
import org.apache.poi.xslf.model.effect.color.Lum;
import org.apache.poi.xslf.model.effect.color.LuminanceModulation;
import org.apache.poi.xslf.model.effect.color.LuminanceOffset;
import org.apache.poi.xslf.model.effect.color.Red;
import org.apache.poi.xslf.model.effect.color.RedModulation;
import org.apache.poi.xslf.model.effect.color.RedOffset;
import org.apache.poi.xslf.model.effect.color.Saturation;
import org.apache.poi.xslf.model.effect.color.SaturationModulation;
import org.apache.poi.xslf.model.effect.color.SaturationOffset;
import org.apache.poi.xslf.model.effect.color.Shade;
import org.xmlpull.v1.XmlPullParser;

public final class ColorHandler extends NamedElementHandler {

    /**
     * The full name goes straight to the base class; the name tests in createStubObject never read
     * it and choose only which class to build.
     */
    public ColorHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // Tests run top to bottom and the first exact, case-sensitive match wins, so each name
        // maps to one class. For example, an element named lumMod fails 25 earlier tests before it
        // yields a LuminanceModulation. Each test calls parser.getName() again.
        if (parser.getName().equals("sysClr")) {
            return new SystemColor(parser);
        } else if (parser.getName().equals("srgbClr")) {
            return new SrgbColor(parser);
        } else if (parser.getName().equals("schemeClr")) {
            return new SchemeColor(parser);
        } else if (parser.getName().equals("prstClr")) {
            return new PresetColor(parser);
        } else if (parser.getName().equals("hslClr")) {
            return new HslColor(parser);
        } else if (parser.getName().equals("scrgbClr")) {
            return new ScrgbColor(parser);
        } else if (parser.getName().equals("hsl")) {
            return new Hsl(parser);
        } else if (parser.getName().equals("rgb")) {
            return new Rgb(parser);
        } else if (parser.getName().equals("shade")) {
            return new Shade(parser);
        } else if (parser.getName().equals("tint")) {
            return new Tint(parser);
        } else if (parser.getName().equals("blue")) {
            return new Blue(parser);
        } else if (parser.getName().equals("blueMod")) {
            return new BlueModification(parser);
        } else if (parser.getName().equals("blueOff")) {
            return new BlueOffset(parser);
        }
        else if (parser.getName().equals("comp")){
            return new Complement(parser);
        }
        else if (parser.getName().equals("gamma")){
                    return new Gamma(parser);
        }
        else if (parser.getName().equals("gray")){
            return new Gray(parser);
        }
        else if (parser.getName().equals("green")){
            return new Green(parser);
        }
        else if (parser.getName().equals("greenMod")) {
            return new GreenModification(parser);
        }
        else if (parser.getName().equals("greenOff")) {
            return new GreenOffset(parser);
        }
        else if (parser.getName().equals("hue")) {
            return new Hue(parser);
        }
        else if (parser.getName().equals("hueMod")){
            return new HueModulate(parser);
        }
        else if (parser.getName().equals("hueOff")){
            return new HueOffset(parser);
        }
        else if (parser.getName().equals("inv")){
            return new Inverse(parser);
        }
        else if (parser.getName().equals("invGamma")){
            return new InverseGamma(parser);
        }
        else if (parser.getName().equals("lum")){
            return new Lum(parser);
        }
        else if (parser.getName().equals("lumMod")){
            return new LuminanceModulation(parser);
        }
        else if (parser.getName().equals("lumOff")){
            return new LuminanceOffset(parser);
        }
        else if (parser.getName().equals("red")) {
            return new Red(parser);
        }
        else if (parser.getName().equals("redMod")) {
            return new RedModulation(parser);
        }
        else if (parser.getName().equals("redOff")) {
            return new RedOffset(parser);
        }
        else if (parser.getName().equals("sat")) {
            return new Saturation(parser);
        }
        else if (parser.getName().equals("satMod")) {
            return new SaturationModulation(parser);
        }
        else if (parser.getName().equals("satOff")) {
            return new SaturationOffset(parser);
        }
        else {
            return null;
        }
    }
}
