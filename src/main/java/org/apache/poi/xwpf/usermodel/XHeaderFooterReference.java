/*
 * Points a section at a header or footer part through a reference id and a type. Parsing reads the
 * id and type attributes. Once children are read, the object registers itself with an enclosing
 * XSectionProperties as its first, default or even header or footer reference, and records its
 * element's local name. readFrom and writeTo persist type, id and local name.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * header/footer reference.
 */
public class XHeaderFooterReference extends XPOIStubObject implements Persistent {

	@Override
	public final void readFrom(JsonReader jsonReader) throws IOException {
		m_type = jsonReader.readString("m_type");		
		m_ReferenceId = jsonReader.readString("m_ReferenceId");		
		m_LocalName = jsonReader.readString("m_LocalName");
	}

	@Override
	public final void writeTo(TagWriter tagWriter) throws IOException {
		tagWriter.writeString(m_type, "m_type");
		tagWriter.writeString(m_ReferenceId, "m_ReferenceId");
		tagWriter.writeString(m_LocalName, "m_LocalName");
	}
	
    @Override
    public final void a(XmlPullParser parser) {
        super.a(parser);
        m_ReferenceId = getAttribute("id");
        m_type = getAttribute("type");
    }

    private String m_type;
    private String m_ReferenceId;
    private String m_LocalName;

    public XHeaderFooterReference() {
    }

    /**
     * Builds a reference directly rather than from a parser, taking the local name, type and id as
     * given.
     */
    public XHeaderFooterReference(String localName, String type, String referenceId) {
        this.m_LocalName = localName;
        m_type = type;
        m_ReferenceId = referenceId;
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();

        // skip all except first,even or default
        if (parent != null && parent instanceof XSectionProperties) {
            // Any type other than first, default or even leaves the reference unregistered with
            // the section.
            if ("first".equals(m_type)) {
                // Only the local name headerReference selects the header setters; every other name
                // is treated as a footer reference.
                if ("headerReference".equals(m_FullName.getLocalName())) {
                    ((XSectionProperties) parent).setFirstHeaderReference(this);
                } else {
                    ((XSectionProperties) parent).setFirstFooterReference(this);
                }
            } else if ("default".equals(m_type)) {
                if ("headerReference".equals(m_FullName.getLocalName())) {
                    ((XSectionProperties) parent).setDefaultHeaderReference(this);
                } else {
                    ((XSectionProperties) parent).setDefaultFooterReference(this);
                }
            } else if ("even".equals(m_type)) {
                if ("headerReference".equals(m_FullName.getLocalName())) {
                    ((XSectionProperties) parent).setEvenHeaderReference(this);
                } else {
                    ((XSectionProperties) parent).setEvenFooterReference(this);
                }
            }
        }
        // The local name is set last, so the persisted value follows the parsed element even when
        // there is no section parent.
        m_LocalName = m_FullName.getLocalName();
    }

    public final String getReferenceId() {
        return m_ReferenceId;
    }

    @Override
    public String toString() {
        String text = String.valueOf(String.valueOf(super.toString()));
        String referenceId = String.valueOf(String.valueOf(this.m_ReferenceId));
        String type = String.valueOf(String.valueOf(this.m_type));
        // The capacity 19 is the 16 characters of " m_ReferenceId  " plus the 3 characters of " :
        // "; a null id or type prints as "null".
        return (new StringBuilder(text.length() + 19 + referenceId.length() + type.length())).append(text).append(" m_ReferenceId  ").append(referenceId).append(" : ").append(type).toString();
    }

    public final String getType() {
        return this.m_type;
    }

    public final String getLocalName() {
        return m_LocalName;
    }
}
