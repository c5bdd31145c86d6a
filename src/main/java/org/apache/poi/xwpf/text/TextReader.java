package org.apache.poi.xwpf.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.poi.commonxml.action.Action;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Read plain text presented as InputStreamReader
 *
 */
public final class TextReader extends Action<org.apache.poi.xwpf.interfaces.a> {

    private XParagraph currentParagraph;

    private final InputStreamReader input;
    private final XCharacterProperties charProps;
    
    /**
     * TextReader Constructor
     * @param input InputStream
     * @param charProps CharacterProperties
     * @param fileLength the length of the file
     */
    public TextReader(InputStreamReader input, XCharacterProperties charProps, long fileLength) {
        this.input = input;
        this.charProps = charProps;
        // the encoding check result is not used, reading is always single byte
        input.getEncoding().contains("16");
    }
    
    /** {@inheritDoc} */
    @Override
    public final void run(org.apache.poi.xwpf.interfaces.a xwpfSource) throws IOException {

        // An empty paragraph must exist before the first character, because flushBuffer adds its
        // run to currentParagraph.
        currentParagraph = XParagraph.createEmpty(xwpfSource);

        StringBuffer b = new StringBuffer();
        BufferedReader br = new BufferedReader(input);
        // lastCR and lastLF hold a pending break, so a CR LF or LF CR pair ends one paragraph,
        // while CR CR ends two and leaves an empty one.
        boolean lastCR = false;
        boolean lastLF = false;
        int chi;
        char ch;
        while ((chi = br.read()) >= 0) { // loop until end of stream
            ch = (char)chi; // cast int to char
            if (ch == '\r' && lastLF) { // LF CR
                flushBuffer(b, xwpfSource); lastLF = false; continue;
            } else if (ch == '\n' && lastCR) { // CR LF
                flushBuffer(b, xwpfSource); lastCR = false; continue;
            } else if (lastCR) { // LF or CR only
                flushBuffer(b, xwpfSource); lastCR = false;
            }

            if (lastLF) { // CR or LF only
                flushBuffer(b, xwpfSource); lastLF = false;
            }
            
            if (ch == '\r') {
                lastCR = true; continue;
            } else if (ch == '\n') {
                lastLF = true; continue;
            }

            else if (ch == 0xb  // vertical tab
                    || ch == 0xc  // form feed
                    || ch == 0x85 // next line
                    || ch == 0x2028 // line separator
                    || ch == 0x2029) { // paragraph separator
                // These separators end the paragraph at once with no pairing, so a form feed right
                // after a CR gives an empty paragraph.
                flushBuffer(b, xwpfSource); continue;
            }
            if (ch == '\t') {
                // A tab becomes eight spaces, so tab stops are not kept.
                b.append("        ");
            } else {
                b.append(ch);
            }
        }
        // Closing the BufferedReader also closes the wrapped input.
        br.close();
        
        // A break still pending at end of stream is dropped, so "a\n" gives one paragraph. Empty
        // input still gives one paragraph with an empty run.
        flushBuffer(b, xwpfSource);
    }


    private final void flushBuffer(StringBuffer buffer, org.apache.poi.xwpf.interfaces.a xwpfSource) throws IOException {
        // Each paragraph gets exactly one run with the shared charProps, even when the text is
        // empty.
        currentParagraph.addRun(XCharacterRun.createRun(buffer.toString(), charProps));

        // finish current paragraph
        currentParagraph.setLinkObjects(ParagraphFinisher.getInstance());

        // and create next
        currentParagraph = XParagraph.createEmpty(xwpfSource);
        // Clearing the length keeps the buffer's capacity for the next line.
        buffer.setLength(0);
    }
}
