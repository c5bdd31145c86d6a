/*
 * Holds the settings of one hyperlink: a target url or anchor, plus doc location, history, target
 * frame, tooltip, id and an integer field id. It also forwards character runs to a paragraph it
 * holds by reference. readFrom and writeTo move the seven strings and the field id through the
 * multiext reader and writer under matching keys. The paragraph is not among them, so after
 * readFrom it has to be set again with setParagraph before addRun can work.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class HyperLink extends XPOIStubObject implements Persistent {

	private static final long serialVersionUID = 1698698183269286198L;
	private String anchor;
	private String docLocation;
	private String history;

	/**
	 * readFrom and writeTo do not touch this field; it is assigned only through setParagraph, and
	 * addRun depends on it.
	 */
	private XParagraph paragraph;
	private String tgtFrame;
	private String toolTip;
	private String url;
	private String id;

	// For Fields
	private int fieldId = -1;

	public HyperLink(XmlPullParser parser) {
		super(parser);
	}

	public HyperLink() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qo.android.multiext.Persistent#readFrom(com.qo.android.multiext
	 * .JsonReader)
	 */
	@Override
	public final void readFrom(JsonReader src) throws IOException {
		this.anchor = src.readString("anchor");
		this.history = src.readString("history");
		this.docLocation = src.readString("docLocation");
		this.url = src.readString("url");
		this.tgtFrame = src.readString("tgtFrame");
		this.toolTip = src.readString("toolTip");
		this.id = src.readString("id");
		// Keys and their order mirror writeTo, so keep both methods in step when adding or
		// renaming a value.
		this.fieldId = src.readInteger("fieldId");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.qo.android.multiext.Persistent#writeTo(com.qo.android.multiext.TagWriter
	 * )
	 */
	@Override
	public final void writeTo(TagWriter out) throws IOException {
		out.writeString(this.anchor, "anchor");
		out.writeString(this.history, "history");
		out.writeString(this.docLocation, "docLocation");
		out.writeString(this.url, "url");
		out.writeString(this.tgtFrame, "tgtFrame");
		out.writeString(this.toolTip, "toolTip");
		out.writeString(this.id, "id");
		out.writeInteger(fieldId, "fieldId");
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getAnchor() {
		return anchor;
	}

	public final void setAnchor(String docLink) {
		this.anchor = docLink;
	}

	public final void addRun(XCharacterRun run) {
		// The run goes into the paragraph, not into this object. With no paragraph set, as on a
		// new or freshly read instance, this call throws NullPointerException.
		paragraph.addRun(run);
	}

	public final String getDocLocation() {
		return docLocation;
	}

	public final void setDocLocation(String docLocation) {
		this.docLocation = docLocation;
	}

	public final String getHistory() {
		return history;
	}

	public final void setHistory(String history) {
		this.history = history;
	}

	public final XParagraph getParagraph() {
		return paragraph;
	}

	public final void setParagraph(XParagraph paragraph) {
		this.paragraph = paragraph;
	}

	public final String getTgtFrame() {
		return tgtFrame;
	}

	public final void setTgtFrame(String tgtFrame) {
		this.tgtFrame = tgtFrame;
	}

	public final String getToolTip() {
		return toolTip;
	}

	public final void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final int getFieldId() {
		return fieldId;
	}

	public final void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}
}
