/*
 * Holds a shading definition as eight strings: val, color, fill and five theme values.
 * onChildrenRead first runs the superclass step, then copies each value from h under the key of
 * the same name, then calls reset(). readFrom and writeTo carry the same eight strings under the
 * same names. Only color, fill and val have setters, and fill is interned on that path.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class Shading extends XPOIStubObject implements Persistent {
    private static final long serialVersionUID = 3110644317582179806L;

    public Shading() {}

    private String val;
    private String color;
    private String fill;
    private String themeColor;
    private String themeFill;
    private String themeFillShade;
    private String themeFillTint;
    private String themeShade;

    /**
     * Passes the parser to the superclass; the fields stay null until onChildrenRead or readFrom
     * assigns them.
     */
    public Shading(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public final void onChildrenRead() {
        // Every field is assigned even when h gives null, so an absent value clears any earlier
        // setting, unlike the null checks in PageBorders.
        super.onChildrenRead();
        this.val = this.h("val");
        this.color = this.h("color");
        // Of the eight values, only fill goes through its setter, so a parsed fill is interned.
        this.setFill(this.h("fill"));
        this.themeColor = this.h("themeColor");
        this.themeFill = this.h("themeFill");
        this.themeFillShade = this.h("themeFillShade");
        this.themeFillTint = this.h("themeFillTint");
        this.themeShade = this.h("themeShade");

        this.reset();
    }

    /**
     * @return the color
     */
    public final String getColor() {
        return color;
    }

    /**
     * @param color the color to set
     */
    public final void setColor(String color) {
        this.color = color;
    }

    /**
     * @return the fill
     */
    public final String getFill() {
        return fill;
    }

    public final void setFill(String fill) {
        // Interning makes equal fill strings share one instance, so two shadings parsed with the
        // same fill text hold the same String object; null stays null.
        this.fill = fill != null ? fill.intern() : null;
    }

    /**
     * @return the themeColor
     */
    public final String getThemeColor() {
        return themeColor;
    }

    /**
     * @return the themeFill
     */
    public final String getThemeFill() {
        return themeFill;
    }

    /**
     * @return the themeFillShade
     */
    public final String getThemeFillShade() {
        return themeFillShade;
    }

    /**
     * @return the themeFillTint
     */
    public final String getThemeFillTint() {
        return themeFillTint;
    }

    /**
     * @return the themeShade
     */
    public final String getThemeShade() {
        return themeShade;
    }

    /**
     * @return the val
     */
    public final String getVal() {
        return val;
    }

    /**
     * @param val the val to set
     */
    public final void setVal(String val) {
        this.val = val;
    }

    @Override
    public final void readFrom(JsonReader src) throws IOException {
        this.val = src.readString("val");
        this.color = src.readString("color");
        // readFrom assigns fill directly, so a fill read back here is not interned, unlike one set
        // through setFill.
        this.fill = src.readString("fill");
        this.themeColor = src.readString("themeColor");
        this.themeFill = src.readString("themeFill");
        this.themeFillShade = src.readString("themeFillShade");
        this.themeFillTint = src.readString("themeFillTint");
        this.themeShade = src.readString("themeShade");
    }

    @Override
    public final void writeTo(TagWriter out) throws IOException {
        out.writeString(this.val, "val");
        out.writeString(this.color, "color");
        out.writeString(this.fill, "fill");
        out.writeString(this.themeColor, "themeColor");
        out.writeString(this.themeFill, "themeFill");
        out.writeString(this.themeFillShade, "themeFillShade");
        out.writeString(this.themeFillTint, "themeFillTint");
        out.writeString(this.themeShade, "themeShade");
    }

}
