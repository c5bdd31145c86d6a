/*
 * Holds the XFA packets of a form, keyed by packet name, and writes the form's field values back
 * into the datasets packet. The constructor fills the entries in one of two ways: from an array of
 * name/stream pairs, keeping only values that are indirect references resolving to streams, or by
 * splitting one XML stream into a separate in-memory stream for each top-level element. write and
 * collectDatasetNames parse a packet by concatenating the header, the packet and the footer
 * streams into one XML document. write then fills field values into the datasets' data, serializes
 * the datasets element, deflates it and emits it as an indirect object.
 */
package com.qo.android.am.pdflib.annot;

import android.util.Pair;


import com.qo.android.pdflib.pdf.ByteArrayStream;
import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PDFString;
import com.qo.android.pdflib.pdf.PdfArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XFA package of a form, given either as an array of named packet streams or as a single XDP stream.
 */
public final class XfaForm {
    private AcroForm acroForm;
    /**
     * Insertion order is kept, and a repeated packet name replaces the earlier entry.
     */
    private Map<String, XfaEntry> entries;
    /**
     * Set only as a side effect of parsePacket and collectDatasetNames; it is true only when both
     * the preamble and postamble entries exist.
     */
    private boolean hasPostamble;

    public XfaForm(AcroForm acroForm, Object dictOrStream) {
        this.acroForm = acroForm;

        this.entries = new LinkedHashMap<String, XfaEntry>();

        if (dictOrStream instanceof PdfArray) {
            PdfArray xfaArray = (PdfArray)dictOrStream;
            // Elements are read as name/value pairs, so an array of 7 yields 3 pairs and the
            // trailing element is ignored.
            for (int i = 0; i < xfaArray.size() / 2; i += 1) {
                Object key = xfaArray.getObject(i * 2);
                // A key that is neither a String nor a PDFString gives a null name, which is still
                // used as the map key.
                String name =
                        (key instanceof String ? (String)key : (key instanceof PDFString
                                ? ((PDFString)key).getValue() : null));
                // The raw object is checked before resolving, so streams stored directly in the
                // array are skipped.
                Object refObject = xfaArray.getRawObject(i * 2 + 1);
                if (refObject instanceof PDFRef) {
                    Object object = xfaArray.getObject(i * 2 + 1);
                    if (object instanceof com.qo.android.pdflib.pdf.PdfStream) {
                        PdfString nameString = new PdfString(name);
                        PdfStream stream = (PdfStream)PdfObject.wrap(object);
                        PdfReference ref = new PdfReference(refObject);
                        this.entries.put(name, new XfaEntry(nameString, stream, ref));
                    }
                }
            }
        } else if (dictOrStream instanceof com.qo.android.pdflib.pdf.PdfStream) {
            // Any parse or serialization failure is swallowed, leaving whatever entries were added
            // before it, possibly none.
            try {
                PdfStream stream = (PdfStream)PdfObject.wrap(dictOrStream);
                DocumentBuilder builder = XfaForm.newDocumentBuilder();
                Document document = builder.parse(new ByteArrayInputStream(stream.data));
                Element root = document.getDocumentElement();
                NodeList nl = root.getChildNodes();
                for (int i = 0; i < nl.getLength(); i += 1) {
                    Node node = nl.item(i);
                    // Text, comment and other non-element children between packets are skipped.
                    if (!(node instanceof Element)) {
                        continue;
                    }
                    Element child = (Element)node;
                    String key = child.getTagName();
                    if (key == null || key.length() <= 0) {
                        continue;
                    }
                    PdfString nameString = new PdfString(key);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Each top-level element is serialized on its own, without an XML declaration,
                    // and becomes the body of an in-memory stream.
                    XfaForm.serialize(child, out);
                    PDFDict streamDict = new PDFDict(null);
                    byte[] data = out.toByteArray();
                    streamDict.put("/Length", new Integer(data.length));
                    ByteArrayStream pdfBaseStream = new ByteArrayStream(data, 0, data.length, streamDict);
                    PdfStream pdfStream = new PdfStream(pdfBaseStream);
                    // These entries have no object in the file, so getRef returns null for them.
                    this.entries.put(key, new XfaEntry(nameString, pdfStream, null));
                }
            }
            catch (Exception ignore) {
            }
        }
    }
    
    public final boolean hasPostamble() {
        return hasPostamble;
    }

    public final PDFRef getRef(String id) {
        XfaEntry e = getEntry(id);
        // Returns null both for an unknown packet name and for a packet that has no reference.
        return e == null || e.ref == null ? null : (PDFRef)e.ref.value;
    }

    private XfaEntry getEntry(String id) {
        return this.entries.get(id);
    }

    /**
     * Writes the datasets packet of the XFA package as an indirect object, filled with the values of the fields.
     */
    public final void write(DataOutputStream out, Iterable<FormField> allFields, List<FormField> dataFields, PDFRef datasetsRef) {
        try {
            // Without a datasets packet, a new one is built from the template's shape and filled
            // from every field; otherwise the existing one is filled from dataFields only.
            if (getEntry("datasets") == null) {
                List<Pair<String, FormField>> fields = toPairs(allFields);

                // the template packet of the XDP package
                Document document = parsePacket("template", "no XDP template");

                Element rootElement = document.getDocumentElement();

                // The first element named "template" anywhere below the root supplies the field
                // and subform skeleton.
                NodeList list = rootElement.getElementsByTagName("template");
                Element datasets_data = null;
                if (list != null && list.getLength() > 0) {
                    Node node = list.item(0);
                    datasets_data = (Element)node;
                }
                if (datasets_data == null) {
                    throw new Exception("did not find XDB template");
                }

                // need to create xfa_datasets, which doesn't exist yet
                Element xfa_datasets =
                        document.createElementNS("http://www.xfa.org/schema/xfa-data/1.0/",
                                "xfa:datasets");
                rootElement.appendChild(xfa_datasets);

                // Unlike its parent, this element is created without a namespace, so only its
                // qualified name carries the xfa prefix.
                Element data = document.createElement("xfa:data");
                xfa_datasets.appendChild(data);

                // The skeleton must exist before fillData runs, because fillData only locates
                // nodes by path or tag name and never creates them.
                XfaForm.copyFields(document, data, datasets_data);

                XfaForm.fillData(document, data, fields);

                // No datasets object exists yet, so the caller supplies the reference under which
                // it is written.
                writeDatasets(out, xfa_datasets, new PdfReference(datasetsRef));
            }
            else {

                List<Pair<String, FormField>> fields = toPairs(dataFields);

                // the datasets packet of the XDP package
                Document document = parsePacket("datasets", "no XDP datasets");

                Element rootElement = document.getDocumentElement();

                // getElementsByTagName compares qualified names literally, so only a datasets
                // element prefixed exactly "xfa" is found.
                NodeList list = rootElement.getElementsByTagName("xfa:datasets");
                Element datasets_data = null;
                if (list != null && list.getLength() > 0) {
                    Node node = list.item(0);
                    datasets_data = (Element)node;

                    list = datasets_data.getElementsByTagName("xfa:data");
                    if (list != null && list.getLength() > 0) {
                        Node data_node = list.item(0);
                        if (data_node != null) {
                            XfaForm.fillData(document, (Element)data_node, fields);
                        }
                    }
                }

                // The filled datasets are written under the existing packet's reference, reusing
                // its object number and generation.
                writeDatasets(out, datasets_data, getEntry("datasets").ref);
            }
        }
        catch (Throwable t) {
            // Every failure, checked or not, leaves the method unchanged through sneakyThrow,
            // carrying messages such as "no XDP datasets" to the caller.
            throw XfaForm.sneakyThrow(t);
        }
    }

    /**
     * Parses one packet of the XDP package between its header and footer: the preamble and
     * postamble entries, or else a single xdp:xdp entry and its end.
     */
    private Document parsePacket(String packet, String missing) throws Exception {
        XfaEntry header = null;
        XfaEntry footer = null;

        // This is reset before the lookup, so it stays false when no header or footer is found.
        hasPostamble = false;
        header = this.getEntry("preamble");
        if (header != null) {
            footer = this.getEntry("postamble");
            if (footer != null) {
                hasPostamble = true;
            }
        }
        // a single <xdp:xdp> entry
        else {
            header = this.getEntry("xdp:xdp");
            if (header != null) {
                footer = this.getEntry("</xdp:xdp>");
            }
        }

        // A preamble without a postamble fails here; the xdp:xdp pair is only tried when there is
        // no preamble.
        if (header == null || footer == null) {
            throw new Exception("no XDP header or footer");
        }

        XfaEntry entry = this.getEntry(packet);
        if (entry == null) {
            throw new Exception(missing);
        }

        DocumentBuilder builder = XfaForm.newDocumentBuilder();

        // Header, packet and footer bytes are joined in that order, so the packet is parsed inside
        // the XDP root as a single document.
        Vector<ByteArrayInputStream> streams = new Vector<ByteArrayInputStream>();
        streams.add(new ByteArrayInputStream(header.stream.data));
        streams.add(new ByteArrayInputStream(entry.stream.data));
        streams.add(new ByteArrayInputStream(footer.stream.data));
        SequenceInputStream str = new SequenceInputStream(streams.elements());

        return builder.parse(str);
    }

    /**
     * Writes the datasets element, deflated, as the stream of the indirect object ref.
     */
    private void writeDatasets(DataOutputStream out, Element datasets, PdfReference ref) throws Exception {
        final ByteArrayOutputStream xmlOut = new ByteArrayOutputStream();
        XfaForm.serialize(datasets, xmlOut);
        // The compressed bytes match the /FlateDecode filter set on the stream below, and /Length
        // is their compressed count.
        byte b[] = AppearanceDict.deflate(xmlOut.toByteArray());

        final PdfStringWriter operation =
                new PdfStringWriter(this.acroForm.getDict().getXref(), ref.objectNumber, ref.generation);
        final PdfStream pdfStream = new PdfStream(null);
        pdfStream.dict.put("/Length", new PdfInteger(b.length));
        pdfStream.dict.put("/Filter", new PdfName("/FlateDecode"));
        pdfStream.data = b;

        ref.writeIndirectObject(out, operation, pdfStream);
    }

    /**
     * Rethrows any throwable, checked ones included, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the original throwable propagates as-is;
        // the RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    /**
     * Document builder that does not load external entities where the parser allows turning them off.
     */
    private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Each feature is set on its own, and a parser that rejects it is still used without
            // that setting.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        }
        catch (ParserConfigurationException ignore) {
        }
        try {
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException ignore) {
        }
        return factory.newDocumentBuilder();
    }

    private static List<Pair<String, FormField>> toPairs(Iterable<FormField> dataFields) {
        List<Pair<String, FormField>> fields = new ArrayList<Pair<String, FormField>>();
        for (FormField field : dataFields) {
            // The qualified name is the key that fillData looks up among the dotted paths built by
            // collectPaths.
            String fullName = field.getQualifiedName();
            fields.add(new Pair<String, FormField>(fullName, field));
        }
        return fields;
    }

    private static void serialize(Node node, OutputStream out) throws TransformerException {
        // Output is indented UTF-8 XML version 1.0 with no declaration, so serialized packets can
        // sit inside the concatenated XDP document.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        Properties p = new Properties();
        p.setProperty("indent", "yes");
        p.setProperty("method", "xml");
        p.setProperty("omit-xml-declaration", "yes");
        p.setProperty("version", "1.0");
        p.setProperty("encoding", "UTF-8");
        transformer.setOutputProperties(p);
        transformer.transform(new DOMSource(node), new StreamResult(out));
    }

    /**
     * Matching the form fields with the nodes of the datasets' data (XFA hierarchy) and writing their values
     */
    private static void fillData(Document document, Element data, List<Pair<String, FormField>> pairs) {
        Map<String, List<Node>> all = new HashMap<String, List<Node>>();
        // Paths are built relative to data, so a field inside form1 is keyed "form1.name" and not
        // prefixed with the data tag.
        XfaForm.collectPaths(data, "", all);  // data contiene xfa:data (raiz)
        for (Pair<String, FormField> pair : pairs) {
            Node node = null; //  match with data's tree
            List<Node> list = all.get(pair.first);
            if (list != null) {
                // With one candidate node it is used directly; otherwise the bracket index of the
                // field's own name picks among same-path siblings in document order.
                if (list.size() == 1) {
                    node = list.get(0);
                }
                else {
                    // Splitting "item[2]" on brackets gives "item" and "2", so index 2 is used; a
                    // name without brackets keeps index 0.
                    String[] parts = pair.second.getName().split("\\[|\\]");
                    int index = 0;
                    if (parts.length == 2) {
                        index = Integer.valueOf(parts[1]);
                    }
                    // An index beyond the matched siblings leaves node null, so the fallbacks
                    // below are tried.
                    if (index < list.size()) {
                        node = list.get(index);
                    }                    
                }
            }
            // fall back: search by name of the leaf node
            if (node == null) {
                // The fallback keeps only the last dotted segment and drops any trailing index:
                // "form1.row[3].amount" gives "amount", and "form1.row[3]" gives "row".
                String name = pair.first;
                String[] parts = name.split("\\.");
                if (parts.length > 1) {
                    name = parts[parts.length - 1];
                }
                Matcher matcher = Pattern.compile("(.+)\\[[0-9]+\\]$").matcher(name);
                if (matcher.matches()) {
                    name = matcher.group(1);
                }
                // This searches all descendants of data, and the result is used only if exactly
                // one element has that tag.
                NodeList nl8 = data.getElementsByTagName(name);

                if (nl8 != null && nl8.getLength() == 1) {
                    node = nl8.item(0);
                }
            }
            if (node != null) {
                pair.second.writeValue(document, node);
            }
            else {
                // As a last resort, the value goes into an attribute of the first element carrying
                // an attribute named by the full qualified name.
                node = XfaForm.findNodeByAttribute(data, pair.first);
                if (node != null) {
                    pair.second.writeValueAttribute(document, (Element)node, pair.first);
                }
            }
        }
    }

    /**
     * Builds a cache map (XPath, Element) => DOM Element Nodes
     *
     * @param path for example "form1.advisor_log"
     */
    private static void collectPaths(Node root, String path, Map<String, List<Node>> map) {
        if (root == null) {
            return;
        }
        NodeList list = root.getChildNodes();
        for (int i = 0; i < list.getLength(); i += 1) {
            Node child = list.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            StringBuffer sb = new StringBuffer();
            sb.append(path);
            // At the top level the path is empty, so no leading dot is added.
            if (sb.toString().length() > 0) {
                sb.append(".");
            }
            sb.append(((Element)child).getTagName());
            List<Node> value = map.get(sb.toString());
            if (value == null) {
                value = new ArrayList<Node>();
                map.put(sb.toString(), value);
            }
            // Siblings with the same path collect in document order; fillData indexes this order
            // by the bracket number.
            value.add(child);

            XfaForm.collectPaths(child, sb.toString(), map); // next iteration
        }
    }

    /**
     * Depth-first search for the first node (DOM Element) that has a certain attribute
     */
    private static Node findNodeByAttribute(Node node, String name) {
        // hasAttributes is checked first, so the cast to Element runs only for nodes that carry
        // attributes.
        if (!node.hasAttributes() || !((Element)node).hasAttribute(name)) {
            if (node.hasChildNodes()) {
                NodeList list = node.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    // Children are searched in document order, and the first match found at any
                    // depth is returned.
                    node = list.item(i);
                    node = XfaForm.findNodeByAttribute(node, name);
                    if (node != null) {
                        return node;
                    }
                }
            }
            return null;
        }
        return node;
    }

    /**
     * Creates the copy of the dom skeleton for a data set, output document
     */
    private static void copyFields(Document document, Element out, Element datasets_data) {
        NodeList nl = datasets_data.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            Element e9 = (Element)child;
            String tag = e9.getTagName();
            // Only field and subform elements are copied; fields become empty leaves, and subforms
            // are copied recursively.
            if (tag.equals("field") || tag.equals("subform")) {
                String name = e9.getAttribute("name");
                Element field_out = null;
                // An unnamed field or subform adds no element, so an unnamed subform's children
                // land directly in the current parent.
                if (name != null && name.length() > 0) {
                    field_out = document.createElement(name);
                    out.appendChild(field_out);
                }
                else {
                    field_out = out;
                }
                if (tag.equals("subform")) {                
                    XfaForm.copyFields(document, field_out, e9);
                }
            }
        }
    }

    /**
     * Fills names with the dotted paths of elements in the datasets' data and singleTags with the
     * tag names seen exactly once. Any failure is swallowed, possibly leaving the sets partly
     * filled.
     */
    final void collectDatasetNames(Set<String> names, Set<String> singleTags) {
        try {
            Map<String, Integer> tagCount = new HashMap<String, Integer>();
            XdpParts parts = new XdpParts();
            // Header and footer are chosen exactly as in parsePacket, including the reset of
            // hasPostamble.
            hasPostamble = false;
            parts.header = this.getEntry("preamble");
            if (parts.header != null) {
                parts.footer = this.getEntry("postamble");
                if (parts.footer != null) {
                    hasPostamble = true;
                }
            }
            else {
                parts.header = this.getEntry("xdp:xdp");
                if (parts.header != null) {
                    parts.footer = this.getEntry("</xdp:xdp>");
                }
            }

            if (parts.header == null || parts.footer == null) {
                throw new Exception("no XDP header or footer");
            }

            parts.datasets = this.getEntry("datasets");
            if (parts.datasets == null) {
                throw new Exception("no XDP datasets");
            }

            DocumentBuilder builder = XfaForm.newDocumentBuilder();
            Vector<ByteArrayInputStream> streams = new Vector<ByteArrayInputStream>();
            streams.add(new ByteArrayInputStream(parts.header.stream.data));
            streams.add(new ByteArrayInputStream(parts.datasets.stream.data));
            streams.add(new ByteArrayInputStream(parts.footer.stream.data));
            SequenceInputStream str = new SequenceInputStream(streams.elements());
            parts.document = builder.parse(str);

            Element rootElement = parts.document.getDocumentElement();

            // Suppose the root's first element child is xfa:datasets and it holds xfa:data. This
            // call then descends once and returns xfa:data, and the next call, matching on
            // xfa:data, returns the first element child of xfa:data.
            Element datasets = XfaForm.findChild(rootElement, "xfa:datasets", 2);
            if (datasets != null) {
                Element data = XfaForm.findChild(datasets, "xfa:data", 1);
                if (data != null) {
                    // Names start at the element returned above, so with form1 holding name the
                    // set gets "form1" and "form1.name".
                    collectNames(data, "", names, tagCount);
                    for (String name : tagCount.keySet()) {
                        int count = tagCount.get(name);
                        // Tags are counted without their path, so an x under both form1.a and
                        // form1.b counts 2 and is left out.
                        if (count == 1) {
                            singleTags.add(name);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

    private void collectNames(Element element, String path, Set<String> names, Map<String, Integer> tagCount) {
        String nodeName = element.getTagName();
        String name = null;
        if (nodeName != null && nodeName.length() > 0) {
            if (path.length() > 0) {
                name = path + "." + nodeName;
            }
            else {
                name = nodeName;
            }
        }
        names.add(name);
            
        // This counts the bare tag name, which is shared across all paths.
        Integer currentCount = tagCount.get(nodeName);
        if (currentCount == null) {
            currentCount = 1;
        }
        else {
            currentCount = currentCount + 1;
        }
        
        tagCount.put(nodeName, currentCount);

        NodeList nl = element.getChildNodes();
        for (int i = 0; i < nl.getLength(); i += 1) {
            Node child = nl.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            Element e = (Element)child;
            
            collectNames(e, name, names, tagCount);
            
        }
    }

    /**
     * Matches the tag of the parent, so the result is the first element child of the element with that tag,
     * descending through first element children up to depth levels.
     */
    private static Element findChild(Element parent, String name, int depth) {
        // The labeled continue restarts the child scan on the new parent with one less level of
        // depth.
        search:
        while (true) {
            NodeList nl = parent.getChildNodes();
            for (int i = 0; i < nl.getLength(); i += 1) {
                Node child = nl.item(i);
                if (!(child instanceof Element)) {
                    continue;
                }
                Element e = (Element)child;
                String nodeName = parent.getTagName();
                if (nodeName != null && nodeName.equals(name)) {
                    return e;
                }
                // Only the first element child of each level leads further down; at depth 1 the
                // remaining siblings cannot match, because the tag being compared belongs to the
                // parent.
                if (depth > 1) {
                    depth--;
                    parent = e;
                    continue search;
                }
            }
            return null;
        }
    }
}
