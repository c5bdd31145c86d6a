package org.apache.poi.xwpf.writer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.commonxml.writer.XmlObjectWriter;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.util.EncodingByteStream;
import org.apache.poi.xwpf.util.XmlElement;
import org.apache.poi.xwpf.util.RawXmlText;
import org.apache.poi.xwpf.util.XmlNode;
import org.apache.poi.xwpf.util.EscapedXmlText;

public final class ParagraphWriter extends XmlObjectWriter {
    // Open move ranges, carried from one run to the next until closed.
    private static Revision currentMoveFrom;
    private static Revision currentMoveTo;

    @Override
    public final void write(Object obj, OutputStream outputStream) throws IOException {
        writeParagraph((XParagraph) obj, outputStream);
    }

    @Deprecated
    public ParagraphWriter() {
    }

    public static synchronized void writeParagraph(XParagraph xParagraph, OutputStream outputStream) throws IOException {
        currentMoveTo = null;
        currentMoveFrom = null;
        outputStream.write("<w:p>".getBytes());
        xParagraph.c().write(new org.apache.poi.xwpf.c.k(xParagraph), outputStream);
        ArrayList<XmlElement> arrayList = new ArrayList<>();
        int currentHyperlinkIndex = -1;
        for (XCharacterRun xCharacterRun : xParagraph.f()) {
            if (xCharacterRun.getMoveToRangeStartRevision() != null) {
                if (currentMoveTo != null) {
                    if (!xCharacterRun.getMoveToRangeStartRevision().getName().equals(currentMoveTo.getName())) {
                        writeMoveToRangeEnd(currentMoveTo, outputStream);
                        xCharacterRun.getMoveToRangeStartRevision().writeTo(outputStream);
                        currentMoveTo = xCharacterRun.getMoveToRangeStartRevision();
                    }
                } else {
                    xCharacterRun.getMoveToRangeStartRevision().writeTo(outputStream);
                    currentMoveTo = xCharacterRun.getMoveToRangeStartRevision();
                }
            } else {
                Revision revision = currentMoveTo;
                if (revision != null) {
                    writeMoveToRangeEnd(revision, outputStream);
                    currentMoveTo = null;
                }
            }
            if (xCharacterRun.getMoveFromRangeStartRevision() != null) {
                if (currentMoveFrom != null) {
                    if (!xCharacterRun.getMoveFromRangeStartRevision().getName().equals(currentMoveFrom.getName())) {
                        writeMoveFromRangeEnd(currentMoveFrom, outputStream);
                        xCharacterRun.getMoveFromRangeStartRevision().writeTo(outputStream);
                        currentMoveFrom = xCharacterRun.getMoveFromRangeStartRevision();
                    }
                } else {
                    xCharacterRun.getMoveFromRangeStartRevision().writeTo(outputStream);
                    currentMoveFrom = xCharacterRun.getMoveFromRangeStartRevision();
                }
            } else {
                Revision revision2 = currentMoveFrom;
                if (revision2 != null) {
                    writeMoveFromRangeEnd(revision2, outputStream);
                    currentMoveFrom = null;
                }
            }
            XmlElement runElement = new XmlElement("w", "r");
            EncodingByteStream buffer = new EncodingByteStream();
            RunPropertiesWriter.writeRunProperties(xCharacterRun.e(), buffer.clearAndReturn());
            runElement.addChild(new RawXmlText(buffer.toDecodedString()));
            if (xCharacterRun.getFieldType() == 0) {
                buffer.clearAndReturn();
                buffer.write("<w:fldChar w:fldCharType=\"begin\">".getBytes());
                if (xCharacterRun.getFieldCharacter() != null) {
                    new ProgressListener().write(xCharacterRun.getFieldCharacter().c(), buffer);
                }
                buffer.write("</w:fldChar>".getBytes());
                runElement.addChild(new RawXmlText(buffer.toDecodedString()));
            } else if (xCharacterRun.getFieldType() == 3) {
                runElement.withElement("w", "instrText").withAttribute("xml", "space", "preserve").withText(xCharacterRun.c(), true);
            } else if (xCharacterRun.getFieldType() == 1) {
                buffer.clearAndReturn();
                buffer.write("<w:fldChar w:fldCharType=\"separate\">".getBytes());
                if (xCharacterRun.getFieldCharacter() != null) {
                    new ProgressListener().write(xCharacterRun.getFieldCharacter().c(), buffer);
                }
                buffer.write("</w:fldChar>".getBytes());
                runElement.addChild(new RawXmlText(buffer.toDecodedString()));
            } else if (xCharacterRun.getFieldType() == 2) {
                buffer.clearAndReturn();
                buffer.write("<w:fldChar w:fldCharType=\"end\">".getBytes());
                if (xCharacterRun.getFieldCharacter() != null) {
                    new ProgressListener().write(xCharacterRun.getFieldCharacter().c(), buffer);
                }
                buffer.write("</w:fldChar>".getBytes());
                runElement.addChild(new RawXmlText(buffer.toDecodedString()));
            } else if (xCharacterRun.hasFootnoteReference()) {
                XmlElement addElement = runElement.withElement("w", "footnoteReference");
                StringBuilder sb = new StringBuilder(0 + String.valueOf(xCharacterRun.getFootnoteId()).length());
                sb.append(xCharacterRun.getFootnoteId());
                XmlElement withAttribute = addElement.withAttribute("w", "id", sb.toString());
                if (xCharacterRun.isCustomMarkFollows()) {
                    withAttribute.withAttribute("w", "customMarkFollows", "1");
                }
                String text2 = xCharacterRun.c();
                if (text2 != null) {
                    // A lone \u0002 marker stands for the reference mark itself and is not written as text.
                    String valueOf = String.valueOf(String.valueOf(""));
                    StringBuilder sb2 = new StringBuilder(valueOf.length() + 1);
                    sb2.append(valueOf);
                    sb2.append((char) 2);
                    if (!sb2.toString().equals(text2)) {
                        writeRunText(xCharacterRun, runElement);
                    }
                }
            } else if (xCharacterRun.isFootnoteRefPlaceHolder()) {
                runElement.withElement("w", "footnoteRef");
            } else if (xCharacterRun.isEndnoteReference()) {
                XmlElement addElement2 = runElement.withElement("w", "endnoteReference");
                StringBuilder sb3 = new StringBuilder(0 + String.valueOf(xCharacterRun.getEndnoteId()).length());
                sb3.append(xCharacterRun.getEndnoteId());
                XmlElement withAttribute2 = addElement2.withAttribute("w", "id", sb3.toString());
                if (xCharacterRun.isCustomMarkFollows()) {
                    withAttribute2.withAttribute("w", "customMarkFollows", "1");
                }
                String text3 = xCharacterRun.c();
                if (text3 != null) {
                    String valueOf2 = String.valueOf(String.valueOf(""));
                    StringBuilder sb4 = new StringBuilder(valueOf2.length() + 1);
                    sb4.append(valueOf2);
                    sb4.append((char) 2);
                    if (!sb4.toString().equals(text3)) {
                        writeRunText(xCharacterRun, runElement);
                    }
                }
            } else if (xCharacterRun.isEndnoteRefPlaceHolder()) {
                runElement.withElement("w", "endnoteRef");
            } else if (xCharacterRun.isSeparator()) {
                runElement.withElement("w", "separator");
            } else if (xCharacterRun.isContinuationSeparator()) {
                runElement.withElement("w", "continuationSeparator");
            } else if (xCharacterRun.getInternalObject() != null) {
                InternalObjectWriter.writeInternalObject(xCharacterRun.getInternalObject(), buffer.clearAndReturn());
                runElement.withText(buffer.toDecodedString(), false);
            } else if (xCharacterRun.isLastRenderedPageBreak()) {
                runElement.withElement("w", "lastRenderedPageBreak");
            } else if (xCharacterRun.c() != null) {
                writeRunText(xCharacterRun, runElement);
            }
            if (xCharacterRun.getCharacterCode() != null || xCharacterRun.getSymbolFont() != null) {
                XmlElement addElement3 = runElement.withElement("w", "sym");
                XmlElement withAttribute3 = addElement3;
                if (xCharacterRun.getCharacterCode() != null) {
                    String valueOf3 = String.valueOf(xCharacterRun.getCharacterCode());
                    withAttribute3 = addElement3.withAttribute("w", "char", valueOf3.length() != 0 ? "".concat(valueOf3) : new String(""));
                }
                if (xCharacterRun.getSymbolFont() != null) {
                    String valueOf4 = String.valueOf(xCharacterRun.getSymbolFont());
                    withAttribute3.withAttribute("w", "font", valueOf4.length() != 0 ? "".concat(valueOf4) : new String(""));
                }
            }
            Revision insRevision = xCharacterRun.getInsRevision();
            Revision delRevision = xCharacterRun.getDelRevision();
            Revision moveFromRevision = xCharacterRun.getMoveFromRevision();
            Revision moveToRevision = xCharacterRun.getMoveToRevision();
            // The run is wrapped in the elements of its revisions, if any.
            XmlElement outerElement = runElement;
            if (moveFromRevision != null || moveToRevision != null) {
                if (moveFromRevision != null) {
                    outerElement = moveFromRevision.toElement();
                    outerElement.addChild(runElement);
                } else if (moveToRevision != null) {
                    outerElement = moveToRevision.toElement();
                    outerElement.addChild(runElement);
                }
            } else if (insRevision != null || delRevision != null) {
                if (delRevision != null && insRevision == null) {
                    outerElement = delRevision.toElement();
                    outerElement.addChild(runElement);
                } else if (insRevision != null && delRevision == null) {
                    outerElement = insRevision.toElement();
                    outerElement.addChild(runElement);
                } else if (delRevision != null && insRevision != null) {
                    XmlElement element = delRevision.toElement();
                    element.addChild(runElement);
                    outerElement = insRevision.toElement();
                    outerElement.addChild(element);
                }
            }
            int hyperlinkIndex = xCharacterRun.getHyperlinkIndex();
            if (hyperlinkIndex == -1 && currentHyperlinkIndex == -1) {
                outputStream.write(outerElement.toXmlString().getBytes("UTF-8"));
            } else if (hyperlinkIndex != -1 && currentHyperlinkIndex == -1) {
                arrayList.add(outerElement);
                currentHyperlinkIndex = hyperlinkIndex;
            } else if (hyperlinkIndex != -1 && hyperlinkIndex == currentHyperlinkIndex) {
                arrayList.add(outerElement);
            } else if (hyperlinkIndex != -1 && hyperlinkIndex != currentHyperlinkIndex) {
                writeHyperlink((HyperLink) xParagraph.getHyperLinks().get(currentHyperlinkIndex), arrayList, outputStream);
                arrayList.clear();
                arrayList.add(outerElement);
                currentHyperlinkIndex = hyperlinkIndex;
            } else {
                writeHyperlink((HyperLink) xParagraph.getHyperLinks().get(currentHyperlinkIndex), arrayList, outputStream);
                currentHyperlinkIndex = -1;
                arrayList.clear();
                outputStream.write(outerElement.toXmlString().getBytes("UTF-8"));
            }
        }
        if (currentHyperlinkIndex != -1 && arrayList.size() > 0) {
            writeHyperlink((HyperLink) xParagraph.getHyperLinks().get(currentHyperlinkIndex), arrayList, outputStream);
        }
        if (currentMoveTo != null) {
            writeMoveToRangeEnd(currentMoveTo, outputStream);
            currentMoveTo = null;
        }
        if (currentMoveFrom != null) {
            writeMoveFromRangeEnd(currentMoveFrom, outputStream);
            currentMoveFrom = null;
        }
        outputStream.write("</w:p>".getBytes());
    }

    private static void writeHyperlink(HyperLink hyperLink, ArrayList<XmlElement> arrayList, OutputStream outputStream) throws IOException {
        XmlElement hyperlinkElement = new XmlElement("w", "hyperlink");
        if (hyperLink.getAnchor() != null && hyperLink.getAnchor().length() > 0) {
            hyperlinkElement.withAttribute("w", "anchor", hyperLink.getAnchor());
        }
        if (hyperLink.getDocLocation() != null && hyperLink.getDocLocation().length() > 0) {
            hyperlinkElement.withAttribute("w", "docLocation", hyperLink.getDocLocation());
        }
        if (hyperLink.getHistory() != null && hyperLink.getHistory().length() > 0) {
            hyperlinkElement.withAttribute("w", "history", hyperLink.getHistory());
        }
        if (hyperLink.getTgtFrame() != null && hyperLink.getTgtFrame().length() > 0) {
            hyperlinkElement.withAttribute("w", "tgtFrame", hyperLink.getTgtFrame());
        }
        if (hyperLink.getToolTip() != null && hyperLink.getToolTip().length() > 0) {
            hyperlinkElement.withAttribute("w", "toolTip", hyperLink.getToolTip());
        }
        if (hyperLink.getId() != null && hyperLink.getId().length() > 0) {
            hyperlinkElement.withAttribute("r", "id", hyperLink.getId());
        }
        for (XmlNode child : arrayList.toArray(new XmlElement[0])) {
            hyperlinkElement.addChild(child);
        }
        outputStream.write(hyperlinkElement.toXmlString().getBytes("UTF-8"));
    }

    private static void writeRunText(XCharacterRun xCharacterRun, XmlElement runElement) {
        String text = xCharacterRun.c();
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            if (charAt == '\t' || charAt == '\n') {
                XmlElement createTextElement = createTextElement(sb, xCharacterRun.getDelRevision() != null);
                if (createTextElement != null) {
                    runElement.addChild(createTextElement);
                }
                sb.setLength(0);
                if (charAt == '\t') {
                    runElement.withElement("w", "tab");
                } else if (charAt == '\n') {
                    if (xCharacterRun.isBreakElement()) {
                        if (xCharacterRun.isBreakTextWrapping() && xCharacterRun.getBreakClear() != null) {
                            runElement.withElement("w", "br").withAttribute("w", "type", "textWrapping").withAttribute("w", "clear", xCharacterRun.getBreakClear());
                        } else {
                            runElement.withElement("w", "br");
                        }
                    } else if (xCharacterRun.isPageBreak()) {
                        runElement.withElement("w", "br").withAttribute("w", "type", "page");
                    } else if (xCharacterRun.isColumnBreak()) {
                        runElement.withElement("w", "br").withAttribute("w", "type", "column");
                    }
                }
            } else {
                sb.append(charAt);
            }
        }
        XmlElement createTextElement2 = createTextElement(sb, xCharacterRun.getDelRevision() != null);
        if (createTextElement2 != null) {
            runElement.addChild(createTextElement2);
        }
    }

    private static XmlElement createTextElement(StringBuilder sb, boolean deleted) {
        XmlElement textElement;
        if (sb.length() == 0) {
            return null;
        }
        String text = sb.toString();
        if (deleted) {
            textElement = new XmlElement("w", "delText");
        } else {
            textElement = new XmlElement("w", "t");
        }
        if (text.startsWith(" ") || text.endsWith(" ")) {
            textElement.withAttribute("xml", "space", "preserve");
        }
        textElement.addChild(new EscapedXmlText(text));
        return textElement;
    }

    private static void writeMoveToRangeEnd(Revision revision, OutputStream outputStream) throws IOException {
        new Revision("moveToRangeEnd", revision.getId(), null, null).writeTo(outputStream);
    }

    private static void writeMoveFromRangeEnd(Revision revision, OutputStream outputStream) throws IOException {
        new Revision("moveFromRangeEnd", revision.getId(), null, null).writeTo(outputStream);
    }
}
