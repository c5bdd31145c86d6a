/*
 * Stores one tracked-change record: type, id, author, date, an optional name and optional raw
 * roundtrip bytes. All six are persisted under their field names. toElement and
 * writeTo(OutputStream) turn the record into a "w"-prefixed XML element whose tag is the type.
 * Subclasses call buildElement with a fixed tag and their earlier properties as child text.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.util.XmlElement;
import org.apache.poi.xwpf.util.XmlNode;

/**
 * Wrapper class for different revision's types
 */
public class Revision extends XPOIStubObject implements Persistent {
    /**
     * Used as the element tag by writeTo(OutputStream) and toElement.
     */
    protected String type;
    // request attributes
    protected String id;
    protected String author;
    protected String date;
	protected String name;

	/**
	 * Kept for persistence and getRoundtrip only; buildElement never writes it into XML.
	 */
	private byte[] _roundtrip;

    public Revision() {
    }

    public Revision(String type, String id, String author, String date) {
        this.type = type;
        this.id = id;
        this.author = author;
        this.date = date;
    }

    public Revision(String type, String id, String author, String date, String name) {
        // Delegates the four shared fields to the four-argument constructor.
        this(type, id, author, date);
        this.name = name;
    }

    public Revision(String type, String id, String author, String date, byte[] roundtrip) {
        this(type, id, author, date);
        // The array is stored as passed, with no copy, so later changes by the caller show here.
        this._roundtrip = roundtrip;
    }

    @Override
    public void readFrom(JsonReader json) throws IOException{
        type = json.readString("type");
        id = json.readString("id");
        author = json.readString("author");
        date = json.readString("date");
        name = json.readString("name");
        _roundtrip = json.readByteArray("_roundtrip");
    }

    @Override
    public void writeTo(TagWriter writer) throws IOException{
        writer.writeString(type, "type");
        writer.writeString(id, "id");
        writer.writeString(author, "author");
        writer.writeString(date, "date");
        writer.writeString(name, "name");
        writer.writeByteArray(_roundtrip, "_roundtrip");
    }

    /**
     * @return Returns the value of author property
     */
    public final String getAuthor() {
        return author;
    }

    /**
     * @return Returns the value of date property
     */
    public final String getDate() {
        return date;
    }

    /**
     * @return Returns the value of id property
     */
    public final String getId() {
        return id;
    }

    /**
     * @return Returns the value of type property
     */
    public final String getType() {
        return type;
    }

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public void writeTo(OutputStream os) throws IOException {
		// Writes the element with no child, encoded as UTF-8 bytes.
		os.write(buildElement(type, null).toXmlString().getBytes("UTF-8"));
	}

	public final XmlElement toElement() {
		return buildElement(type, null);
	}

	public final XmlElement buildElement(String tagName, XmlNode text) {
		// Each attribute is added only when its field is non-null. For example, with id "3", an
		// author set and date and name null, the element carries only w:id and w:author.
		XmlElement nde = new XmlElement("w", tagName);
		if(id != null)
			nde.withAttribute("w", "id", id);
		if(author != null)
			nde.withAttribute("w", "author", author);
		if(date != null)
			nde.withAttribute("w", "date", date);
		if(name != null)
			nde.withAttribute("w", "name", name);

		// A non-null text becomes the element's single child.
		if(text!=null) {
			nde.addChild(text);
		}
		return nde ;
	}

	public final byte[] getRoundtrip() {
		return _roundtrip;
	}
}
