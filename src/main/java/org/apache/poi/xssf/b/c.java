/*
 * Serializes a comments collection into a SpreadsheetML comments part and writes it to a stream in
 * one call. The whole document is built in a StringBuilder first. It starts with an authors
 * element filled from the list held by comments.d(), then adds one comment element per entry of
 * comments.c().c(), each with ref and authorId attributes and a text element made of rich text
 * runs. A run without properties gets a bare t element, while a run with properties gets an rPr
 * block followed by a whitespace-preserving t element.
 */
package org.apache.poi.xssf.b;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xssf.usermodel.XPOIAuthor;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOICommentData;
import org.apache.poi.xssf.usermodel.XPOIComments;
import org.apache.poi.xssf.usermodel.XPOICommentsContainer;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.apache.poi.xssf.usermodel.XPOIVertAlign;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * Writer for the comments part; it declares no fields and keeps no state of its own beyond what
 * the superclass constructor receives.
 */
public final class c extends k<XPOIComments> {

    public c(WorkbookDocument doc) {
        super(doc);
    }
    
    /**
     * Nothing reaches the stream until the last step, so an exception thrown by a getter while the
     * XML is being built leaves the output untouched.
     */
    @Override
    public final void a(XPOIComments comments,
                OutputStream output) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        sb.append("<comments ");
        sb.append("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"");
        sb.append(">");
        sb.append("<").append("authors").append(">");
        for (XPOIAuthor author : comments.d().getAuthorsList()) {
            sb.append("<").append("author").append(">");
            sb.append(android.support.v4.content.a.k(author.getAuthor()));
            sb.append("</").append("author").append(">");
        }
        sb.append("</").append("authors").append(">");
        sb.append("<").append("commentList").append(">");
        // The value of d() becomes the ref attribute and the value of c() becomes authorId, both
        // converted with String.valueOf and appended with no further processing.
        for (XPOICommentData c : comments.c().c()) {
            sb.append("<").append("comment");
            sb.append(" ref=\"").append(String.valueOf(c.d())).append("\"");
            sb.append(" authorId=\"").append(String.valueOf(c.c())).append("\"");
            sb.append(">");
            sb.append("<").append("text").append(">");

            // Runs are written in list order; a comment with no runs still gets an empty text
            // element.
            for (XPOIRichTextRun run : c.e()) {
                sb.append("<").append("r").append(">");

                XPOIRunProperties props = run.getRunProperties();
                if (props == null) {
                    // Plain run: whitespace is preserved only when the text has leading or trailing blanks
                    String txt = run.getText();
                    // Empty text becomes a single space so the t element is never empty.
                    txt = txt.equals("") ? " " : txt;
                    txt = android.support.v4.content.a.k(txt);
                    // The test compares the processed text with its trimmed form. A value such as
                    // " ab" (3 characters against 2 after trimming) gets xml:space="preserve",
                    // while "ab" gets a plain t.
                    if (txt.length() != txt.trim().length()) {
                        sb.append("<").append("t").append(" xml:space=\"preserve\">");
                    } else {
                        sb.append("<").append("t").append(">");
                    }
                    sb.append(txt);
                    sb.append("</").append("t").append(">");
                    sb.append("</").append("r").append(">");
                    // The r element is already closed here, and continue skips the rPr block
                    // because there are no properties to write.
                    continue;
                }

                String underline = props.getUnderline();

                sb.append("<").append("rPr").append(">");
                // Each boolean flag adds an empty element only when it is set, always in the fixed
                // order b, u, condense, extend, i, outline, shadow, strike.
                if (props.isBold()) {
                    sb.append("<").append("b").append("/>");
                }
                // Any non-empty underline value produces a bare u element; the underline style
                // string itself is not written.
                if (underline != null && !"".equals(underline)) {
                    sb.append("<").append("u").append("/>");
                }
                if (props.isCondensed()) {
                    sb.append("<").append("condense").append("/>");
                }
                if (props.isExtended()) {
                    sb.append("<").append("extend").append("/>");
                }
                if (props.isItalic()) {
                    sb.append("<").append("i").append("/>");
                }
                if (props.isOutline()) {
                    sb.append("<").append("outline").append("/>");
                }
                if (props.isShadow()) {
                    sb.append("<").append("shadow").append("/>");
                }
                if (props.isStrike()) {
                    sb.append("<").append("strike").append("/>");
                }
                // sz is written on every styled run, whatever getSize returns.
                sb.append("<").append("sz").append(" ");
                sb.append("val").append("=\"");
                sb.append(props.getSize());
                sb.append("\"/>");

                XPOIColor color = props.getColor();
                sb.append("<").append("color").append(" ");
                // Exactly one color attribute is written, chosen in the order auto, theme,
                // indexed, with rgb as the fallback. A color that reports both theme and indexed
                // gets only the theme attribute.
                if (color.isAuto()) {
                    sb.append("auto").append("=").append("\"");
                    sb.append("1");
                    sb.append("\"");
                } else if (color.isTheme()) {
                    sb.append("theme").append("=").append("\"");
                    sb.append(color.getTheme());
                    sb.append("\"");
                } else if (color.isIndexed()) {
                    sb.append("indexed").append("=").append("\"");
                    sb.append(color.getIndex());
                    sb.append("\"");
                } else {
                    sb.append("rgb").append("=").append("\"");
                    sb.append(color.getRgb());
                    sb.append("\"");
                }

                // tint is added only when it is nonzero. For example, -0.25 yields tint="-0.25"
                // after the color attribute, while 0 leaves the attribute out.
                double tint = color.getTint();
                if (tint != 0) {
                    sb.append(" ").append("tint").append("=").append("\"");
                    sb.append(tint);
                    sb.append("\"");
                }

                sb.append("/>");

                // rFont, family and charset are written unconditionally, so whatever the getters
                // return appears as the val text; a null reference would appear as the text null.
                sb.append("<").append("rFont").append(" ");
                sb.append("val").append("=\"");
                sb.append(props.getRFont());
                sb.append("\"/>");

                sb.append("<").append("family").append(" ");
                sb.append("val").append("=\"");
                sb.append(props.getFamily());
                sb.append("\"/>");

                sb.append("<").append("charset").append(" ");
                sb.append("val").append("=\"");
                sb.append(props.getCharset());
                sb.append("\"/>");

                // scheme is the only font element that is skipped when its value is null or empty.
                if (props.getScheme() != null && !"".equals(props.getScheme())) {
                    sb.append("<").append("scheme").append(" ");
                    sb.append("val").append("=\"");
                    sb.append(props.getScheme());
                    sb.append("\"/>");
                }

                XPOIVertAlign va = props.getVertAlign();
                if (va != null) {
                    // If va is present but neither subscript nor superscript is set, no vertAlign element is
                    // written.
                    if (va.isSubscript()) {
                        sb.append("<").append("vertAlign").append(" ");
                        sb.append("val").append("=\"");
                        sb.append("subscript");
                        sb.append("\"/>");
                    } else if (va.isSuperscript()) {
                        sb.append("<").append("vertAlign").append(" ");
                        sb.append("val").append("=\"");
                        sb.append("superscript");
                        sb.append("\"/>");
                    }
                }

                sb.append("</").append("rPr").append(">");

                // Styled runs always get xml:space="preserve", unlike the plain-run branch, which
                // checks for leading or trailing blanks first.
                sb.append("<").append("t").append(" ");
                sb.append("xml:space").append("=\"preserve\">");
                String txt = run.getText();
                // Empty text is replaced with a space here too, matching the plain-run branch.
                if (txt.equals("")) {
                    txt = " ";
                }
                sb.append(android.support.v4.content.a.k(txt));
                sb.append("</").append("t").append(">");
                sb.append("</").append("r").append(">");
            }

            sb.append("</").append("text").append(">");
            sb.append("</").append("comment").append(">");
        }

        sb.append("</").append("commentList").append(">");

        sb.append("</").append("comments").append(">");

        // The whole string is encoded with getBytes() and written in one call; the stream is
        // neither flushed nor closed here.
        output.write(sb.toString().getBytes());
    }
}
