/*
 * Holds the outline settings of a shape: a width, a compound-line kind that starts as "sng", and a
 * color kept as an int. readFrom and writeTo persist the three values under the keys "w", "cmpd"
 * and "srgbClr". The static compoundName turns a numeric compound index into the matching token.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;

public class ShapeProperties$Line extends XPOIStubObject implements Persistent{
    private int w;
    private String cmpd;
    private int srgbClr;

    public ShapeProperties$Line() {
        // The default "sng" is the same token that compoundName returns for index 0. A value
        // stored by writeTo replaces it on readFrom.
        cmpd = "sng";
    }

    @Override
    public final void readFrom(JsonReader in) throws IOException {
        w = in.readInteger("w");
        // Whatever string was stored is taken as is, including values that compoundName never
        // produces.
        cmpd = in.readString("cmpd");
        srgbClr = in.readInteger("srgbClr");
    }


    @Override
    public final void writeTo(TagWriter out) throws IOException {
        out.writeInteger(w, "w");
        out.writeString(cmpd, "cmpd");
        out.writeInteger(srgbClr, "srgbClr");
    }

    public final int getW() {
        return w;
    }

    public final void setW(int w) {
        this.w = w;
    }

    public final void setCmpd(String cmpd) {
        this.cmpd = cmpd;
    }

    public final int getSrgbClr() {
        return srgbClr;
    }

    public final void setSrgbClr(int srgbClr) {
        this.srgbClr = srgbClr;
    }

    // Maps a compound line index to its OOXML value, or null for an unknown index.
    public static String compoundName(int num) {
        // Example: compoundName(3) yields "thinThick". Indexes below 0 or above 4, such as -1 or
        // 5, reach the default branch and leave cmpd_val as null.
        String cmpd_val = null;
        switch (num) {
            case 0:
                cmpd_val = "sng";
                break;
            case 1:
                cmpd_val = "dbl";
                break;
            case 2:
                cmpd_val = "thickThin";
                break;
            case 3:
                cmpd_val = "thinThick";
                break;
            case 4:
                cmpd_val = "tri";
                break;
            default:
                break;
        }
        return cmpd_val;
    }
}
