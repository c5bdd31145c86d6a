/*
 * Generates a minimal slide XML document containing one empty placeholder shape per ShapeData
 * entry, printing fixed markup through a PrintStream. Both marshal entry points end in
 * writeDocument. That method writes the slide root and the shape tree's group header, then calls
 * writeShapes for the per-shape elements, then writes the closing tags and the color-map override.
 * A PrintStream records write failures instead of throwing them, so writeDocument checks its error
 * flag at the end. A single lazily created instance is shared.
 */
package org.apache.poi.xslf.xml.shape;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.xslf.shape.ShapeData;

/**
 * This class writes a slide with one placeholder shape for each entry of a list of shapes to an output stream
 * 
 */
public final class ShapeListMarshaller extends BasePartWriter {

    private static ShapeListMarshaller instance;

    private ShapeListMarshaller() {
    }

    public static ShapeListMarshaller getInstance() {
        if (instance == null) {
            instance = new ShapeListMarshaller();
        }
        return instance;
    }

    public final void marshal(List<ShapeData> shapes, ContainerPart part) throws IOException {
        Logger2.debugDeprecated("PPTX: Creating (marshalling): " + part.getName() + " in thread:" + Thread.currentThread().getName());
        // The stream is closed in finally, so it is released even when writeDocument throws.
        OutputStream out = part.openOutputStream();
        try {
            writeDocument(shapes, out);
        } finally {
            out.close();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void marshal(final Object object, final OutputStream out) throws IOException {
        // The cast only checks that the object is a List; an element that is not a ShapeData fails
        // later, when writeShapes reads it.
        writeDocument((List<ShapeData>) object, out);
    }

    private void writeDocument(final List<ShapeData> shapes, final OutputStream out) throws IOException {
        // The writer is not closed here, so closing the underlying stream stays with the caller.
        final PrintStream writer = new PrintStream(out);
        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        writer.print("<p:sld");
        writer.print(" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"");
        writer.print(" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"");
        writer.print(" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">");
        writer.print("<p:cSld>");

        writer.print("<p:spTree>");
        writer.print("<p:nvGrpSpPr>");
        writer.print("<p:cNvPr ");
        // The group shape takes id 1, and writeShapes numbers the shapes from 2 so their ids don't
        // collide with it.
        writer.print("id=\"1\" ");
        writer.print("name=\"\" ");
        writer.print("/>");
        writer.print("<p:cNvGrpSpPr/>");
        writer.print("<p:nvPr/>");
        writer.print("</p:nvGrpSpPr>");
        writer.print("<p:grpSpPr>");
        writer.print("<a:xfrm>");
        // The group transform is all zeros, so the tree's own offset and extent carry no size.
        writer.print("<a:off x=\"0\" y=\"0\"/>");
        writer.print("<a:ext cx=\"0\" cy=\"0\"/>");
        writer.print("<a:chOff x=\"0\" y=\"0\"/>");
        writer.print("<a:chExt cx=\"0\" cy=\"0\"/>");
        writer.print("</a:xfrm>");
        writer.print("</p:grpSpPr>");

        writeShapes(shapes, writer);

        writer.print("</p:spTree>");

        writer.print("</p:cSld>");
        writer.print("<p:clrMapOvr>");
        writer.print("<a:masterClrMapping/>");
        writer.print("</p:clrMapOvr>");
        writer.print("</p:sld>");
        // Flushing the underlying stream directly surfaces a failure here as an IOException,
        // rather than only setting the writer's error flag.
        out.flush();

        // Print calls suppress IOExceptions, so an error recorded by any earlier print is turned
        // into an exception at this point.
        if (writer.checkError()) {
            throw new IOException();
        }

    }

    private static void writeShapes(final List<ShapeData> shapes, final PrintStream writer) {

        for (int i = 0; i < shapes.size(); i++) {
            ShapeData shape = shapes.get(i);

            writer.print("<p:sp>");
            writer.print("<p:nvSpPr>");
            // For i = 0 the shape gets id 2 and name "Shape 1".
            writer.print(new StringBuilder(70).append("<p:cNvPr id=\"").append(i + 2)
                    .append("\" name=\"Shape ").append(i + 1).append("\"/>").toString());
            writer.print("<p:cNvSpPr>");
            writer.print("<a:spLocks noGrp=\"1\"/>");
            writer.print("</p:cNvSpPr>");
            writer.print("<p:nvPr>");

            // A long is used so that adding Integer.MAX_VALUE cannot overflow. For example, index
            // -1 becomes 2147483646, and Integer.MIN_VALUE becomes -1.
            long idx = shape.getIndex();
            if (shape.getIndex() < 0) {
                // shift negative indexes into the positive range
                idx += Integer.MAX_VALUE;
            }
            final String thirdAttribute = new StringBuilder(30).append(" idx=\"").append(idx).append(
                    "\"").toString();
            // When the type is null the type attribute is left out entirely, so the placeholder is
            // written with only idx.
            final String typeAttr = shape.getType() != null ? new StringBuilder(30).append(" type=\"")
                    .append(shape.getType()).append("\"").toString() : "";

            writer.print(new StringBuilder(30).append("<p:ph").append(thirdAttribute).append(typeAttr)
                    .append("/>").toString());
            writer.print("</p:nvPr>");
            writer.print("</p:nvSpPr>");
            // Each shape gets empty properties and a single empty paragraph, so the placeholder
            // carries no geometry or text of its own.
            writer.print("<p:spPr/>");
            writer.print("<p:txBody>");
            writer.print("<a:bodyPr/>");
            writer.print("<a:lstStyle/>");
            writer.print("<a:p>");
            writer.print("<a:endParaRPr lang=\"en-US\" dirty=\"0\"/>");
            writer.print("</a:p>");
            writer.print("</p:txBody>");
            writer.print("</p:sp>");
        }

    }
}
