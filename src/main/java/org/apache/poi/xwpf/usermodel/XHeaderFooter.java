/*
 * A block collection for a header or footer part that adds a table-nesting depth counter and
 * persists it after the superclass state.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.xwpf.model.XBlockCollection;

/**
 * Header or Footer.
 */
public class XHeaderFooter extends XBlockCollection {

	@Override
	public final void readFrom(JsonReader jsonReader) throws IOException {
		super.readFrom(jsonReader);
		// A missing stored value leaves the counter at its current value.
		Integer tempInTable = jsonReader.readInteger("inTable");
		if (null != tempInTable)
			inTable = tempInTable.byteValue();

	}
	@Override
	public final void writeTo(TagWriter tagWriter) throws IOException {
		super.writeTo(tagWriter);
		tagWriter.writeInteger(Integer.valueOf(inTable), "inTable");
	}
	
    public XHeaderFooter(org.apache.poi.xwpf.usermodel.e m_document) {
        super(m_document);
    }

    private byte inTable = 0;

    @Override
    public final boolean aB_() {
        return inTable > 0;
    }

    @Override
    public final void a(boolean flag) {
        // Each true call must be matched by a false call before aB_ reports false again.
        if (flag) {
            inTable++;
        } else {
            inTable--;
        }
    }

    @Override
    public final byte g() {
        return inTable;
    }
}
