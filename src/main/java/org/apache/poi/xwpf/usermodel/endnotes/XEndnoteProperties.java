/*
 * Stores endnote placement and numbering settings: position, number-format value, number-format
 * format string, start number and restart rule. Values arrive either from parsed XML children in
 * onChildrenRead or from the persisted form in readFrom, and writeTo saves them under the same
 * five keys readFrom expects. onChildrenRead matches each child by its qualified name in the
 * WordprocessingML main namespace and copies that child's "val" attribute, plus its "format"
 * attribute for numFmt. The single-letter accessors c() through g() return the five values in the
 * order pos, numFmtVal, numFmtFormat, numStart, numRestart.
 */
package org.apache.poi.xwpf.usermodel.endnotes;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;

public class XEndnoteProperties extends XPOIStubObject implements Persistent {
    private static final long serialVersionUID = 6912679451950564481L;

    private String pos;
    private String numFmtVal;
    private String numFmtFormat;
    private Integer numStart;
    private String numRestart;

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
        this.pos = reader.readString("pos");
        this.numFmtVal = reader.readString("numFmtVal");
        this.numFmtFormat = reader.readString("numFmtFormat");
        this.numStart = reader.readInteger("numStart");
        this.numRestart = reader.readString("numRestart");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
        writer.writeString(this.pos,"pos");
        writer.writeString(this.numFmtVal,"numFmtVal");
        writer.writeString(this.numFmtFormat,"numFmtFormat");
        writer.writeInteger(this.numStart,"numStart");
        writer.writeString(this.numRestart,"numRestart");
    }

    // Reads the endnote property values from the parsed child elements.
    @Override
    public final void onChildrenRead() {
        XPOIFullName xpoiFullName1 = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main","numFmt");
        XPOIFullName xpoiFullName2 = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main","numRestart");
        XPOIFullName xpoiFullName3 = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main","numStart");
        XPOIFullName xpoiFullName4 = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main","pos");

        // With no children, every field keeps whatever value it already had.
        if (this.children != null) {
            for (XPOIStubObject child : this.children) {
                if (child != null) {
                    // A child without "val" skips this name matching but is still checked for
                    // "format" below, so a numFmt carrying only "format" still sets numFmtFormat.
                    String value = child.h("val");
                    if (value != null) {
                        // Children are read in order, so if two children share a name the later
                        // one's value wins.
                        if (xpoiFullName1.equals(child.P_())) {
                            this.numFmtVal = value;
                        } else if (xpoiFullName2.equals(child.P_())) {
                            this.numRestart = value;
                        } else if (xpoiFullName3.equals(child.P_())) {
                            // Integer.parseInt accepts a value such as "5" and stores 5; a
                            // non-numeric value throws NumberFormatException, which ends the loop
                            // and skips reset().
                            this.numStart = Integer.parseInt(value);
                        } else if (xpoiFullName4.equals(child.P_())) {
                            this.pos = value;
                        }
                    }
                    // The "format" attribute is recorded only for numFmt children; on any other
                    // child it is read and ignored.
                    String format = child.h("format");
                    if (format != null) {
                        if (xpoiFullName1.equals(child.P_())) {
                            this.numFmtFormat = format;
                        }
                    }
                }
            }
        }
        // reset() runs only after every child has been examined.
        this.reset();
    }

    public final String c() {
        return pos;
    }

    public final String d() {
        return numFmtVal;
    }

    public final String e() {
        return numFmtFormat;
    }

    public final Integer f() {
        return numStart;
    }

    public final String g() {
        return numRestart;
    }
}
