package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.NamedListProperties;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.usermodel.fields.XComplexFieldCharacter;
import org.apache.poi.xwpf.util.ColorUtils;

/**
 * Character run part.
 */
public class XCharacterRun extends XPOIStubObject implements Persistent, Cloneable {

    @Override
    public final void readFrom(JsonReader jsonReader) throws IOException {
        startAt = jsonReader.readInteger("startAt");
        m_text = jsonReader.readString("m_text");
        props = (XCharacterProperties) jsonReader.readTagged("props");
        hyperlinkIndex = jsonReader.readInteger("hyperlinkIndex");
        pageBreak = jsonReader.readBoolean("pageBreak");
        columnBreak = jsonReader.readBoolean("columnBreak");
        breakElement = jsonReader.readBoolean("br");
        breakTextWrapping = jsonReader.readBoolean("breakTextWrapping");
        breakClear = jsonReader.readString("breakClear");
        tab = jsonReader.readBoolean("tab");
        lastRenderedPageBreak = jsonReader.readBoolean("lastRenderedPageBreak");
        m_InternalObject = (XInternalObject) jsonReader.readTagged("m_InternalObject");
        footnoteReference = jsonReader.readBoolean("footnoteReference");
        footnoteRefPlaceHolder = jsonReader.readBoolean("footnoteRefPlaceHolder");
        isSeparator = jsonReader.readBoolean("isSeparator");
        isContinuationSeparator = jsonReader.readBoolean("isContinuationSeparator");
        footnoteId = jsonReader.readInteger("footnoteId");
        endnoteReference = jsonReader.readBoolean("endnoteReference");
        endnoteId = jsonReader.readInteger("endnoteId");
        endnoteRefPlaceHolder = jsonReader.readBoolean("endnoteRefPlaceHolder");
        customMarkFollows = jsonReader.readBoolean("customMarkFollows");
        characterCode = jsonReader.readString("characterCode");
        symbolFont = jsonReader.readString("symbolFont");
        fieldId = jsonReader.readInteger("fieldId");
        fieldType = jsonReader.readInteger("fieldType");
        insRevision = (Revision) jsonReader.readTagged("insRevision");
        delRevision = (Revision) jsonReader.readTagged("delRevision");
        moveToRevision = (Revision) jsonReader.readTagged("moveToRevision");
        moveFromRevision = (Revision) jsonReader.readTagged("moveFromRevision");
        moveFromRangeStartRevision = (Revision) jsonReader.readTagged("moveFromRangeStartRevision");
        moveToRangeStartRevision = (Revision) jsonReader.readTagged("moveToRangeStartRevision");
    }

    @Override
    public final void writeTo(TagWriter tagWriter) throws IOException {
        tagWriter.writeInteger(Integer.valueOf(startAt), "startAt");
        tagWriter.writeString(m_text, "m_text");
        tagWriter.writeTagged(props, "props");
        tagWriter.writeInteger(Integer.valueOf(hyperlinkIndex), "hyperlinkIndex");
        tagWriter.writeBoolean(Boolean.valueOf(pageBreak), "pageBreak");
        tagWriter.writeBoolean(Boolean.valueOf(columnBreak), "columnBreak");
        tagWriter.writeBoolean(Boolean.valueOf(breakElement), "br");
        tagWriter.writeBoolean(Boolean.valueOf(breakTextWrapping), "breakTextWrapping");
        tagWriter.writeString(breakClear, "breakClear");
        tagWriter.writeBoolean(Boolean.valueOf(tab), "tab");
        tagWriter.writeBoolean(Boolean.valueOf(lastRenderedPageBreak), "lastRenderedPageBreak");
        tagWriter.writeTagged(m_InternalObject, "m_InternalObject");
        tagWriter.writeBoolean(Boolean.valueOf(footnoteReference), "footnoteReference");
        tagWriter.writeBoolean(Boolean.valueOf(footnoteRefPlaceHolder), "footnoteRefPlaceHolder");
        tagWriter.writeBoolean(Boolean.valueOf(isSeparator), "isSeparator");
        tagWriter.writeBoolean(Boolean.valueOf(isContinuationSeparator), "isContinuationSeparator");
        tagWriter.writeInteger(footnoteId, "footnoteId");
        tagWriter.writeBoolean(Boolean.valueOf(endnoteReference), "endnoteReference");
        tagWriter.writeInteger(endnoteId, "endnoteId");
        tagWriter.writeBoolean(Boolean.valueOf(endnoteRefPlaceHolder), "endnoteRefPlaceHolder");
        tagWriter.writeBoolean(Boolean.valueOf(customMarkFollows), "customMarkFollows");
        tagWriter.writeString(characterCode, "characterCode");
        tagWriter.writeString(symbolFont, "symbolFont");
        tagWriter.writeInteger(Integer.valueOf(fieldId), "fieldId");
        tagWriter.writeInteger(Integer.valueOf(fieldType), "fieldType");
        tagWriter.writeTagged(insRevision, "insRevision");
        tagWriter.writeTagged(delRevision, "delRevision");
        tagWriter.writeTagged(moveToRevision, "moveToRevision");
        tagWriter.writeTagged(moveFromRevision, "moveFromRevision");
        tagWriter.writeTagged(moveFromRangeStartRevision, "moveFromRangeStartRevision");
        tagWriter.writeTagged(moveToRangeStartRevision, "moveToRangeStartRevision");
    }

    @Override
    public final XPOIStubObject getParent() {
        return parent;
    }

    @Override
    public Object clone() {
        return s();
    }

    private static final long serialVersionUID = -7493408908812821697L;

    public int startAt = -1;

    protected String m_text = "";

    private int hyperlinkIndex = -1;

    //run property
    private XCharacterProperties props;

    private int fieldId = -1;
    private int fieldType = -1;

    private XInternalObject m_InternalObject;
    private XParagraph parent;

    private boolean pageBreak;
    private boolean columnBreak;

    private String breakClear;
    private boolean breakTextWrapping;
    private boolean lastRenderedPageBreak;
    private boolean breakElement;
    private boolean tab;

    private boolean footnoteReference;
    private boolean footnoteRefPlaceHolder;
    private boolean isSeparator;
    private boolean isContinuationSeparator;
    private Integer footnoteId;

    private boolean endnoteReference;
    private Integer endnoteId;
    private boolean endnoteRefPlaceHolder;

    private boolean customMarkFollows;
    private String characterCode;
    private String symbolFont;
	/**
	 * *************************************************************** Revisions
	 */
    private Revision insRevision;
    private Revision delRevision;

    private Revision moveToRevision;
    private Revision moveFromRevision;

    private Revision moveToRangeStartRevision;
    private Revision moveFromRangeStartRevision;

    @Deprecated
    private XComplexFieldCharacter fieldCharacter;

    private static XCharacterProperties defaultProperties = new XCharacterProperties();

    public static XCharacterRun createRun(String text) {
        return new XCharacterRun(text, defaultProperties.i());
    }

    public static XCharacterRun createRun(String text, XCharacterProperties props) {
        return new XCharacterRun(text, props);
    }

    public final String c() {
        if (this.parent != null && this.startAt != -1) {
            return this.parent.getRunText(this);
        } else {
            return m_text;
        }
    }

    public final void setText(String text) {
        this.m_text = text;
    }

    public final void setLastRenderedPageBreak(boolean b) {
        this.lastRenderedPageBreak = b;
    }

    public final boolean isLastRenderedPageBreak() {
        return lastRenderedPageBreak;
    }

    public final XCharacterProperties e() {
        return props;
    }

    public final void setProperties(XCharacterProperties props) {
        this.props = props;
    }

    public final void wrapInternalObject(NamedListProperties properties) {
        this.m_InternalObject = new XInternalObject(properties);
    }

    public final XInternalObject getInternalObject() {
        return this.m_InternalObject;
    }

    public final void setInternalObject(XInternalObject internalObject) {
        this.m_InternalObject = internalObject;
    }

    public XCharacterRun() {
        props = new XCharacterProperties();
    }

    public XCharacterRun(String text) {
        props = new XCharacterProperties();
        this.m_text = text;
    }

    public XCharacterRun(String text, XCharacterProperties properties) {
        this.props = properties;
        this.m_text = text;
    }

    public XCharacterRun(XCharacterProperties properties) {
        this.props = properties;
    }

    public final int getHyperlinkIndex() {
        return this.hyperlinkIndex;
    }

    public final void setHyperlinkIndex(int hyperlinkIndex) {
        this.hyperlinkIndex = hyperlinkIndex;
    }

    public final boolean isPageBreak() {
        return pageBreak;
    }

    public final void setPageBreak(boolean pageBreak) {
        this.pageBreak = pageBreak;
    }

    public final boolean isColumnBreak() {
        return this.columnBreak;
    }

    public final void markColumnBreak(boolean isNullOrEmpty) {
        this.columnBreak = true;
    }

    public final boolean isBreakTextWrapping() {
        return this.breakTextWrapping;
    }

    public final void markBreakTextWrapping(boolean isNullOrEmpty) {
        this.breakTextWrapping = true;
    }

    public final String getBreakClear() {
        return this.breakClear;
    }

    public final void setBreakClear(String breakClear) {
        this.breakClear = breakClear;
    }

    public final NamedListProperties getPicture() {
        return this.m_InternalObject != null ? this.m_InternalObject.getPicture() : null;
    }

    public final boolean isEmbeddedObjectPlaceholder() {
        return "\u0001".equals(c()) && this.m_InternalObject != null && this.m_InternalObject.isEmbeddedObject();
    }

    public final boolean isBreakElement() {
        return breakElement;
    }

    public final boolean o() {
        return footnoteReference;
    }

    public final void setBreakElement(boolean b) {
        this.breakElement = b;
    }

    public final boolean isTab() {
        return tab;
    }

    public final void setTab(boolean b) {
        this.tab = b;
    }

    public final int getFieldId() {
        return fieldId;
    }

    public final void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public final int getFieldType() {
        return fieldType;
    }

    public final void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("text: ").append(m_text);

        switch (fieldType) {
            case 0:
                builder.append(", field: BEGIN");
                break;
            case 3:
                builder.append(", field: BODY");
                break;
            case 1:
                builder.append(", field: SEPARATOR");
                break;
            case 4:
                builder.append(", field: CONTENT");
                break;
            case 2:
                builder.append(", field: END");
                break;
        }

        builder.append(", at: ").append(startAt);

        return ColorUtils.escapeControlChars(builder).toString();
    }

    public final XCharacterRun s() {
        try {
            XCharacterRun copy = (XCharacterRun) super.clone();

            if (props != null) {
                copy.props = props.i();
            }

            if (m_InternalObject != null) {
                copy.m_InternalObject = m_InternalObject.copy();
            }

            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalArgumentException("Whoops. XCharacterRun is not cloneable", e);
        }
    }

    public final void setStartAt(int position) {
        this.startAt = position;
    }

    public final void setParent(XParagraph parent) {
        this.parent = parent;
    }

    public final void markFootnoteReference(boolean b) {
        this.footnoteReference = true;
    }

    public final boolean hasFootnoteReference() {
        return this.footnoteReference;
    }

    public final void markFootnoteRefPlaceHolder(boolean b) {
        this.footnoteRefPlaceHolder = true;
    }

    public final boolean isFootnoteRefPlaceHolder() {
        return footnoteRefPlaceHolder;
    }

    public final void markSeparator(boolean b) {
        this.isSeparator = true;
    }

    public final boolean isSeparator() {
        return this.isSeparator;
    }

    public final void markContinuationSeparator(boolean b) {
        this.isContinuationSeparator = true;
    }

    public final boolean isContinuationSeparator() {
        return this.isContinuationSeparator;
    }

    public final void setFootnoteId(int id) {
        this.footnoteId = id;
    }

    public final Integer getFootnoteId() {
        return this.footnoteId;
    }

    public final void setCustomMarkFollows(boolean customMarkFollows) {
        this.customMarkFollows = customMarkFollows;
    }

    public final boolean isCustomMarkFollows() {
        return customMarkFollows;
    }

    public final void setCharacterCode(String characterCode) {
        this.characterCode = characterCode;
    }

    public final String getCharacterCode() {
        return characterCode;
    }

    public final void setSymbolFont(String font) {
        this.symbolFont = font;
    }

    public final String getSymbolFont() {
        return this.symbolFont;
    }

    public final boolean isEndnoteReference() {
        return endnoteReference;
    }

    public final void markEndnoteReference(boolean b) {
        this.endnoteReference = true;
    }

    public final Integer getEndnoteId() {
        return this.endnoteId;
    }

    public final void setEndnoteId(Integer id) {
        this.endnoteId = id;
    }

    public final boolean isEndnoteRefPlaceHolder() {
        return endnoteRefPlaceHolder;
    }

    public final void markEndnoteRefPlaceHolder(boolean b) {
        this.endnoteRefPlaceHolder = true;
    }

    public final XComplexFieldCharacter getFieldCharacter() {
        return fieldCharacter;
    }

    public final void setFieldCharacter(XComplexFieldCharacter fieldCharacter) {
        this.fieldCharacter = fieldCharacter;
    }

    public final Revision getInsRevision() {
        return insRevision;
    }

    public final void a(Revision insRevision) {
        this.insRevision = insRevision;
    }

    public final Revision getDelRevision() {
        return delRevision;
    }

    public final void b(Revision delRevision) {
        this.delRevision = delRevision;
    }

    public final boolean hasDelRevision() {
        return this.delRevision != null;
    }

    public final Revision getMoveFromRevision() {
        return moveFromRevision;
    }

    public final void c(Revision moveFromRevision) {
        this.moveFromRevision = moveFromRevision;
    }

    public final Revision getMoveToRevision() {
        return moveToRevision;
    }

    public final void d(Revision moveToRevision) {
        this.moveToRevision = moveToRevision;
    }

    public final Revision getMoveToRangeStartRevision() {
        return moveToRangeStartRevision;
    }

    public final void e(Revision moveToRangeStartRevision) {
        this.moveToRangeStartRevision = moveToRangeStartRevision;
    }

    public final Revision getMoveFromRangeStartRevision() {
        return moveFromRangeStartRevision;
    }

    public final void f(Revision moveFromRangeStartRevision) {
        this.moveFromRangeStartRevision = moveFromRangeStartRevision;
    }

    public final boolean hasAnyRevision() {
        return this.delRevision != null || this.insRevision != null || this.moveFromRevision != null ||
               this.moveToRevision != null;
    }
}
