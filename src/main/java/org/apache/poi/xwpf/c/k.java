/*
 * Turns a paragraph property object into WordprocessingML markup. b appends each child element, in
 * a fixed order, to an in-memory buffer, and copies that buffer to the caller's stream wrapped in
 * w:pPr only when something was appended. Both the overridden a(Object, OutputStream) and the
 * static a(XParagraphProperties, OutputStream) end up in b; the static one goes through a new
 * instance whose stub is null. A stub given to the constructor is set as the parent of each
 * properties object passed to b, and that parent decides where numbering is read from. The static
 * a(BorderProperties, OutputStream) writes only attributes, so its callers write the element name
 * before it and the closing '/>' after it.
 */
package org.apache.poi.xwpf.c;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import com.qo.android.filesystem.ExposedByteArrayOutputStream;
import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.FrameProperties;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * Its only state is the optional stub, so one instance can serve many paragraphs. A call to b on
 * an instance that has a stub still changes the parent of the properties object it is given.
 */
public final class k extends d {
    /**
     * Null for instances made with the no-argument constructor, including the one the static
     * writer creates. When it is non-null, b makes it the parent of every properties object it
     * writes, replacing any earlier parent, before numbering is looked up.
     */
    private XPOIStubObject stub;

    /**
     * Entry point with the superclass signature. The argument must be an XParagraphProperties; any
     * other type throws ClassCastException before a single byte is written.
     */
    @Override
    public final void a(Object propertiesObject, OutputStream outputStream) throws IOException {
        b((XParagraphProperties) propertiesObject, outputStream);
    }

    /**
     * Leaves stub null, so b keeps whatever parent the properties already carry.
     */
    public k() {
    }

    /**
     * Every later call to b on this instance attaches this stub as the parent of the properties
     * being written.
     */
    public k(XPOIStubObject stub) {
        this.stub = stub;
    }

    /**
     * Writes through a throwaway instance with no stub, so the numbering comes from the parent
     * that the properties object already has.
     */
    public static void a(XParagraphProperties properties, OutputStream outStream) throws IOException {
        new k().b(properties, outStream);
    }

    // Collects the paragraph properties into a buffer and writes them wrapped in w:pPr only when anything was collected.
    public final void b(XParagraphProperties properties, OutputStream outStream) throws IOException {
        // Holds the list properties of the paragraph's style, or of the style found through the
        // style sheet when there is no style id. It is used only to decide whether the paragraph's
        // own numbering has to be written.
        XListProperties styleListProperties;
        // Buffering lets the method tell at the end whether anything was produced. Without the
        // buffer, a paragraph with no properties would still get an empty w:pPr element.
        ExposedByteArrayOutputStream outputStream = new ExposedByteArrayOutputStream();
        // A null or empty id writes nothing. The id is appended as it is, with no escaping of
        // quote or angle-bracket characters.
        if (properties.getStyleId() != null && !properties.getStyleId().equals("")) {
            String prefix = String.valueOf("<w:pStyle w:val=\"");
            String value = String.valueOf(properties.getStyleId());
            // The capacity is exact: the prefix has 17 characters and the closing quote, slash and
            // bracket add 3. For the id Heading1 that gives 17 + 8 + 3 = 28. getBytes uses the
            // platform default charset, as every write in this class does.
            outputStream.write(new StringBuilder(prefix.length() + 3 + value.length()).append(prefix).append(value).append("\"/>").toString().getBytes());
        }
        // This must run before the parent checks below, because the stub replaces the parent and
        // so decides which numbering is read. The properties object keeps the stub as its parent
        // after the call returns.
        if (stub != null) {
            properties.setParent(stub);
        }
        IListProperties listProperties = null;
        // An XParagraph parent supplies its list properties through n(). A Style parent, checked
        // next, supplies them through t(). A null parent, or a parent of any other type, leaves
        // listProperties null, and then only the non-existent-list block further down can write
        // numPr.
        if (properties.getParent() != null && (properties.getParent() instanceof XParagraph)) {
            listProperties = ((XParagraph) properties.getParent()).n();
        }
        if (properties.getParent() != null && (properties.getParent() instanceof Style)) {
            listProperties = ((Style) properties.getParent()).t();
        }
        // Only a null id takes the else branch. An empty id is looked up as the empty string in
        // the style sheet returned by e.r(). A style that is not found gives null, which makes
        // sameAsStyle false. The cast requires t() to return an XListProperties.
        if (properties.getStyleId() != null) {
            Style paragraphStyle = org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().a(properties.getStyleId());
            styleListProperties = paragraphStyle != null ? (XListProperties) paragraphStyle.t() : null;
        } else {
            // With no style id, the id returned by the style sheet's c() is looked up instead, and
            // the same null rule applies when nothing is found.
            String defaultStyle = org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().c();
            Style styleWithId = org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().a(defaultStyle);
            styleListProperties = styleWithId != null ? (XListProperties) styleWithId.t() : null;
        }
        // Numbering is written only when it differs from the numbering of the style.
        boolean sameAsStyle = styleListProperties != null && listProperties != null && styleListProperties.a() == listProperties.a() && styleListProperties.getLevel() == listProperties.getLevel();
        // Example: the style uses numId 3 at level 0 and the paragraph uses numId 3 at level 1.
        // The levels differ, so this writes numPr with ilvl 1 and numId 3, and then any insertion
        // revision before numPr closes. The cast below requires every list properties object that
        // reaches this point to be an XListProperties.
        if (listProperties != null && !sameAsStyle) {
            outputStream.write("<w:numPr>".getBytes());
            String levelPrefix = String.valueOf("<w:ilvl w:val=\"");
            String level = String.valueOf(String.valueOf(listProperties.getLevel()));
            outputStream.write(new StringBuilder(levelPrefix.length() + 3 + level.length()).append(levelPrefix).append(level).append("\"/>").toString().getBytes());
            String numIdPrefix = String.valueOf("<w:numId w:val=\"");
            String numId = String.valueOf(String.valueOf(listProperties.a()));
            outputStream.write(new StringBuilder(numIdPrefix.length() + 3 + numId.length()).append(numIdPrefix).append(numId).append("\"/>").toString().getBytes());
            if (((XListProperties) listProperties).getInsRevision() != null) {
                ((XListProperties) listProperties).getInsRevision().writeTo(outputStream);
            }
            outputStream.write("</w:numPr>".getBytes());
        }
        // Runs no matter what the block above did, and always writes the fixed values level 0 and
        // numId 0 for a paragraph parent that reports isNonExistentList.
        if (properties.getParent() != null && (properties.getParent() instanceof XParagraph) && ((XParagraph) properties.getParent()).isNonExistentList()) {
            outputStream.write("<w:numPr>".getBytes());
            outputStream.write("<w:ilvl w:val=\"0\"/>".getBytes());
            outputStream.write("<w:numId w:val=\"0\"/>".getBytes());
            outputStream.write("</w:numPr>".getBytes());
        }
        // The child elements of w:pPr come out in exactly the order of the blocks from here to the
        // end of the method, so moving a block changes the markup that is produced.
        if (!a(properties.c())) {
            String prefix = String.valueOf("<w:jc w:val=\"");
            String value = String.valueOf(String.valueOf(properties.c()));
            outputStream.write(new StringBuilder(prefix.length() + 3 + value.length()).append(prefix).append(value).append("\"/>").toString().getBytes());
        }
        if (!a(properties.getVerticalAlignment())) {
            String prefix = String.valueOf("<w:textAlignment w:val=\"");
            String value = String.valueOf(String.valueOf(properties.getVerticalAlignment()));
            outputStream.write(new StringBuilder(prefix.length() + 3 + value.length()).append(prefix).append(value).append("\"/>").toString().getBytes());
        }
        // Each boolean flag is written only when true, and always as w:val="true". A false flag
        // writes nothing, so this writer cannot express an explicit false that overrides a style.
        if (properties.isKeepNext()) {
            outputStream.write("<w:keepNext w:val=\"true\"/>".getBytes());
        }
        if (properties.isKeepLines()) {
            outputStream.write("<w:keepLines w:val=\"true\"/>".getBytes());
        }
        if (properties.isPageBreakBefore()) {
            outputStream.write("<w:pageBreakBefore w:val=\"true\"/>".getBytes());
        }
        // A null list writes nothing. A non-null list writes the w:tabs wrapper even when it is
        // empty, which gives an empty <w:tabs></w:tabs> pair.
        ArrayList<Tab> tabs = properties.getTabs();
        if (tabs != null) {
            outputStream.write("<w:tabs>".getBytes());
            for (Tab tab : tabs) {
                String leader = tab.getLeader();
                // Without a leader a tab gets only val and pos. For example, value left at
                // position 720 becomes <w:tab w:val="left" w:pos="720" />. With a leader, a leader
                // attribute follows pos.
                if (leader == null) {
                    String prefix = String.valueOf("<w:tab w:val=\"");
                    String alignment = String.valueOf(String.valueOf(tab.getValue()));
                    String namespace = String.valueOf("w:");
                    String positionAttribute = String.valueOf("pos");
                    int position = tab.getPositionTw();
                    // The 19 in the capacity is the 8 fixed characters (quote and space, equals
                    // and quote, quote, space, slash and bracket) plus 11, the longest an int can
                    // print as, which is -2147483648. The capacity is only a hint, and the builder
                    // grows if it needs more room.
                    outputStream.write(new StringBuilder(prefix.length() + 19 + alignment.length() + namespace.length() + positionAttribute.length()).append(prefix).append(alignment).append("\" ").append(namespace).append(positionAttribute).append("=\"").append(position).append("\" />").toString().getBytes());
                } else {
                    String prefix = String.valueOf("<w:tab w:val=\"");
                    String alignment = String.valueOf(String.valueOf(tab.getValue()));
                    String namespace = String.valueOf("w:");
                    String positionAttribute = String.valueOf("pos");
                    int position2 = tab.getPositionTw();
                    String leaderNamespace = String.valueOf("w:");
                    String leaderAttribute = String.valueOf("leader");
                    String leaderValue = String.valueOf(String.valueOf(leader));
                    // The 23 is the 19 of the plain case plus a second quote-and-space and a
                    // second equals-and-quote for the leader attribute.
                    outputStream.write(new StringBuilder(prefix.length() + 23 + alignment.length() + namespace.length() + positionAttribute.length() + leaderNamespace.length() + leaderAttribute.length() + leaderValue.length()).append(prefix).append(alignment).append("\" ").append(namespace).append(positionAttribute).append("=\"").append(position2).append("\" ").append(leaderNamespace).append(leaderAttribute).append("=\"").append(leaderValue).append("\" />").toString().getBytes());
                }
            }
            outputStream.write("</w:tabs>".getBytes());
        }
        if (properties.isWidowControl()) {
            outputStream.write("<w:widowControl w:val=\"true\"/>".getBytes());
        }
        if (properties.isMirrorIndents()) {
            outputStream.write("<w:mirrorIndents w:val=\"true\"/>".getBytes());
        }
        if (properties.isAdjustRightInd()) {
            outputStream.write("<w:adjustRightInd w:val=\"true\"/>".getBytes());
        }
        if (properties.isAutoSpaceDE()) {
            outputStream.write("<w:autoSpaceDE w:val=\"true\"/>".getBytes());
        }
        if (properties.isAutoSpaceDN()) {
            outputStream.write("<w:autoSpaceDN w:val=\"true\"/>".getBytes());
        }
        if (properties.isBidi()) {
            outputStream.write("<w:bidi w:val=\"true\"/>".getBytes());
        }
        // For both cnfStyle and divId, an empty string and the text -1 count as unset, so neither
        // value can ever appear in the output.
        if (properties.getCnfStyle() != null && !properties.getCnfStyle().equals("") && !properties.getCnfStyle().equals("-1")) {
            String prefix = String.valueOf("<w:cnfStyle w:val=\"");
            String value = String.valueOf(String.valueOf(properties.getCnfStyle()));
            outputStream.write(new StringBuilder(prefix.length() + 3 + value.length()).append(prefix).append(value).append("\"/>").toString().getBytes());
        }
        if (properties.isContextualSpacing()) {
            outputStream.write("<w:contextualSpacing w:val=\"true\"/>".getBytes());
        }
        if (properties.getDivId() != null && !properties.getDivId().equals("") && !properties.getDivId().equals("-1")) {
            String prefix = String.valueOf("<w:divID w:val=\"");
            String value = String.valueOf(String.valueOf(properties.getDivId()));
            outputStream.write(new StringBuilder(prefix.length() + 3 + value.length()).append(prefix).append(value).append("\"/>").toString().getBytes());
        }
        if (properties.isKinsoku()) {
            outputStream.write("<w:kinsoku w:val=\"true\"/>".getBytes());
        }
        if (properties.getOutlineLvl() != null && !a(properties.getOutlineLvl())) {
            String prefix = String.valueOf("<w:outlineLvl w:val=\"");
            String value = String.valueOf(String.valueOf(properties.getOutlineLvl()));
            outputStream.write(new StringBuilder(prefix.length() + 3 + value.length()).append(prefix).append(value).append("\"/>").toString().getBytes());
        }
        if (properties.isOverflowPunct()) {
            outputStream.write("<w:overflowPunct w:val=\"true\"/>".getBytes());
        }
        if (properties.getSpacingAfter() != -1 || properties.getSpacingBefore() != -1 || properties.getSpacingLine() != -1 || properties.isBeforeAutoSpacing() || properties.isAfterAutoSpacing()) {
            outputStream.write("<w:spacing".getBytes());
            if (properties.getSpacingAfter() != -1) {
                String prefix = String.valueOf(" w:after=\"");
                int after = properties.getSpacingAfter();
                // The 12 covers the closing quote plus the at most 11 characters of an int. The
                // before, line and autospacing attributes use the same sizing.
                outputStream.write(new StringBuilder(prefix.length() + 12).append(prefix).append(after).append("\"").toString().getBytes());
            }
            if (properties.getSpacingBefore() != -1) {
                String prefix = String.valueOf(" w:before=\"");
                int before = properties.getSpacingBefore();
                outputStream.write(new StringBuilder(prefix.length() + 12).append(prefix).append(before).append("\"").toString().getBytes());
            }
            if (properties.getSpacingLine() != -1) {
                String prefix = String.valueOf(" w:line=\"");
                int line = properties.getSpacingLine();
                outputStream.write(new StringBuilder(prefix.length() + 12).append(prefix).append(line).append("\"").toString().getBytes());
            }
            if (properties.getSpacingLineRule() != null && properties.getSpacingLineRule().length() > 0) {
                String prefix = String.valueOf(" w:lineRule=\"");
                String value = String.valueOf(String.valueOf(properties.getSpacingLineRule()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (properties.isBeforeAutoSpacing()) {
                String prefix = String.valueOf(" w:beforeAutospacing=\"");
                // The enclosing if already requires the flag, so this value is always 1 and the
                // attribute is never written as 0. The after-autospacing attribute below works the
                // same way.
                int i = properties.isBeforeAutoSpacing() ? 1 : 0;
                outputStream.write(new StringBuilder(prefix.length() + 12).append(prefix).append(i).append("\"").toString().getBytes());
            }
            if (properties.isAfterAutoSpacing()) {
                String prefix = String.valueOf(" w:afterAutospacing=\"");
                int flag = properties.isAfterAutoSpacing() ? 1 : 0;
                outputStream.write(new StringBuilder(prefix.length() + 12).append(prefix).append(flag).append("\"").toString().getBytes());
            }
            outputStream.write("/>".getBytes());
        }
        // Each null field is skipped, so an indentation object whose fields are all null still
        // writes a bare <w:ind/>.
        if (properties.getIndentation() != null) {
            IndentationProperties indentation = properties.getIndentation();
            outputStream.write("<w:ind".getBytes());
            if (indentation.getLeft() != null) {
                String prefix = String.valueOf(" w:left=\"");
                String value = String.valueOf(String.valueOf(indentation.getLeft()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (indentation.getRight() != null) {
                String prefix = String.valueOf(" w:right=\"");
                String value = String.valueOf(String.valueOf(indentation.getRight()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            // One signed first-line value feeds two attributes. Zero or more goes to firstLine,
            // and a negative value goes to hanging as its absolute value, so -360 becomes
            // w:hanging="360". Integer.MIN_VALUE negates to itself and would be written with its
            // minus sign.
            if (indentation.getFirstLine() != null && indentation.getFirstLine().intValue() >= 0) {
                String prefix = String.valueOf(" w:firstLine=\"");
                String value = String.valueOf(String.valueOf(indentation.getFirstLine()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (indentation.getFirstLine() != null && indentation.getFirstLine().intValue() < 0) {
                String prefix = String.valueOf(" w:hanging=\"");
                int hanging = -indentation.getFirstLine().intValue();
                outputStream.write(new StringBuilder(prefix.length() + 12).append(prefix).append(hanging).append("\"").toString().getBytes());
            }
            if (indentation.getLeftChars() != null) {
                String prefix = String.valueOf(" w:leftChars=\"");
                String value = String.valueOf(String.valueOf(indentation.getLeftChars()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (indentation.getRightChars() != null) {
                String prefix = String.valueOf(" w:rightChars=\"");
                String value = String.valueOf(String.valueOf(indentation.getRightChars()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            // The character-based first-line value is split the same way: 150 goes to
            // firstLineChars and -100 becomes w:hangingChars="100".
            if (indentation.getFirstLineChars() != null && indentation.getFirstLineChars().intValue() >= 0) {
                String prefix = String.valueOf(" w:firstLineChars=\"");
                String value = String.valueOf(String.valueOf(indentation.getFirstLineChars()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (indentation.getFirstLineChars() != null && indentation.getFirstLineChars().intValue() < 0) {
                String prefix = String.valueOf(" w:hangingChars=\"");
                int hangingChars = -indentation.getFirstLineChars().intValue();
                outputStream.write(new StringBuilder(prefix.length() + 12).append(prefix).append(hangingChars).append("\"").toString().getBytes());
            }
            outputStream.write("/>".getBytes());
        }
        // The wrapper is written only when at least one of the six sides is non-null. Each side
        // writes its element name, then the attributes from the static border writer, then '/>'.
        if (properties.getBetweenBorder() != null || properties.getBottomBorder() != null || properties.getLeftBorder() != null || properties.getRightBorder() != null || properties.getTopBorder() != null || properties.getBarBorder() != null) {
            outputStream.write("<w:pBdr>".getBytes());
            if (properties.getBetweenBorder() != null) {
                outputStream.write("<w:between".getBytes());
                a(properties.getBetweenBorder(), outputStream);
                outputStream.write("/>".getBytes());
            }
            if (properties.getBottomBorder() != null) {
                outputStream.write("<w:bottom".getBytes());
                a(properties.getBottomBorder(), outputStream);
                outputStream.write("/>".getBytes());
            }
            if (properties.getLeftBorder() != null) {
                outputStream.write("<w:left".getBytes());
                a(properties.getLeftBorder(), outputStream);
                outputStream.write("/>".getBytes());
            }
            if (properties.getRightBorder() != null) {
                outputStream.write("<w:right".getBytes());
                a(properties.getRightBorder(), outputStream);
                outputStream.write("/>".getBytes());
            }
            if (properties.getTopBorder() != null) {
                outputStream.write("<w:top".getBytes());
                a(properties.getTopBorder(), outputStream);
                outputStream.write("/>".getBytes());
            }
            if (properties.getBarBorder() != null) {
                outputStream.write("<w:bar".getBytes());
                a(properties.getBarBorder(), outputStream);
                outputStream.write("/>".getBytes());
            }
            outputStream.write("</w:pBdr>".getBytes());
        }
        if (properties.getSectProps() != null) {
            android.support.v4.content.a.a(properties.getSectProps(), outputStream);
        }
        // Numeric frame fields treat 0 as unset, so a real zero height, width, space, line count
        // or offset is never written. String fields treat null or empty as unset. The opening tag
        // ends with a space, so each attribute follows a double space, which XML ignores.
        FrameProperties frame = properties.getFrameProperties();
        if (frame != null) {
            outputStream.write("<w:framePr ".getBytes());
            if (frame.getDropCap() != null && frame.getDropCap().length() > 0) {
                String prefix = String.valueOf(" w:dropCap=\"");
                String value = String.valueOf(String.valueOf(frame.getDropCap()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getHeight() != 0) {
                String prefix = String.valueOf(" w:h=\"");
                String value = String.valueOf(String.valueOf(frame.getHeight()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getHAnchor() != null && frame.getHAnchor().length() > 0) {
                String prefix = String.valueOf(" w:hAnchor=\"");
                String value = String.valueOf(String.valueOf(frame.getHAnchor()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getHRule() != null && frame.getHRule().length() > 0) {
                String prefix = String.valueOf(" w:hRule=\"");
                String value = String.valueOf(String.valueOf(frame.getHRule()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getHSpace() != 0) {
                String prefix = String.valueOf(" w:hSpace=\"");
                String value = String.valueOf(String.valueOf(frame.getHSpace()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getLines() != 0) {
                String prefix = String.valueOf(" w:lines=\"");
                String value = String.valueOf(String.valueOf(frame.getLines()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getVAnchor() != null && frame.getVAnchor().length() > 0) {
                String prefix = String.valueOf(" w:vAnchor=\"");
                String value = String.valueOf(String.valueOf(frame.getVAnchor()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getVSpace() != 0) {
                String prefix = String.valueOf(" w:vSpace=\"");
                String value = String.valueOf(String.valueOf(frame.getVSpace()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getWidth() != 0) {
                String prefix = String.valueOf(" w:w=\"");
                String value = String.valueOf(String.valueOf(frame.getWidth()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getWrap() != null && frame.getWrap().length() > 0) {
                String prefix = String.valueOf(" w:wrap=\"");
                String value = String.valueOf(String.valueOf(frame.getWrap()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getX() != 0) {
                String prefix = String.valueOf(" w:x=\"");
                String value = String.valueOf(String.valueOf(frame.getX()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getY() != 0) {
                String prefix = String.valueOf(" w:y=\"");
                String value = String.valueOf(String.valueOf(frame.getY()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getXAlign() != null && frame.getXAlign().length() > 0) {
                String prefix = String.valueOf(" w:xAlign=\"");
                String value = String.valueOf(String.valueOf(frame.getXAlign()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            if (frame.getYAlign() != null && frame.getYAlign().length() > 0) {
                String prefix = String.valueOf(" w:yAlign=\"");
                String value = String.valueOf(String.valueOf(frame.getYAlign()));
                outputStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
            }
            outputStream.write("/>".getBytes());
            // anchorLock is its own element after framePr has closed, and it can appear only when
            // a frame exists.
            if (frame.isAnchorLock()) {
                outputStream.write("<w:anchorLock/>".getBytes());
            }
        }
        // Unlike the other parts, shading is handed over with no null check in this method, so
        // writeShading receives whatever getShading returns.
        org.apache.poi.xwpf.writer.RunPropertiesWriter.writeShading(properties.getShading(), outputStream);
        // Run-level character properties go inside w:pPr, after shading and before the property
        // revision.
        if (properties.getCharacterProperties() != null) {
            new org.apache.poi.xwpf.writer.RunPropertiesWriter();
            org.apache.poi.xwpf.writer.RunPropertiesWriter.writeRunProperties(properties.getCharacterProperties(), outputStream);
        }
        // The property-change revision is the last thing appended to the buffer.
        if (properties.getPropRevision() != null) {
            properties.getPropRevision().writeTo(outputStream);
        }
        // Only the first size() bytes of getBuffer() are copied, which bounds the write to what
        // was appended. When nothing was appended the caller's stream gets no bytes at all, not
        // even an empty w:pPr.
        if (outputStream.size() > 0) {
            outStream.write("<w:pPr>".getBytes());
            outStream.write(outputStream.getBuffer(), 0, outputStream.size());
            outStream.write("</w:pPr>".getBytes());
        }
    }

    /**
     * Each attribute is written with a leading space so that it can follow the element name
     * directly. A null style and a size or space of 0 count as unset and are skipped.
     */
    public static void a(BorderProperties border, OutputStream outStream) throws IOException {
        if (border.getStyle() != null) {
            String prefix = String.valueOf(" w:val=\"");
            String value = String.valueOf(String.valueOf(border.getStyle()));
            outStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
        }
        if (border.getSize() != 0) {
            String prefix = String.valueOf(" w:sz=\"");
            int size = border.getSize();
            outStream.write(new StringBuilder(prefix.length() + 12).append(prefix).append(size).append("\"").toString().getBytes());
        }
        if (border.getSpace() != 0) {
            String prefix = String.valueOf(" w:space=\"");
            int space = border.getSpace();
            outStream.write(new StringBuilder(prefix.length() + 12).append(prefix).append(space).append("\"").toString().getBytes());
        }
        // Unlike the other attributes, color has no unset case: it is always written, either as
        // auto or in its hex form.
        if (border.isAutoColor()) {
            outStream.write(" w:color=\"auto\"".getBytes());
        } else {
            String prefix = String.valueOf(" w:color=\"");
            // The color is written as lowercase hex padded to six digits, so a color of 255
            // is written as 0000ff.
            String value = String.valueOf(String.format("%06x", border.getColor()));
            // The capacity adds one character for the closing quote to the prefix and the six or
            // more hex digits.
            outStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
        }
        if (border.isFrame()) {
            outStream.write(" w:frame=\"true\"".getBytes());
        }
        if (border.isShadow()) {
            outStream.write(" w:shadow=\"true\"".getBytes());
        }
        // The theme attributes come after color and are each written as they are whenever they are
        // non-null.
        if (border.getThemeColor() != null) {
            String prefix = String.valueOf(" w:themeColor=\"");
            String value = String.valueOf(String.valueOf(border.getThemeColor()));
            outStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
        }
        if (border.getThemeShade() != null) {
            String prefix = String.valueOf(" w:themeShade=\"");
            String value = String.valueOf(String.valueOf(border.getThemeShade()));
            outStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
        }
        if (border.getThemeTint() != null) {
            String prefix = String.valueOf(" w:themeTint=\"");
            String value = String.valueOf(String.valueOf(border.getThemeTint()));
            outStream.write(new StringBuilder(prefix.length() + 1 + value.length()).append(prefix).append(value).append("\"").toString().getBytes());
        }
    }
}
