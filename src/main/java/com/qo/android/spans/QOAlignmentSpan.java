/*
 * Holds an integer alignment code that Android layout reads through AlignmentSpan and that travels
 * through object streams.
 */
package com.qo.android.spans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class QOAlignmentSpan extends QOAbstractPlainSpan implements AlignmentSpan {

	private static final long serialVersionUID = 213214551;
	
	public QOAlignmentSpan() {
		super();
	}
	
	public QOAlignmentSpan(int alignemnt) {
		super();
		
		this.qoAlignment = alignemnt;
	}

	/**
	 * Stays 0 under the no-argument constructor, which getAlignment treats as ALIGN_NORMAL.
	 */
	private int qoAlignment;

	/**
	 * Writes the superclass state, then the serialVersionUID, then the code. readExternal consumes
	 * them in this same order.
	 */
	@Override
	public void writeExternal(ObjectOutput build) throws IOException {
		super.writeExternal(build);
		build.writeLong(serialVersionUID);
		build.writeInt(this.qoAlignment);
	}
	@Override
	public void readExternal(ObjectInput object) throws IOException {
		super.readExternal(object);
		android.support.v4.content.a.a(serialVersionUID, this, object);
		qoAlignment = object.readInt();
	}

	public final int getQoAlignment() {
		return qoAlignment;
	}

	public final void setQoAlignment(int alignment) {
		this.qoAlignment = alignment;
	}
	
	/**
	 * Code 2 maps to ALIGN_CENTER and code 1 to ALIGN_OPPOSITE. Every other code, such as 0 or 3,
	 * falls back to ALIGN_NORMAL.
	 */
	@Override
	public Layout.Alignment getAlignment() {
		Layout.Alignment alignment;
		
		switch (qoAlignment) {
			case 2:
				alignment = Layout.Alignment.ALIGN_CENTER;
				break;
			case 1:
				alignment = Layout.Alignment.ALIGN_OPPOSITE;
				break;
			default:
				alignment = Layout.Alignment.ALIGN_NORMAL;
				break;
		}
		
		return alignment;
	}	
}
