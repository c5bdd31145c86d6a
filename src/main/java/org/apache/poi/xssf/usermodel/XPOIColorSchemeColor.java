/*
 * Holds one scheme color as percentages, plus adjustment values, all parsed from the child
 * elements of its XML element. onChildrenRead fills the fields once the children are available.
 * toColor turns alpha and the three channel percentages into a new XPOIColor. applyTo changes an
 * existing XPOIColor using the channel, modulation and offset values and the complement, inverse
 * and gray flags.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIColorSchemeColor extends XPOIStubObject {
    /**
     * Each double is a percentage: val attributes are divided by 1000, so 100000 becomes 100.0,
     * and applyTo skips any value that is still zero.
     */
    protected double alpha;
    protected double alphaMod;
    protected double alphaOffset;
    protected double red;
    protected double redMod;
    protected double redOffset;
    protected double blue;
    protected double blueMod;
    protected double blueOffset;
    /**
     * Set merely by the presence of the matching child element; no attribute is read for these
     * flags.
     */
    protected boolean complement;
    protected boolean gamma;
    protected boolean gray;
    protected double green;
    protected double greenMod;
    protected double greenOffset;
    protected double hue;
    protected double hueMod;
    protected double hueOffset;
    protected boolean inverse;
    protected boolean inverseGamma;
    protected double lum;
    protected double lumMod;
    protected double lumOffset;
    protected double saturation;
    protected double saturationMod;
    protected double saturationOffset;
    protected double shade;
    protected double tint;

    public XPOIColorSchemeColor(XmlPullParser parser) {
        // The fields stay at zero and false until onChildrenRead runs.
        super(parser);
    }

    public XPOIColorSchemeColor() {
    }

    /**
     * Each part is read as a percentage, scaled to 0..255 and truncated: 50.0
     * becomes 127. An unset alpha gives a fully transparent color.
     */
    public XPOIColor toColor() {
        // E.g. alpha 100, red 100, green 50 and blue 0 give ffff7f00.
        return new XPOIColor((short)(this.alpha / 100.0 * 255.0), (short)(this.red / 100.0 * 255.0), (short)(this.green / 100.0 * 255.0), (short)(this.blue / 100.0 * 255.0));
    }
    
    @Override
    public final void onChildrenRead() {
        // Work happens only when P_().b() equals the DrawingML main namespace URI and children is
        // not null. Every child is tested against every name, so a repeated child overwrites the
        // earlier value and the last one wins.
        if ((this.P_().b().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) && this.children != null) {
            for (final XPOIStubObject xpoiStubObject : this.children) {
                // A val of 50000 gives 50.0; a null val leaves the field as it was, and a
                // non-numeric one throws NumberFormatException out of this method.
                if (xpoiStubObject.P_().a().equals("alpha")) {
                    final String h = xpoiStubObject.h("val");
                    if (h != null) {
                        this.alpha = Double.parseDouble(h) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("alphaMod")) {
                    final String h2 = xpoiStubObject.h("val");
                    if (h2 != null) {
                        this.alphaMod = Double.parseDouble(h2) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("alphaOff")) {
                    final String h3 = xpoiStubObject.h("val");
                    if (h3 != null) {
                        this.alphaOffset = Double.parseDouble(h3) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("blue")) {
                    final String h4 = xpoiStubObject.h("val");
                    if (h4 != null) {
                        this.blue = Double.parseDouble(h4) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("blueMod")) {
                    final String h5 = xpoiStubObject.h("val");
                    if (h5 != null) {
                        this.blueMod = Double.parseDouble(h5) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("blueOff")) {
                    final String h6 = xpoiStubObject.h("val");
                    if (h6 != null) {
                        this.blueOffset = Double.parseDouble(h6) / 1000.0;
                    }
                }
                // comp, gamma and gray only need to appear; any val they carry is ignored.
                if (xpoiStubObject.P_().a().equals("comp")) {
                    this.complement = true;
                }
                if (xpoiStubObject.P_().a().equals("gamma")) {
                    this.gamma = true;
                }
                if (xpoiStubObject.P_().a().equals("gray")) {
                    this.gray = true;
                }
                if (xpoiStubObject.P_().a().equals("green")) {
                    final String h7 = xpoiStubObject.h("val");
                    if (h7 != null) {
                        this.green = Double.parseDouble(h7) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("greenMod")) {
                    final String h8 = xpoiStubObject.h("val");
                    if (h8 != null) {
                        this.greenMod = Double.parseDouble(h8) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("greenOff")) {
                    final String h9 = xpoiStubObject.h("val");
                    if (h9 != null) {
                        this.greenOffset = Double.parseDouble(h9) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("hue")) {
                    final String h10 = xpoiStubObject.h("val");
                    if (h10 != null) {
                        this.hue = Double.parseDouble(h10) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("hueMod")) {
                    final String h11 = xpoiStubObject.h("val");
                    if (h11 != null) {
                        this.hueMod = Double.parseDouble(h11) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("hueOff")) {
                    final String h12 = xpoiStubObject.h("val");
                    if (h12 != null) {
                        this.hueOffset = Double.parseDouble(h12) / 1000.0;
                    }
                }
                // inv and invGamma are flags too, and inv shares one step with comp in applyTo.
                if (xpoiStubObject.P_().a().equals("inv")) {
                    this.inverse = true;
                }
                if (xpoiStubObject.P_().a().equals("invGamma")) {
                    this.inverseGamma = true;
                }
                if (xpoiStubObject.P_().a().equals("lum")) {
                    final String h13 = xpoiStubObject.h("val");
                    if (h13 != null) {
                        this.lum = Double.parseDouble(h13) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("lumMod")) {
                    final String h14 = xpoiStubObject.h("val");
                    if (h14 != null) {
                        this.lumMod = Double.parseDouble(h14) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("lumOff")) {
                    final String h15 = xpoiStubObject.h("val");
                    if (h15 != null) {
                        this.lumOffset = Double.parseDouble(h15) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("red")) {
                    final String h16 = xpoiStubObject.h("val");
                    if (h16 != null) {
                        this.red = Double.parseDouble(h16) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("redMod")) {
                    final String h17 = xpoiStubObject.h("val");
                    if (h17 != null) {
                        this.redMod = Double.parseDouble(h17) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("redOff")) {
                    final String h18 = xpoiStubObject.h("val");
                    if (h18 != null) {
                        this.redOffset = Double.parseDouble(h18) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("sat")) {
                    final String h19 = xpoiStubObject.h("val");
                    if (h19 != null) {
                        this.saturation = Double.parseDouble(h19) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("satMod")) {
                    final String h20 = xpoiStubObject.h("val");
                    if (h20 != null) {
                        this.saturationMod = Double.parseDouble(h20) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("satOff")) {
                    final String h21 = xpoiStubObject.h("val");
                    if (h21 != null) {
                        this.saturationOffset = Double.parseDouble(h21) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("shade")) {
                    final String h22 = xpoiStubObject.h("val");
                    if (h22 != null) {
                        this.shade = Double.parseDouble(h22) / 1000.0;
                    }
                }
                if (xpoiStubObject.P_().a().equals("tint")) {
                    final String h23 = xpoiStubObject.h("val");
                    if (h23 != null) {
                        this.tint = Double.parseDouble(h23) / 1000.0;
                    }
                }
            }
        }
    }

    /**
     * Channels are handled in the order blue, red, green. For each channel, an absolute value
     * replaces it, then a modulation scales it, then an offset adds to it. Each step reads the
     * channel back through its getter, which resolves via XPOIColor.b(). After that, complement or
     * inverse flips the channels, and gray replaces them with a weighted sum.
     */
    public final void applyTo(final XPOIColor xpoiColor) {
        if (this.blue != 0.0) {
            // E.g. a blue of 50.0 sets 127.
            xpoiColor.setBlue((short)(this.blue / 100.0 * 255.0));
        }
        if (this.blueMod != 0.0) {
            // A blueMod of 50.0 halves the channel, so 200 becomes 100.
            xpoiColor.setBlue((short)(xpoiColor.getBlue() * (this.blueMod / 100.0)));
        }
        if (this.blueOffset != 0.0) {
            // A blueOffset of 10.0 adds 25.5, then truncates, so 100 becomes 125.
            xpoiColor.setBlue((short)(xpoiColor.getBlue() + this.blueOffset / 100.0 * 255.0));
        }
        if (this.red != 0.0) {
            xpoiColor.setRed((short)(this.red / 100.0 * 255.0));
        }
        if (this.redMod != 0.0) {
            xpoiColor.setRed((short)(xpoiColor.getRed() * (this.redMod / 100.0)));
        }
        if (this.redOffset != 0.0) {
            xpoiColor.setRed((short)(xpoiColor.getRed() + this.redOffset / 100.0 * 255.0));
        }
        if (this.green != 0.0) {
            xpoiColor.setGreen((short)(this.green / 100.0 * 255.0));
        }
        if (this.greenMod != 0.0) {
            xpoiColor.setGreen((short)(xpoiColor.getGreen() * (this.greenMod / 100.0)));
        }
        if (this.greenOffset != 0.0) {
            xpoiColor.setGreen((short)(xpoiColor.getGreen() + this.greenOffset / 100.0 * 255.0));
        }
        // Each channel becomes 255 minus itself, e.g. 30 becomes 225; with both comp and inv set,
        // the step still runs only once.
        if (this.complement || this.inverse) {
            final double red = xpoiColor.getRed();
            final double green = xpoiColor.getGreen();
            final double blue = xpoiColor.getBlue();
            xpoiColor.setRed((short)(255.0 - red));
            xpoiColor.setGreen((short)(255.0 - green));
            xpoiColor.setBlue((short)(255.0 - blue));
        }
        // Runs after the flip, so a color with both comp and gray becomes the gray of its inverse.
        if (this.gray) {
            final double red2 = xpoiColor.getRed();
            final double green2 = xpoiColor.getGreen();
            // Weights are 0.3 for red, 0.59 for green and 0.11 for blue. E.g. (100, 200, 50) gives
            // 30 + 118 + 5.5 = 153.5, stored as 153 in all three channels.
            final double n = red2 * 0.3 + xpoiColor.getBlue() * 0.11 + green2 * 0.59;
            xpoiColor.setRed((short)n);
            xpoiColor.setGreen((short)n);
            xpoiColor.setBlue((short)n);
        }
    }
}
