/*
 * Holds a custom style's type string and up to five optional property groups: paragraph,
 * character, table, table row and table cell. readFrom and writeTo move each group as a tagged
 * value under its field name. The accessors are plain gets and sets, and the setters are all
 * overloads of a. Nothing here checks a group or fills one in, so any group may stay null.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.xmlpull.v1.XmlPullParser;

public class CustomStyleProperties extends XPOIStubObject implements Persistent {

    /**
     * Style type, persisted under the key "m_type"; its value is not checked here.
     */
    protected String                     m_type;

    /**
     * Paragraph properties for custom style.
     */
    protected XParagraphProperties       paragraphProperties;

    /**
     * Character properties for custom style.
     */
    protected XCharacterProperties       characterProperties;

    /**
     * Table-level group; like the other groups, it may be null.
     */
    protected XTableProperties           tableProperties;

    protected TableRowProperties         tableRowProperties;

    protected TableCellProperties        tableCellProperties;

    public CustomStyleProperties(XmlPullParser pParser) {
        super(pParser);
    }

    public CustomStyleProperties() {
    }

    @Override
    public void readFrom(JsonReader json) throws IOException{
        m_type = json.readString("m_type");
        // readTagged yields an Object that is cast to the field's type, so a stored value of
        // another class fails with ClassCastException.
        paragraphProperties = (XParagraphProperties)json.readTagged("paragraphProperties");
        characterProperties = (XCharacterProperties)json.readTagged("characterProperties");
        tableProperties = (XTableProperties)json.readTagged("tableProperties");
        // Cell properties come before row properties, the same order writeTo writes them.
        tableCellProperties = (TableCellProperties)json.readTagged("tableCellProperties");
        tableRowProperties = (TableRowProperties)json.readTagged("tableRowProperties");
    }

    @Override
    public void writeTo(TagWriter writer) throws IOException{
        writer.writeString(m_type, "m_type");
        writer.writeTagged(paragraphProperties, "paragraphProperties");
        writer.writeTagged(characterProperties, "characterProperties");
        writer.writeTagged(tableProperties, "tableProperties");
        writer.writeTagged(tableCellProperties, "tableCellProperties");
        writer.writeTagged(tableRowProperties, "tableRowProperties");
    }

    /**
     * @return Returns the pPr.
     */
    public final XParagraphProperties c() {
        return paragraphProperties;
    }

    /**
     * @param paragraphProperties
     *            The pPr to set.
     */
    public final void a(XParagraphProperties paragraphProperties) {
        this.paragraphProperties = paragraphProperties;
    }

    /**
     * @return Returns the rPr.
     */
    public final XCharacterProperties d() {
        return characterProperties;
    }

    /**
     * @param characterProperties
     *            The rPr to set.
     */
    public final void a(XCharacterProperties characterProperties) {
        this.characterProperties = characterProperties;
    }

    /**
     * Returns the table group, or null when it was never set or read.
     */
    public final XTableProperties e() {
        return tableProperties;
    }

    /**
     * Every setter here is named a, so the declared type of the argument picks which group is set.
     * A bare null argument is ambiguous and needs a cast.
     */
    public final void a(XTableProperties tableProperties) {
        this.tableProperties = tableProperties;
    }

    /**
     * Getter for the cell group, paired with the a overload that takes TableCellProperties.
     */
    public final TableCellProperties f() {
        return tableCellProperties;
    }
    
    /**
     * Getter for the row group, paired with the a overload that takes TableRowProperties.
     */
    public final TableRowProperties g() {
        return tableRowProperties;
    }

    public final void a(TableCellProperties tableCellProperties) {
        this.tableCellProperties = tableCellProperties;
    }

    public final void a(TableRowProperties tableRowProperties) {
        this.tableRowProperties = tableRowProperties;
    }

    public final String getType() {
        return m_type;
    }

    /**
     * Stored as given; the string is not validated.
     */
    public final void setType(String type) {
        this.m_type = type;
    }
}
