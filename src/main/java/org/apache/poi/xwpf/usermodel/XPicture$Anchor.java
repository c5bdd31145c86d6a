/*
 * Stores a floating picture's anchor settings: overlap, behind-text, hidden, in-cell and lock
 * flags, a stacking value, a simple-position switch with its x and y, horizontal and vertical
 * Position objects and a wrap string. readFrom and writeTo carry every field under keys prefixed
 * with m_, and the two positions are nested as tagged objects. Only the positions, wrap and
 * behindDoc have accessors, so the other fields change only through readFrom.
 */
package org.apache.poi.xwpf.usermodel;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;

public class XPicture$Anchor implements Persistent {

	private boolean allowOverlap;
	private boolean behindDoc;
	private boolean hidden;
	private boolean layoutInCell;
	private boolean locked;
	private int relativeHeight;
	private boolean simplePos;
	/**
	 * Either position may be null; XPicture's position setters create a missing one before writing
	 * into it.
	 */
	private XPicture$Anchor$Position positionH;
	private XPicture$Anchor$Position positionV;
	private int simplePosX;
	private int simplePosY;

	/**
	 * Set through XPicture.setWrap, which creates the anchor first when there is none.
	 */
	private String wrap;

	@Override
	public final void readFrom(JsonReader inputReader) throws IOException {
		allowOverlap = inputReader.readBoolean("m_allowOverlap");
		behindDoc = inputReader.readBoolean("m_behindDoc");
		hidden = inputReader.readBoolean("m_hidden");
		layoutInCell = inputReader.readBoolean("m_layoutInCell");
		locked = inputReader.readBoolean("m_locked");
		relativeHeight = inputReader.readInteger("m_relativeHeight");
		simplePos = inputReader.readBoolean("m_simplePos");
		// Nested positions are read with readTagged and cast, so writeTo must write them with
		// writeTagged under the same keys.
		positionH = (XPicture$Anchor$Position) inputReader.readTagged("m_positionH");
		positionV = (XPicture$Anchor$Position)inputReader.readTagged("m_positionV");
		// The simple-position coordinates are read after the nested positions, in the same order
		// writeTo writes them.
		simplePosX = inputReader.readInteger("m_simplePos_x");
		simplePosY = inputReader.readInteger("m_simplePos_y");
		wrap = inputReader.readString("m_wrap");
	}

	/**
	 * Key order mirrors readFrom; a new field has to be added to both methods.
	 */
	@Override
	public final void writeTo(TagWriter outputWriter) throws IOException {
		outputWriter.writeBoolean(allowOverlap, "m_allowOverlap");
		outputWriter.writeBoolean(behindDoc, "m_behindDoc");
		outputWriter.writeBoolean(hidden, "m_hidden");
		outputWriter.writeBoolean(layoutInCell, "m_layoutInCell");
		outputWriter.writeBoolean(locked, "m_locked");
		outputWriter.writeInteger(relativeHeight, "m_relativeHeight");
		outputWriter.writeBoolean(simplePos, "m_simplePos");
		outputWriter.writeTagged(positionH, "m_positionH");
		outputWriter.writeTagged(positionV, "m_positionV");
		outputWriter.writeInteger(simplePosX, "m_simplePos_x");
		outputWriter.writeInteger(simplePosY, "m_simplePos_y");
		outputWriter.writeString(wrap, "m_wrap");
	}

	public final XPicture$Anchor$Position getPositionH() {
		return positionH;
	}

	public final void setPositionH(XPicture$Anchor$Position positionH) {
		this.positionH = positionH;
	}

	public final XPicture$Anchor$Position getPositionV() {
		return positionV;
	}

	public final void setPositionV(XPicture$Anchor$Position positionV) {
		this.positionV = positionV;
	}

	public final String getWrap() {
		return wrap;
	}

	public final void setWrap(String wrap) {
		this.wrap = wrap;
	}

	public final boolean isBehindDoc() {
		return behindDoc;
	}

	public final void setBehindDoc(boolean behindDoc) {
		this.behindDoc = behindDoc;
	}
}
