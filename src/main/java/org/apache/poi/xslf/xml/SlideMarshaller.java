/*
 * Serializes a tree of stub objects rooted at an XSLFRootObject back into XML by walking the tree
 * recursively. A shared instance writes an XML declaration and then hands the root to writeObject.
 * For each element, writeObject emits the mapped namespace prefix, the attributes and any
 * namespace declarations. It then writes either escaped text, its children, or a self-closing tag.
 * The part-based marshal opens the part's output stream and closes it in a finally block, even
 * when writing fails.
 */
package org.apache.poi.xslf.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.model.XSLFRoundtripObject;

public final class SlideMarshaller extends BasePartWriter<XSLFRootObject> {

    private static SlideMarshaller instance;

    private SlideMarshaller() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static SlideMarshaller getInstance() {
        if (instance == null) {
            instance = new SlideMarshaller();
        }
        return instance;
    }

    public final void marshal(XSLFRootObject object, ContainerPart part) throws IOException {
        Logger2.debug("PPTX: Marshalling: " + part.getName());
        OutputStream out = part.openOutputStream();
        try {
            marshal(object, out);
        } finally {
            out.close();
        }
    }

    @Override
    public final void marshal(final XSLFRootObject object, final OutputStream out) throws IOException {
        // The declaration must come before the root element that writeObject writes next.
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
        writeObject(object, out);
    }

    // namespace URI to the prefix written for its elements
    private static Map<String, String> PREFIXES = new HashMap<String, String>();
    static {
        PREFIXES.put("http://schemas.openxmlformats.org/drawingml/2006/main", "a");
        PREFIXES.put("http://schemas.microsoft.com/office/drawing/2010/main", "a14");
        PREFIXES.put("http://schemas.openxmlformats.org/drawingml/2006/chart", "c");
        PREFIXES.put("http://schemas.openxmlformats.org/drawingml/2006/diagram", "dgm");

        PREFIXES.put("http://schemas.openxmlformats.org/presentationml/2006/main", "p");
        PREFIXES.put("http://schemas.microsoft.com/office/powerpoint/2010/main", "p14");

        PREFIXES.put("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "r");

        PREFIXES.put("http://schemas.openxmlformats.org/markup-compatibility/2006", "mc");

        PREFIXES.put("urn:schemas-microsoft-com:vml", "v");
        PREFIXES.put("urn:schemas-microsoft-com:office:office", "o");

        // This second URI also maps to "a14", so two namespaces share that prefix when written.
        PREFIXES.put("http://schemas.microsoft.com/office/drawing/2007/7/7/main", "a14");
    }

    /**
     * Appends a colon to a non-empty value, so "p" gives "p:". Null or "" give "", which makes an
     * element whose namespace URI has no entry in PREFIXES come out unprefixed.
     */
    public static String prefixOf(String namespace) {
        return (namespace != null && !namespace.equals("")) ? namespace + ":" : "";
    }

    private static String escape(String str) {
        // The ampersand is replaced first, because a later replacement would turn the & of an
        // inserted &gt; into &amp;gt;. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
        return str.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<",
                "&lt;").replaceAll("\"", "&quot;");
    }

    private void writeObject(final XPOIStubObject object, final OutputStream out) throws IOException {
        // A namespace URI missing from PREFIXES yields null here.
        String namespace = PREFIXES.get(object.getFullName().getNamespace());
        String tag = object.getFullName().getLocalName();
        // The start tag is left open so that attributes and xmlns declarations can be appended
        // after it.
        out.write(new StringBuilder(20).append("<").append(prefixOf(namespace)).append(tag).toString().getBytes());

        Map<String, String> attributes = object.getAttributes();
        String text = null;
        if (attributes != null) {
            for (String attr : attributes.keySet()) {
                // The "text" key is not written as an attribute; its value is kept and later
                // written as the element's content.
                if (!attr.equals("text")) {
                    String value = escape(attributes.get(attr));
                    out.write(new StringBuilder(20).append(" ").append(attr).append("=\"").append(value)
                            .append("\"").toString().getBytes("UTF-8"));
                } else {
                    text = attributes.get(attr);
                }
            }
        }

        Map<String, String> namespaces = null;
        // Only these two kinds of object carry namespace declarations, which are written as
        // xmlns:prefix attributes after the ordinary attributes.
        if (object instanceof XSLFRoundtripObject) {
            namespaces = ((XSLFRoundtripObject) object).getNamespaces();
        } else if (object instanceof XSLFFullRoundtripContainer) {
            namespaces = ((XSLFFullRoundtripContainer) object).getNamespaces();
        }
        if (namespaces != null) {
            for (String ns : namespaces.keySet()) {
                String nsVal = namespaces.get(ns);
                out.write(new StringBuilder(15).append(" xmlns:").append(ns).append("=\"").append(nsVal)
                        .append("\"").toString().getBytes("UTF-8"));
            }
        }

        // A round-trip container supplies its own child list; every other object uses the generic
        // getChildObjects.
        List<XPOIStubObject> children = object instanceof XSLFRoundtripContainer
                ? ((XSLFRoundtripContainer) object).getChildObjects() : object.getChildObjects();

        // Text takes precedence, so when it is present the children are not written at all. The
        // element then closes right after the escaped content, for example <a:t>x &amp; y</a:t>.
        if (text != null) {
            text = escape(text);
            out.write(
                    new StringBuilder(100).append(">").
                    append(text).append("</").
                    append(prefixOf(namespace)).append(tag).append(">")
                    .toString().getBytes("UTF-8"));
        } else if (children != null && !children.isEmpty()) {

            // The start tag is closed first, and then the children are written depth-first in list
            // order so they nest inside this element.
            out.write(">".getBytes());

            for (XPOIStubObject child : children) {
                writeObject(child, out);
            }

            out.write(new StringBuilder(20).append("</").append(prefixOf(namespace)).append(tag)
                    .append(">").toString().getBytes());
        } else {
            // With no text and a null or empty child list, the element is self-closing, for
            // example <a:off x="0" y="0"/>.
            out.write("/>".getBytes());
        }
    }
}
