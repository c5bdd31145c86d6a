/*
 * Collects footnote settings from the parsed children into five plain strings. onChildrenRead
 * looks for children named numFmt, numRestart, numStart or pos in the WordprocessingML main
 * namespace. It copies each one's val attribute into the matching field, also takes numFmt's
 * format attribute, and then drops the children. readFrom and writeTo persist the same five
 * strings, and the getters return them unchanged, or null when absent.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;

public class XFootnoteProperties extends XPOIStubObject implements Persistent {

    @Override
    public final void readFrom(JsonReader jsonReader) throws IOException {
        pos = jsonReader.readString("pos");
        numFmt = jsonReader.readString("numFmt");
        numFmtFormat = jsonReader.readString("numFmtFormat");
        numStart = jsonReader.readString("numStart");
        numRestart = jsonReader.readString("numRestart");
    }

    @Override
    public final void writeTo(TagWriter tagWriter) throws IOException {
        tagWriter.writeString(pos, "pos");
        tagWriter.writeString(numFmt, "numFmt");
        tagWriter.writeString(numFmtFormat, "numFmtFormat");
        tagWriter.writeString(numStart, "numStart");
        tagWriter.writeString(numRestart, "numRestart");
    }

    /**
     * Each field stays null until onChildrenRead or readFrom sets it, and values are kept as raw
     * attribute text, not parsed numbers.
     */
    private String pos;
    private String numFmt;
    private String numFmtFormat;
    private String numStart;
    private String numRestart;

    @Override
    public final void onChildrenRead() {
        XPOIFullName numFmtName = XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt");
        XPOIFullName numRestartName = XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numRestart");
        XPOIFullName numStartName = XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStart");
        XPOIFullName posName = XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos");
        if (this.children != null) {
            // When two children share a name, the later one wins, because each match simply
            // overwrites the field.
            for (XPOIStubObject child : this.children) {
                if (child != null) {
                    String value = child.getAttribute("val");
                    // A child without val is ignored for the four value fields, but a numFmt child
                    // may still supply its format attribute below.
                    if (value != null) {
                        if (numFmtName.equals(child.getFullName())) {
                            this.numFmt = value;
                        } else if (numRestartName.equals(child.getFullName())) {
                            this.numRestart = value;
                        } else if (numStartName.equals(child.getFullName())) {
                            this.numStart = value;
                        } else if (posName.equals(child.getFullName())) {
                            this.pos = value;
                        }
                    }
                    String format = child.getAttribute("format");
                    if (format != null && numFmtName.equals(child.getFullName())) {
                        this.numFmtFormat = format;
                    }
                }
            }
        }
        // After the children are dropped, the five fields are the only record kept from parsing;
        // calling this again would find no children and change nothing.
        this.clearChildren();
    }

    public final String getNumRestart() {
        return this.numRestart;
    }

    public final String getNumFmt() {
        return this.numFmt;
    }

    public final String getNumStart() {
        return this.numStart;
    }

    public final String getPos() {
        return this.pos;
    }

    public final String getNumFmtFormat() {
        return this.numFmtFormat;
    }
}
