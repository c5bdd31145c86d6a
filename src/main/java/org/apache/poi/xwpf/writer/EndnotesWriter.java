/*
 * Serializes a document's endnotes into a separate endnotes.xml part under the document's
 * temporary path. writeEndnotesPart makes that part the document's current part, writes the
 * w:endnotes root with its namespaces and then each endnote, and saves the part's relationships.
 * Afterwards it restores the document's container as the current part and closes the stream, even
 * when writing fails. Each endnote becomes a w:endnote element carrying an optional type and an
 * id, with the endnote's blocks written inside it.
 */
package org.apache.poi.xwpf.writer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnote;

@SuppressWarnings("rawtypes")
public final class EndnotesWriter extends BasePartWriter {
    /**
     * The generic entry point requires an XEndnote; any other content fails the cast with
     * ClassCastException.
     */
    @Override
    public final void write(final Object content, final OutputStream ioStream) throws IOException {
        writeEndnote((XEndnote) content, ioStream);
    }

    final void writeEndnotesPart(final org.apache.poi.xwpf.usermodel.e document) throws IOException {
        // new container part
        final ContainerPart mainPart = new ContainerPart(String.valueOf(document.getTempPath()).concat(String.valueOf("/tmpooxml/word/endnotes.xml")));

        // The finally block reverses this switch whether or not writing succeeds, so the document
        // never stays pointed at the endnotes part.
        document.setPart(mainPart);

        // new stream
        OutputStream ioStream = mainPart.openOutputStream();
        try {
            ioStream.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
            ioStream.write("<w:endnotes ".getBytes());
            writeNamespaces(ioStream);

            // iterate endnotes
            ArrayList<XEndnote> endnotes = document.L().a();

            // A null list still produces a well-formed but empty w:endnotes element.
            if (endnotes != null) {
                for (XEndnote endnote : endnotes) {
                    writeEndnote(endnote, ioStream);
                }
            }

            ioStream.write("</w:endnotes>".getBytes());

            // Relationships are saved only after the closing tag; an exception earlier skips the
            // save but still runs the finally block.
            mainPart.getRelationships().save();
        } finally {
            document.setPart(document.getContainer());

            ioStream.close();
        }
    }

    private static void writeEndnote(final XEndnote endnote, final OutputStream outputStream) throws IOException {
        final String type = " w:type=\"";
        String sType = "";
        // A null or empty type omits the attribute; for type "separator" and id 0 the start tag is
        // <w:endnote w:type="separator" w:id="0">.
        if (endnote.getType() != null && !endnote.getType().equals("")) {
            sType = String.valueOf(type) + endnote.getType() + "\"";
        }

        String id = " w:id=\"";
        id = String.valueOf(id) + endnote.getId() + "\"";

        String data = "<w:endnote" + sType + id + ">";
        outputStream.write(data.getBytes());
        // The endnote's blocks are written to the same stream between the start and end tags.
        BlockWriter.writeBlocks(endnote, outputStream);
        data = "</w:endnote>";
        outputStream.write(data.getBytes());
    }
}
