/*
 * Rebuilds the XML text of an element it does not otherwise model, so the element can be written
 * back unchanged. a(xpr) runs at the start tag and writes the opening tag without its closing
 * bracket: the qualified name, escaped attributes and the namespaces declared on this element.
 * onChildrenRead then completes the markup with the children's outer XML, the escaped text, or
 * "/>". Both fields are serialized behind a presence bitmask, ahead of the parent's data.
 */
package org.apache.poi.commonxml.model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XPOIExtRoundtripObject extends PartialRoundtripObject {

    private static final long serialVersionUID = -8360380774483385230L;

    private StringBuilder outerXml;

    private String tagName;

    @Override
    public void writeExternal(final ObjectOutput oo) throws IOException {
        // Bit 0x01 marks outerXml and 0x02 marks tagName; with both set the mask is 3.
        int parametersNotNone = 0;
        if(outerXml != null) {
            parametersNotNone = (parametersNotNone | 0x01);
        }
        if(tagName != null) {
            parametersNotNone = (parametersNotNone | 0x02);
        }
        oo.writeLong(serialVersionUID);

        oo.writeInt(parametersNotNone);
        if(parametersNotNone != 0) {
            if((parametersNotNone & 0x01) != 0) oo.writeObject(outerXml);
            if((parametersNotNone & 0x02) != 0) oo.writeUTF(tagName);
        }

        // The parent's block, with its own version and mask, follows this class's block, so
        // readExternal reads this class's fields first and then calls the parent.
        super.writeExternal(oo);
    }

    @Override
    public void readExternal(final ObjectInput oi) throws IOException {
        android.support.v4.content.a.a(serialVersionUID, this, oi);

        final int parametersNotNone = oi.readInt();
        if(parametersNotNone != 0) {
            if((parametersNotNone & 0x01) != 0) this.outerXml = (StringBuilder) android.support.v4.content.a.a(oi);
            if((parametersNotNone & 0x02) != 0) this.tagName = oi.readUTF();
        }

        super.readExternal(oi);
    }

    @Override
    public final String getText() {
        return text;
    }

    @Override
    public final void a(final String itemHtml, final String value) {
        if ("text".equals(itemHtml)) {
            text = value;
        }
    }

    /**
     * a(xpr) must run before onChildrenRead, since only it or setOuterXml creates outerXml; the
     * no-argument constructor leaves outerXml null.
     */
    public XPOIExtRoundtripObject(XmlPullParser xpr) {
        a(xpr);
    }

    public XPOIExtRoundtripObject() {
    }

    @Override
    public void onChildrenRead() {
        // Each child must also be of this class or the cast throws ClassCastException; element w:r
        // with one child w:t holding "x" yields "<w:r><w:t>x</w:t></w:r>".
        if (children != null && children.size() != 0) {
            outerXml.append(">");
            for (XPOIStubObject stub : children) {
                outerXml.append(((XPOIExtRoundtripObject) stub).getOuterXml());
            }
            outerXml.append("</").append(tagName).append(">");
        } else {
            // Only &, < and > are escaped in text; quotes stay as they are because text is not
            // inside an attribute.
            if (text != null) {
                final String escaped = text;
                final StringBuilder temp = new StringBuilder();
                for (int j = 0; j < escaped.length(); ++j) {
                    if (escaped.charAt(j) == '&') {
                        temp.append("&amp;");
                    } else if (escaped.charAt(j) == '>') {
                        temp.append("&gt;");
                    } else if (escaped.charAt(j) == '<') {
                        temp.append("&lt;");
                    } else {
                        temp.append(escaped.charAt(j));
                    }
                }
                // text is replaced by its escaped form, so getText() then returns escaped text.
                // For example, "a<b" becomes "a&lt;b".
                text = temp.toString();
                outerXml.append(">").append(text).append("</").append(tagName).append(">");
            } else {
                outerXml.append("/>");
            }
        }
    }

    @Override
    public final void a(XmlPullParser xpr) {
        // The full name uses the namespace URI, while tagName keeps the prefix so the closing tag
        // matches the source, for example "w:t" for prefix w.
        m_FullName = XPOIFullName.of(xpr.getNamespace(), xpr.getName());
        try {
            if (outerXml == null) {
                outerXml = new StringBuilder();
            }
            tagName = xpr.getName();
            outerXml.append("<");
            final String prefix = xpr.getPrefix();
            if (prefix != null && prefix.length() > 0) {
                outerXml.append(prefix).append(":");
                tagName = new StringBuilder().append(String.valueOf(prefix)).append(":").append(tagName).toString();
            }
            outerXml.append(xpr.getName());
            int count = xpr.getAttributeCount();
            if (count != 0) {
                // A new table replaces any earlier attributes; keys are local names without a
                // prefix, so two attributes with the same local name keep only the last value.
                attributes = new Hashtable<String, String>();
                for (int i = 0; i < count; ++i) {
                    final String name;
                    final String value;
                    outerXml.append(" ");
                    if (xpr.getAttributePrefix(i) != null && xpr.getAttributePrefix(i).length() > 0) {
                        outerXml.append(xpr.getAttributePrefix(i)).append(":");
                    }
                    name = xpr.getAttributeName(i);
                    value = xpr.getAttributeValue(i);
                    outerXml.append(name);
                    outerXml.append("=\"").append(escapeAttribute(value)).append("\"");
                    // Interning lets equal names and values across many elements share one String
                    // instance.
                    attributes.put(name.intern(), value.intern());
                }
            }
            // The namespace counts at the parent's depth and at this depth bound the declarations
            // made on this element; for an element that declares only xmlns:w they differ by one.
            // A null prefix is the default namespace and is written as plain xmlns.
            count = xpr.getNamespaceCount(xpr.getDepth() - 1);
            final int nsCountCurrent = xpr.getNamespaceCount(xpr.getDepth());
            for (int i = count; i < nsCountCurrent; ++i) {
                outerXml.append(" ");
                final String nsPrefix = xpr.getNamespacePrefix(i);
                final String nsUri = xpr.getNamespaceUri(i);
                if (nsUri != null) {
                    outerXml.append("xmlns");
                    if (nsPrefix != null) {
                        outerXml.append(":").append(nsPrefix);
                    }
                    outerXml.append("=\"").append(nsUri).append("\"");
                }
            }
        } catch (final XmlPullParserException e) {
            // A parser error leaves outerXml holding whatever was appended before it.
            e.printStackTrace();
        }
    }

    public final String getOuterXml() {
        return (outerXml != null) ? outerXml.toString() : null;
    }

    public final void setOuterXml(final StringBuilder outerXml) {
        this.outerXml = outerXml;
    }

    /**
     * Escapes the double quote as well as &, < and >, since values are written inside double
     * quotes; a"b becomes a&quot;b.
     */
    private static String escapeAttribute(final String str) {
        final StringBuilder temp = new StringBuilder();
        for (int j = 0; j < str.length(); ++j) {
            if (str.charAt(j) == '\"') {
                temp.append("&quot;");
            } else if (str.charAt(j) == '&') {
                temp.append("&amp;");
            } else if (str.charAt(j) == '>') {
                temp.append("&gt;");
            } else if (str.charAt(j) == '<') {
                temp.append("&lt;");
            } else {
                temp.append(str.charAt(j));
            }
        }
        return temp.toString();
    }
}
