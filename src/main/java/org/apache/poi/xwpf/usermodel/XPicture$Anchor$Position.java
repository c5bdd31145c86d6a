/*
 * Holds one axis of a floating picture's placement: a reference frame, an optional offset and an
 * alignment string, persisted through readFrom and writeTo under the keys relativeFrom, posOffset
 * and align.
 */
package org.apache.poi.xwpf.usermodel;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;

public class XPicture$Anchor$Position implements Persistent {

	private String relativeFrom;
	/**
	 * Boxed, so a position with no offset keeps null here rather than zero.
	 */
	private Integer posOffset;
	private String align;

	@Override
	public final void readFrom(JsonReader inputReader) throws IOException {
		relativeFrom = inputReader.readString("relativeFrom");
		posOffset = inputReader.readInteger("posOffset");
		align = inputReader.readString("align");
	}

	@Override
	public final void writeTo(TagWriter outputWriter) throws IOException {
		outputWriter.writeString(relativeFrom, "relativeFrom");
		outputWriter.writeInteger(posOffset, "posOffset");
		outputWriter.writeString(align, "align");
	}

	public final String getRelativeFrom() {
		return relativeFrom;
	}

	public final void setRelativeFrom(String relativeFrom) {
		this.relativeFrom = relativeFrom;
	}

	public final Integer getPosOffset() {
		return posOffset;
	}

	public final void setPosOffset(Integer posOffset) {
		this.posOffset = posOffset;
	}

	public final void setAlign(String align) {
		this.align = align;
	}
}
