/*
 * Reads the XFA entry of a PDF form into named packets and writes back a deflated datasets stream
 * that holds the current field values. The constructor fills the packet map in one of two ways:
 * from a PDF array of name and stream-reference pairs, or by splitting a single XDP stream into
 * one packet per top-level element. write either rebuilds the existing datasets packet or, when
 * there is none, builds a new one from the template packet. Both paths parse the header, one body
 * packet and the footer as a single XML document, push field values into its data element, and
 * emit the datasets element as a stream object. makeXfaNames reuses the same assembly to collect
 * dotted data paths. Each header detection also sets the renameHeaderFooter flag that callers read
 * back.
 */
package com.qo.android.am.pdflib.cpdf;

import android.util.Pair;

import com.qo.android.am.pdflib.pdf.MemStream;
import com.qo.android.am.pdflib.pdf.PDFArray;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.pdf.PDFStream;
import com.qo.android.am.pdflib.pdf.PDFString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XfaForm {
  /**
   * Supplies the AcroForm dictionary whose XRef builds the EncryptionContext for each written
   * stream.
   */
  private PdfForm pdfForm;
  /**
   * Packets keyed by name in the order first inserted. A repeated name replaces the packet but
   * keeps its first position, and an array entry whose name is not a string is stored under a null
   * key.
   */
  private Map<String, XfaPacket> packets;
  /**
   * True only after the last header detection found both a preamble and a postamble packet. Each
   * detection resets it to false, including the one makeXfaNames triggers.
   */
  private boolean renameHeaderFooter;
  public XfaForm(PdfForm pdfForm, Object xfaField) {
    this.pdfForm = pdfForm;
    packets = new LinkedHashMap<String, XfaPacket>();

    // Any other kind of XFA value leaves the packet map empty, so every later lookup finds
    // nothing.
    if (xfaField instanceof PDFArray) {
      // XFA sub-objects
      PDFArray xfaFieldArray = (PDFArray)xfaField;
      Object nameAsObj, streamRefAsObj, streamAsObj;
      String name;
      ParseObject.ParseString nameParse;
      ParseObject.ParseStream streamParse;
      ParseObject.ParseIndirect streamRefParse;
      // the array holds name / stream reference pairs
      for (int i = 0; i < xfaFieldArray.getLength() / 2; ++i) {
        nameAsObj = xfaFieldArray.get(i * 2);
        if (nameAsObj instanceof String) {
          name = (String)nameAsObj;
        } else if (nameAsObj instanceof PDFString) {
          name = ((PDFString)nameAsObj).getString();
        } else {
          name = null;
        }
        // getNF returns the entry without resolving it, so only pairs whose second element is an
        // indirect reference that resolves to a stream become packets; direct streams are skipped.
        streamRefAsObj = xfaFieldArray.getNF(i * 2 + 1);
        if (streamRefAsObj instanceof PDFRef) {
          streamAsObj = xfaFieldArray.get(i * 2 + 1);
          if (streamAsObj instanceof PDFStream) {
            nameParse = new ParseObject.ParseString(name);
            streamParse = (ParseObject.ParseStream)ParseObject.createObject(streamAsObj);
            streamRefParse = new ParseObject.ParseIndirect(streamRefAsObj);
            // Keeping the reference lets getPacketRef and rewriteDataset address the original
            // stream object.
            packets.put(name, new XfaPacket(nameParse, streamParse, streamRefParse));
          }
        }
      }
    } else if (xfaField instanceof PDFStream) {
      // entire XDP object jammed into a stream
      // try to parse the stream as an XDP
      try {
        ParseObject.ParseStream xdpParse = (ParseObject.ParseStream)ParseObject.createObject(xfaField);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        disableExternalEntities(factory);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // A parse failure throws here, and the empty catch below leaves the map with no packets; a
        // failure while re-serialising a later child keeps the packets already added.
        Document doc = builder.parse(new ByteArrayInputStream(xdpParse.getData()));

        // each child element of the document element becomes a packet
        Element docElement = doc.getDocumentElement();
        NodeList children = docElement.getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
          Node child = children.item(i);
          if (child instanceof Element) {
            Element childElement = (Element)child;
            // getTagName returns the qualified name, so a prefixed element such as xfa:datasets is
            // stored under that full string, and a lookup of datasets would not find it.
            String name = childElement.getTagName();
            if (name == null || name.length() <= 0) {
              continue;
            }
            ParseObject.ParseString nameParse = new ParseObject.ParseString(name);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Each element is re-serialised without an XML declaration, so its bytes can later be
            // joined with other packets and parsed as one document.
            XfaForm.writeNodeXml(childElement, outputStream);
            PDFDict newStreamDict = new PDFDict(null);
            byte[] streamDataRaw = outputStream.toByteArray();
            // /Length is the byte count of the unfiltered serialised XML, and no /Filter is set.
            newStreamDict.put("/Length", new Integer(streamDataRaw.length));
            MemStream newStream = new MemStream(streamDataRaw, 0, streamDataRaw.length, newStreamDict);
            ParseObject.ParseStream newStreamParse = new ParseObject.ParseStream(newStream);
            // Packets built this way have no stream reference, so getPacketRef returns null for
            // them.
            packets.put(name, new XfaPacket(nameParse, newStreamParse, null));
          }
        }
      } catch (Exception e) {
      }
    }
  }

  public boolean getRenameHeaderFooter() {return renameHeaderFooter;}

  /**
   * Returns the indirect reference stored for the named packet, or null when the packet is absent
   * or came from a single XDP stream.
   */
  public PDFRef getPacketRef(String packetName) {
    XfaPacket packet = findPacketNamed(packetName);

    return (packet == null || packet.streamRef == null)
            ? null
            : (PDFRef)packet.streamRef.getXpdfObj();
  }

  private XfaPacket findPacketNamed(String name) {
    return packets.get(name);
  }

  /**
   * Whether a datasets packet exists decides the path. Without one, every field in fields goes
   * into a new dataset at dataStmRef; with one, only udPdfFields are written back into the
   * existing datasets object and dataStmRef is not used.
   */
  public void write(DataOutputStream stream, Iterable<PdfField> fields, List<PdfField> udPdfFields, PDFRef dataStmRef) throws Exception {
    boolean hasDatasets;
    XfaPacket packet;

    hasDatasets = true;
    packet = findPacketNamed("datasets");
    if (packet == null) hasDatasets = false;
    
    if (!hasDatasets) {
      createDataset(stream, translateFieldNames(fields), dataStmRef);
    } else {
      rewriteDataset(stream, translateFieldNames(udPdfFields));
    }
  }

  /**
   * Pairs each field with its fully qualified name, which is the key updateFieldValues looks up in
   * the dotted path map; order and duplicates are kept.
   */
  private static List<Pair<String, PdfField>> translateFieldNames(Iterable<PdfField> fields) {
    List<Pair<String, PdfField>> fields2 = new ArrayList<Pair<String, PdfField>>();
    String name;
    for (PdfField f : fields) {
      name = f.fullyQualifiedName();
      fields2.add(new Pair<String, PdfField>(name, f));
    }
    return fields2;
  }

  /**
   * Replaces the datasets packet in place: the new stream is written under the packet's own object
   * number and generation.
   */
  private void rewriteDataset(DataOutputStream stream, List<Pair<String, PdfField>> fields) throws Exception {
    XfaPacket header = null;
    XfaPacket footer = null;
    XfaPacket packet;

    //----- packet structure sanity checks

    // XFA files have either:
    //   - at least one normal packet followed by a footer packet
    //   - an <xdp:xdp> packet followed by normal packets followed
    //     by a </xdp:xdp> packet

    renameHeaderFooter = false;
    // A preamble without a postamble leaves header null, and the check below then throws; the
    // xdp:xdp pair is checked only when there is no preamble.
    packet = findPacketNamed("preamble");
    if (packet != null) {
      footer = findPacketNamed("postamble");
      if (footer != null) {
        header = packet;
        renameHeaderFooter = true;
      }
    } else {
      header = findPacketNamed("xdp:xdp");
      if (header != null) {
        footer = findPacketNamed("</xdp:xdp>");
      }
    }

    if (header == null || footer == null) {
      throw new Exception("no XDP header or footer");
    }

    //------- some kind of preamble - check for a datasets packet
    XfaPacket dataset = findPacketNamed("datasets");
    if (dataset == null) {
      throw new Exception("no XDP datasets");
    }

    try {
      DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
      disableExternalEntities(builderFactory);
      DocumentBuilder builder = builderFactory.newDocumentBuilder();

      Vector<InputStream> v = new Vector<InputStream>();
      // Joining the header, datasets and footer bytes gives one well-formed document only when the
      // header opens the root element that the footer closes.
      v.add(new ByteArrayInputStream(header.stream.streamData));
      v.add(new ByteArrayInputStream(dataset.stream.streamData));
      v.add(new ByteArrayInputStream(footer.stream.streamData));
      Document doc = builder.parse(new SequenceInputStream(v.elements()));

      Element docElement = doc.getDocumentElement();
      Node datasetsRoot = null;
      // getElementsByTagName compares the qualified tag name, so only elements written with the
      // xfa prefix match; the first one in document order is taken.
      NodeList datasetsRoots = docElement.getElementsByTagName("xfa:datasets");
      if (datasetsRoots != null && datasetsRoots.getLength() > 0) {
        datasetsRoot = datasetsRoots.item(0);
        NodeList data = ((Element)datasetsRoot).getElementsByTagName("xfa:data");
        if (data != null && data.getLength() > 0) {
          Node dataRoot = data.item(0);
          if (dataRoot != null) {
            updateFieldValues(doc, (Element)dataRoot, fields);
          }
        }
      }

      // When no xfa:data element exists, the datasets element is still rewritten, with no values
      // changed.
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      writeNodeXml(datasetsRoot, outputStream);
      // The serialised XML is deflated to match the /FlateDecode filter declared below, and
      // /Length is the compressed size.
      byte[] streamDataRaw = PdfUtils.deflate(outputStream.toByteArray());

      // The encryption context is keyed by the same object number and generation the stream is
      // written under, so the two must stay in step.
      EncryptionContext encrypt = new EncryptionContext(pdfForm.getAcroFormDict().getXRef(),
              dataset.streamRef.getNum(), dataset.streamRef.getGen());
      ParseObject.ParseStream pS = new ParseObject.ParseStream(null);
      pS.streamMap.setValue("/Length", new ParseObject.ParseInteger(streamDataRaw.length));
      pS.streamMap.setValue("/Filter", new ParseObject.ParseName("/FlateDecode"));
      pS.streamData = streamDataRaw;
      dataset.streamRef.writePdfDefine(stream, encrypt, pS);
    } catch (Exception e) {
      throw e;
    }
  }

  // keeps the parser from loading external entities and DTDs named in the XFA packets
  private static void disableExternalEntities(DocumentBuilderFactory factory) {
    // Each feature is set in its own try, so a parser that rejects one feature still receives the
    // others; a rejected feature is silently skipped.
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    } catch (ParserConfigurationException e) {
    }
    try {
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException e) {
    }
    try {
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (ParserConfigurationException e) {
    }
  }

  /**
   * Serialises a node and its subtree as indented UTF-8 XML without an XML declaration, so the
   * output is only the node's markup and can serve as a packet or stream body.
   */
  private static void writeNodeXml(Node node, OutputStream outputStream) throws TransformerException {
    TransformerFactory transformerFactory = TransformerFactory.newInstance();
    Transformer transformer = transformerFactory.newTransformer();
    Properties outputProperties = new Properties();
    outputProperties.setProperty(OutputKeys.INDENT, "yes");
    outputProperties.setProperty(OutputKeys.METHOD, "xml");
    outputProperties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    outputProperties.setProperty(OutputKeys.VERSION, "1.0");
    outputProperties.setProperty(OutputKeys.ENCODING, "UTF-8");
    transformer.setOutputProperties(outputProperties);
    DOMSource source = new DOMSource(node);
    StreamResult result = new StreamResult(outputStream);
    transformer.transform(source, result);
  }

  /**
   * Pushes each field's value into a data element found in up to three steps: exact dotted path,
   * then a unique tag matching the field's base name, then an element carrying the full field name
   * as an attribute. Fields with no match are skipped.
   */
  private static void updateFieldValues(Document doc, Element root, List<Pair<String, PdfField>> fields) {
    int fldIdx;

    Map<String, List<Node>> fieldMap = new HashMap<String, List<Node>>();
    // Paths are relative to root and exclude root's own tag: for
    // <xfa:data><form1><name/><name/></form1></xfa:data> the map holds form1 with one node and
    // form1.name with two.
    fillNodeMap(root, "", fieldMap);

    for (Pair<String, PdfField> p: fields) {
      List<Node> fieldList = fieldMap.get(p.first);
      Node nodeObj = null;
      if (fieldList != null) {
        if (fieldList.size() == 1) {
          nodeObj = fieldList.get(0);
        } else {
          // When several nodes share the path, the bracketed index in the partial name picks one:
          // a partial name of name[1] selects the second node. An index past the end leaves no
          // match.
          fldIdx = getFieldIndex(p.second);
          if (fldIdx < fieldList.size()) {
            nodeObj = fieldList.get(fldIdx);
          }
        }
      }
      if (nodeObj == null) {
        // fall back to a unique element named like the last part of the field name
        NodeList fieldMatches = root.getElementsByTagName(extractBasename(p.first));
        if (fieldMatches != null && fieldMatches.getLength() == 1) {
          nodeObj = fieldMatches.item(0);
        }
      }
      if (nodeObj != null) {
        p.second.updateXfaNode(doc, nodeObj);
      } else {
        // if we can't find the XFA field, check looking for the PDF field name as an attribute
        nodeObj = findElementWithFieldAttr(root, p.first);
        if (nodeObj != null) {
          p.second.updateXfaAttribute(doc, (Element)nodeObj, p.first);
        }
      }
    }
  }

  /**
   * Recursively records every descendant element under its dotted path. Each list keeps document
   * order, which is what the bracketed field index counts against.
   */
  private static void fillNodeMap(Node node, String nameSoFar, Map<String, List<Node>> map) {
    if (node == null) return;

    NodeList children = node.getChildNodes();
    Node child;
    for (int i = 0; i < children.getLength(); ++i) {
      child = children.item(i);
      if (child instanceof Element) {
        StringBuffer newName = new StringBuffer();
        newName.append(nameSoFar);
        // The dot is added only below the first level, so top-level children are keyed by their
        // bare tag name.
        if (newName.toString().length() > 0) newName.append(".");
        newName.append(((Element) child).getTagName());
        List<Node> nodeList = map.get(newName.toString());
        if (nodeList == null) {
          nodeList = new ArrayList<Node>();
          map.put(newName.toString(), nodeList);
        }
        nodeList.add(child);
        fillNodeMap(child, newName.toString(), map);
      }
    }
  }

  /**
   * Keeps the last dot-separated part and drops a trailing numeric index: form1.sub[0].name[2]
   * gives name[2], then name. A name that is only an index, such as [3], is kept as is because the
   * pattern needs a character before the bracket.
   */
  private static String extractBasename(String fieldName) {
    String[] fldNameParts = fieldName.split("\\.");
    String ret = fieldName;
    if (fldNameParts.length > 1) {
      ret = fldNameParts[fldNameParts.length - 1];
    }

    // array elements have [nnn] appended to their names
    Pattern p = Pattern.compile("(.+)\\[[0-9]+\\]$");
    Matcher m = p.matcher(ret);
    if (m.matches()) {
      ret = m.group(1);
    }
    return ret;
  }

  /**
   * Splitting name[2] on either bracket gives name and 2, because split drops the trailing empty
   * string, so 2 is returned; name or a[1]b gives 0. Non-numeric text between the brackets makes
   * Integer.valueOf throw NumberFormatException.
   */
  private static int getFieldIndex(PdfField fld) {
    String[] partialNameParts = fld.getPartialName().split("\\[|\\]");
    if (partialNameParts.length == 2) {
      return Integer.valueOf(partialNameParts[1]);
    } else {
      return 0;
    }
  }

  /**
   * A depth-first preorder search that returns the first node, starting with root itself, that has
   * an attribute of the given name, or null if none does.
   */
  private static Node findElementWithFieldAttr(Node root, String attrName) {
    Node ret = null;

    // hasAttributes is true only for elements, which is what lets the cast to Element apply here.
    if (root.hasAttributes() && ((Element)root).hasAttribute(attrName)) {
      ret = root;
    } else if (root.hasChildNodes()) {
      NodeList children = root.getChildNodes();
      for (int i = 0; i < children.getLength(); ++i) {
        ret = findElementWithFieldAttr(children.item(i), attrName);
        if (ret != null) {
          break;
        }
      }
    }

    return ret;
  }

  /**
   * Builds a new datasets packet when the PDF has none: it derives an empty data tree from the
   * template, fills it with field values and writes it as the object at dataRef.
   */
  private void createDataset(DataOutputStream stream, List<Pair<String, PdfField>> fields, PDFRef dataRef) throws Exception {
    XfaPacket header = null;
    XfaPacket footer = null;
    XfaPacket packet;

      //----- packet structure sanity checks

      // XFA files have either:
      //   - at least one normal packet followed by a footer packet
      //   - an <xdp:xdp> packet followed by normal packets followed
      //     by a </xdp:xdp> packet

      renameHeaderFooter = false;
      packet = findPacketNamed("preamble");
      if (packet != null) {
        footer = findPacketNamed("postamble");
        if (footer != null) {
          header = packet;
          renameHeaderFooter = true;
        }
      } else {
        header = findPacketNamed("xdp:xdp");
        if (header != null) footer = findPacketNamed("</xdp:xdp>");
      }

      if (header == null || footer == null) {
        throw new Exception("no XDP header or footer");
      }

      //------- look for a template packet
      XfaPacket template = findPacketNamed("template");
      if (template == null) {
        throw new Exception("no XDP template");
      }

      DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
      disableExternalEntities(builderFactory);
      DocumentBuilder builder = builderFactory.newDocumentBuilder();
      Vector<InputStream> v = new Vector<InputStream>();
      v.add(new ByteArrayInputStream(header.stream.streamData));
      v.add(new ByteArrayInputStream(template.stream.streamData));
      v.add(new ByteArrayInputStream(footer.stream.streamData));
      Document doc = builder.parse(new SequenceInputStream(v.elements()));

      Element docElement = doc.getDocumentElement();
      // Unlike rewriteDataset, this matches the unprefixed tag name template, so a template
      // element written with a prefix is not found and the method throws.
      NodeList templateRoots = docElement.getElementsByTagName("template");
      Element templateRoot = null;
      if (templateRoots != null && templateRoots.getLength() > 0) {
        templateRoot = (Element)templateRoots.item(0);
      }
      Element dataset = null;
      if (templateRoot == null) {
        throw new Exception("did not find XDB template");
      } else {
        // The datasets element is namespaced but xfa:data is created without a namespace. Both are
        // appended under the parsed root, but only datasets is serialised.
        Element datasets = doc.createElementNS("http://www.xfa.org/schema/xfa-data/1.0/", "xfa:datasets");
        dataset = datasets;
        docElement.appendChild(datasets);
        Element data = doc.createElement("xfa:data");
        datasets.appendChild(data);
        // Values are applied after the skeleton exists, so the path and base-name lookups in
        // updateFieldValues find the elements createDataFromTemplate has just made.
        createDataFromTemplate(doc, data, templateRoot);
        updateFieldValues(doc, data, fields);
      }

      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      XfaForm.writeNodeXml(dataset, outputStream);
      byte[] streamDataRaw = PdfUtils.deflate(outputStream.toByteArray());

      // The caller's reference names the new object, and the EncryptionContext is built from the
      // same number and generation.
      ParseObject.ParseIndirect dataRefObj = new ParseObject.ParseIndirect(dataRef);
      EncryptionContext encrypt = new EncryptionContext(pdfForm.getAcroFormDict().getXRef(),
              dataRef.getNum(), dataRef.getGen());

      ParseObject.ParseStream pS = new ParseObject.ParseStream(null);
      pS.streamMap.setValue("/Length", new ParseObject.ParseInteger(streamDataRaw.length));
      pS.streamMap.setValue("/Filter", new ParseObject.ParseName("/FlateDecode"));
      pS.streamData = streamDataRaw;
      dataRefObj.writePdfDefine(stream, encrypt, pS);
  }

  /**
   * Mirrors the template's named subforms and fields as empty data elements: <subform
   * name="form1"><field name="a"/><subform><field name="b"/></subform></subform> appends
   * <form1><a/><b/></form1>. Elements other than field and subform are skipped along with their
   * descendants.
   */
  private static void createDataFromTemplate(Document doc, Element dataRoot, Element templateRoot) {
    NodeList children = templateRoot.getChildNodes();
    Element newField;
    String nodeName, elementName;
    for (int i = 0; i < children.getLength(); ++i) {
      Node child = children.item(i);
      if (child instanceof Element) {
        Element childElement = (Element)child;
        nodeName = childElement.getTagName();
        // Fields are leaves here, and their own child elements are never visited.
        if (nodeName.equals("field")) {
          elementName = childElement.getAttribute("name");
          if (elementName != null && elementName.length() > 0) {
            // createElement throws a DOMException when the name attribute is not a legal XML name.
            newField = doc.createElement(elementName);
            dataRoot.appendChild(newField);
          } else {
            newField = dataRoot;
          }
        } else if (nodeName.equals("subform")) {
          elementName = childElement.getAttribute("name");
          if (elementName != null && elementName.length() > 0) {
            newField = doc.createElement(elementName);
            dataRoot.appendChild(newField);
          } else {
            // subform omitted from <data/>
            newField = dataRoot;
          }
          // Recursing with dataRoot for an unnamed subform places that subform's fields directly
          // in the parent data element.
          createDataFromTemplate(doc, newField, childElement);
        }
      }
    }
  }

  /// @brief Fill xfaFieldNames with the dotted node names found in the
  ///        dataset and add to multiFieldNames the tag names which
  ///        occur exactly once.
  void makeXfaNames(Set<String> xfaFieldNames, Set<String> multiFieldNames)
  {
      // Any failure, including a missing header, footer or datasets packet, is swallowed and
      // leaves both sets with whatever was added so far. The header detection also resets
      // renameHeaderFooter.
      try
      {
          Map<String, Integer> counts = new HashMap<String, Integer>();
          XfaDocument doc = assembleDatasetDocument();
          // With depth 2, datasets is found only as a child of the root or along the first-element
          // chain one level down; later siblings are not scanned once the search descends.
          Element datasets = findChildElementNamed(doc.doc.getDocumentElement(), "xfa:datasets", 2);
          if (datasets == null)
          {
              return;
          }
          // Depth 1 accepts only a direct child of datasets.
          Element data = findChildElementNamed(datasets, "xfa:data", 1);
          if (data == null)
          {
              return;
          }
          // The walk starts at the data element itself, so every recorded path begins with
          // xfa:data, as in xfa:data.form1.name.
          walkFieldNames(data, "", xfaFieldNames, counts);
          for (String name : counts.keySet())
          {
              // Counts are kept per tag name, not per path, so two name elements under different
              // parents count as 2 and are left out.
              if (counts.get(name) == 1)
              {
                  multiFieldNames.add(name);
              }
          }
      }
      catch (Exception e)
      {
      }
  }

  /**
   * Parses the header, datasets and footer as one document and returns it with the packets used;
   * throws when any of the three packets is missing.
   */
  private XfaDocument assembleDatasetDocument() throws Exception {
    XfaDocument doc = new XfaDocument(this);

    //----- packet structure sanity checks

    // XFA files have either:
    //   - at least one normal packet followed by a footer packet
    //   - an <xdp:xdp> packet followed by normal packets followed
    //     by a </xdp:xdp> packet

    renameHeaderFooter = false;
    // As in rewriteDataset, a preamble without a postamble leaves footer null, and the check below
    // throws.
    doc.header = findPacketNamed("preamble");
    if (doc.header != null)
    {
        doc.footer = findPacketNamed("postamble");
        if (doc.footer != null)
        {
            renameHeaderFooter = true;
        }
    }
    else
    {
        doc.header = findPacketNamed("xdp:xdp");
        if (doc.header != null) doc.footer = findPacketNamed("</xdp:xdp>");
    }

    if (doc.header == null || doc.footer == null) {
      throw new Exception("no XDP header or footer");
    }

    //------- look for a datasets packet
    doc.dataset = findPacketNamed("datasets");
    if (doc.dataset == null) {
      throw new Exception("no XDP datasets");
    }

    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    disableExternalEntities(builderFactory);
    DocumentBuilder builder = builderFactory.newDocumentBuilder();

    Vector<InputStream> datasets = new Vector<InputStream>();
    datasets.add(new ByteArrayInputStream(doc.header.stream.streamData));
    datasets.add(new ByteArrayInputStream(doc.dataset.stream.streamData));
    datasets.add(new ByteArrayInputStream(doc.footer.stream.streamData));
    doc.doc = builder.parse(new SequenceInputStream(datasets.elements()));
    return doc;
  }

  /**
   * Adds the dotted path of node and of every descendant element, and counts each tag once per
   * element: for xfa:data holding form1 holding name it adds xfa:data, xfa:data.form1 and
   * xfa:data.form1.name, each tag counted once.
   */
  private void walkFieldNames(Element node, String path, Set<String> fields, Map<String, Integer> counts) {
    Node child;
    String nodeName = node.getTagName();

    String name = null;
    if (nodeName != null && nodeName.length() > 0) {
      if (path.length() > 0) {
        name = path + "." + nodeName;
      } else {
        name = nodeName;
      }
    }

    // The set keeps a repeated path only once, while counts keeps growing with each occurrence.
    fields.add(name);
    Integer count = counts.get(nodeName);
    counts.put(nodeName, count == null ? 1 : count + 1);

    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); ++i) {
      child = children.item(i);
      if (child instanceof Element) {
        walkFieldNames((Element)child, name, fields, counts);
      }
    }
  }

  /**
   * Searches downward for the first element with the given tag name along a single chain: depth 1
   * checks only the direct children, and each further level descends into the first non-matching
   * child element.
   */
  private static org.w3c.dom.Element findChildElementNamed(Element parent, String elementName, int depth) {
    Element child;

    nextLevel:
    while (true) {
      NodeList children = parent.getChildNodes();
      for (int i = 0; i < children.getLength(); ++i) {
        Node childNode = children.item(i);
        if (childNode instanceof Element) {
          child = (Element) childNode;
          String nodeName = child.getTagName();
          if (nodeName != null && nodeName.equals(elementName)) {
            return child;
          } else if (depth > 1) {
            // descend into the first child element
            --depth;
            parent = child;
            continue nextLevel;
          }
        }
      }
      // Reached when no child matches and no descent happened, which includes a parent with no
      // element children.
      return null;
    }
  }

  /**
   * Concatenates the raw data of each packet stream in the name/reference array, in array order
   * and with no separator, into one in-memory stream whose /Length is the total byte count.
   */
  private static PDFStream makeFakeXmlStream(PDFArray xfa) throws IOException, ParserConfigurationException {
    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    builderFactory.newDocumentBuilder();

    Vector<InputStream> v = new Vector<InputStream>();
    String streamName;
    // the array holds name / stream reference pairs
    for (int i = 0; i < xfa.getLength() / 2; ++i) {
      Object packetNameObj = xfa.get(i * 2);
      if (packetNameObj instanceof String) {
        streamName = (String)packetNameObj;
      } else if (packetNameObj instanceof PDFString) {
        streamName = ((PDFString)packetNameObj).getString();
      } else {
        streamName = null;
      }
      Object packetStreamRefObj = xfa.getNF(i * 2 + 1);
      if (packetStreamRefObj instanceof PDFRef) {
        Object packetStreamObj = xfa.get(i * 2 + 1);
        if (packetStreamObj instanceof PDFStream) {
          new ParseObject.ParseString(streamName);
          ParseObject.ParseStream packetSubStream = (ParseObject.ParseStream)ParseObject.createObject(packetStreamObj);
          new ParseObject.ParseIndirect(packetStreamRefObj);
          // As in the constructor, only pairs whose second entry is an indirect reference that
          // resolves to a stream contribute bytes.
          v.add(new ByteArrayInputStream(packetSubStream.streamData));
        }
      }
    }
    InputStream streamConcat = new SequenceInputStream(v.elements());
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int len;
    // read returns -1 at the end of the last stream, which ends the loop.
    while ((len = streamConcat.read(buffer, 0, buffer.length)) > 0) {
      outputStream.write(buffer, 0, len);
    }
    PDFDict newStreamDict = new PDFDict(null);
    byte[] streamDataRaw = outputStream.toByteArray();
    newStreamDict.put("/Length", new Integer(streamDataRaw.length));
    return new MemStream(streamDataRaw, 0, streamDataRaw.length, newStreamDict);
  }
}
