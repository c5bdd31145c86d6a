package org.apache.poi.commonxml;

import com.qo.android.utils.bom.BomSkippingInputStream;
import com.qo.logger.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.util.exceptions.StorageException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Pull-parses XML into an XPOIStubObject tree, giving each start tag to the handler registered for
 * its qualified name. Tags without a handler add no node, but their nested tags are still matched
 * and attached to the current node.
 */
public class XmlStubReader {

    private HashMap<XPOIFullName, StubHandler> handlers = new HashMap<XPOIFullName, StubHandler>();

    private static XmlPullParserFactory parserFactory;

    static {
        try {
            // Namespace awareness is required because handlers are keyed by namespace plus local
            // name. A failure here stops the class from loading.
            XmlStubReader.parserFactory = XmlPullParserFactory.newInstance();
            XmlStubReader.parserFactory.setNamespaceAware(true);
        } catch (Exception ex) {
            Logger2.error("Error in XmlPullParserFactory static initialization:", ex);
            throw new RuntimeException("XmlPullParserFactory initialization fail");
        }
    }

    /**
     * Registers the handler under its own name unless one is already registered
     */
    @Deprecated
    public final void addHandlerIfAbsent(StubHandler handler) {
        if (!handlers.containsKey(handler.getFullName())) {
            handlers.put(handler.getFullName(), handler);
        }
    }

    /**
     * Registers the handler under its own name, replacing any existing one
     */
    public final void addHandler(StubHandler handler) {
        handlers.put(handler.getFullName(), handler);
    }

    /**
     * Add custom handler into current XML container unless one is already registered for the name
     */
    @Deprecated
    public final void addHandlerIfAbsent(XPOIFullName fullName, StubHandler handler) {
        if (!handlers.containsKey(fullName)) {
            handlers.put(fullName, handler);
        }
    }

    /**
     * Clears the handler registered for the given name
     * 
     * @param	fullName	XPOIFullName instance
     * @param	handler		not used
     */
    public final void removeHandler(XPOIFullName fullName, StubHandler handler) {
        // Stores null instead of removing the entry. findHandler then treats the tag as unhandled,
        // and addHandlerIfAbsent will no longer register for this name.
        handlers.put(fullName, null);
    }

    /**
     * Parse given InputStream for stub target objects.
     * 
     * @param	inputStream	InputStream
     * @return	list of stub objects that represent document
     */
    public List<XPOIStubObject> parseStubs(InputStream inputStream) {
        XPOIStubObject root = new XPOIStubObject();
        return parseStream2(inputStream, root).getChildren();
    }

    /**
     * Fills root and always closes the stream. Malformed XML is logged and the partly built tree
     * is returned; an IOException becomes a StorageException.
     */
    public final XPOIStubObject parseStream2(InputStream stream, XPOIStubObject root) {
        try {
            BomSkippingInputStream bomInputStream = new BomSkippingInputStream(stream);
            // Initialize pull parser for reading 
            XmlPullParser parser = XmlStubReader.parserFactory.newPullParser();
            // The BOM is skipped before the parser sees any bytes, and the encoding is fixed to
            // UTF-8.
            parser.setInput(bomInputStream, "UTF-8");

            // Traverse through parser events
            parseChildren(root, parser);

        } catch (XmlPullParserException ex) {
            Logger2.error(ex);
        } catch (IOException ex) {
            throw new StorageException("Can't save stream, sdcard might be full", ex);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    Logger2.error("IOException in parseStream() -- on input stream closed ", ex);
                }
            }
        }
        return root;
        
    }

    /**
     * Recursive data traversal method
     * 
     * @param node	Current data tree node
     * @param parser	XML parser
     */

    protected int parseChildren(XPOIStubObject node, XmlPullParser parser)
            throws IOException, XmlPullParserException {

        // The loop ends at an end tag with this node's name, or at the end of the document.
        final XPOIFullName startFullName = node.getFullName();
        int eventType = 0;

        tagloop: while (eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.next();

            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    StubHandler handler = findHandler(parser, node);

                    if (handler != null) {
                        final XPOIStubObject newNode = handler.createObject(parser, node);
                        node.addChild(newNode);

                        // When createObject returns null, the tag's content is not descended into
                        // here; its nested tags are matched at this level.
                        if (newNode != null) {
                            // The returned event type carries END_DOCUMENT outward, so outer loops
                            // stop too.
                            eventType = parseChildren(newNode, parser);
                            // Runs after the child's whole subtree has been parsed.
                            handler.finishObject(parser, node, newNode);
                        }
                    }
                }
                    break;

                case XmlPullParser.END_TAG: {
                    final XPOIFullName fullName = XPOIFullName.of(parser.getNamespace(), parser.getName());
                    if (fullName.equals(startFullName)) {
                        break tagloop;
                    }
                }
                    break;

                case XmlPullParser.TEXT: 
					// Each TEXT event replaces the "text" property, so the last chunk inside the
					// node is what remains.
					node.a("text", parser.getText());
                    break;
            }
        }

        return eventType;
    }


    /**
     * Find appropriate handler for this tag
     */
    protected StubHandler findHandler(XmlPullParser parser,
            XPOIStubObject parent) {

        final XPOIFullName fullName = XPOIFullName.of(parser.getNamespace(), parser.getName());

        return handlers.get(fullName);
    }

}
