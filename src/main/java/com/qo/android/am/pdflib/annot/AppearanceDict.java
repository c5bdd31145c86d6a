/*
 * Collects helpers for building annotation appearance content and writing PDF values. An instance
 * wraps an appearance dictionary and keeps its normal, rollover and down entries. writeTo writes
 * them back in that fixed order. The static helpers format numbers and colour operators for
 * content streams, build PDF date strings, map form field values to exported option strings,
 * deflate stream data, decode and encode PDF text strings and escape name tokens. encodeString
 * relies on mapToGlyphs to turn characters above 0xFF into font codes through the font's ToUnicode
 * map, and then chooses literal or hex syntax.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.CMap;
import com.qo.android.am.pdflib.render.RenderKey;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.Deflater;

public class AppearanceDict {
    PDFDict dict;
    PdfObject normal;
    private PdfObject rollover;
    private PdfObject down;

    /**
     * Each of /N, /R and /D is read raw, without resolving references, and is wrapped only if
     * present. A missing entry stays null and writeTo later leaves it out. A null dictionary
     * yields an instance with all four fields null.
     */
    public AppearanceDict(PDFDict dict) {
        if (dict != null)
            this.dict = (PDFDict) dict;

        // fill the 3 possible appearance entries
        if (dict != null) {
            Object val1 = dict.getRaw("/N");
            if (val1 != null)
                normal = PdfObject.wrap(val1);
        }
        if (dict != null) {
            Object val2 = dict.getRaw("/R");
            if (val2 != null)
                rollover = PdfObject.wrap(val2);
        }
        if (dict != null) {
            Object val3 = dict.getRaw("/D");
            if (val3 != null)
                down = PdfObject.wrap(val3);
        }
    }

    /**
     * Formats w/n with up to the given decimals and drops a trailing ".0". For example, w=3 and
     * n=3 give "1.0" from ratioRaw and then "1", while w=1 and n=4 give "0.25".
     */
    static String ratioText(int w, int decimals, int n)
    {
        String text;
        text = ratioRaw(w, decimals, n);
        if (text.endsWith(".0"))
        {
            text = text.substring(0, text.indexOf('.'));
        }
        return text;
    }
    
    static String ratioRaw(int w2, int decimals, int n)
    {
        // Equal operands return an exact "1.0" with no float division, so w2=0 with n=0 also lands
        // here instead of dividing.
        if (w2 == n)
        {
            return "1.0";
        }
        else
        {
            return floatRaw((float)w2/(float)n, decimals);
        }        
    }
    
    static String floatText(float val, int decimals)
    {
        String text = floatRaw(val, decimals);
        if (text.endsWith(".0"))
            text = text.substring(0, text.indexOf('.'));
        return text;
    }
    
    /**
     * Trims Float.toString output after the dot to at most the given number of digits. It cuts
     * earlier when two zeros appear in a row and removes those zeros. Tracing text "1.2005" with 4
     * decimals: dotpos is 2, the digits 2, 0, 0 move z to 5 with cz reaching 2, so cut is 3 and
     * the result is "1.2".
     */
    static String floatRaw(float val, int decimals)
    {
        int z;
        
        String text = Float.toString(val);
        
        int cz = 0;
        int len = text.length();
        int dotpos = text.indexOf('.') + 1;
        z = dotpos;
        // Bounds the scan by the string end, so short outputs such as "0.5" with 3 decimals stop
        // at index 3.
        int nDecimals = Math.min(len, dotpos + decimals);
        // stop at the given number of decimals or at the second zero in a row
        for (int i = dotpos; i < nDecimals; i++)
        {
            z = i + 1;
            if (text.charAt(i) == '0')
            {
                cz++;
                if (cz == 2)
                {
                    break;
                }
            }
            else
            {
                cz = 0;
            }
        }
        // Subtracting cz drops the trailing zeros counted so far. For "1.0" this leaves cut equal
        // to dotpos, which the next line widens back to keep "1.0".
        int cut = z - cz;
        // keep at least one character after the dot
        text = text.substring(0, cut == dotpos ? cut + 1 : cut);
        return text;
    }

    /**
     * Emits a dictionary holding only the entries that exist, in /N, /R, /D order. Each value's
     * syntax is delegated to its PdfObject with the shared context. An instance with no entries
     * writes "<< >>".
     */
    final void writeTo(DataOutput out, PdfStringWriter context) throws IOException {
        out.writeBytes("<<");
        if (normal != null) {
            out.writeBytes("/N ");
            normal.writeTo(out, context);
        }
        if (rollover != null) {
            out.writeBytes(" /R ");
            rollover.writeTo(out, context);
        }
        if (down != null) {
            out.writeBytes(" /D ");
            down.writeTo(out, context);
        }
        out.writeBytes(" >>");
    }
    
    /**
     * Builds an integer rectangle around two corners given in either order, grows it by padding on
     * every side and counts both end pixels. With x1=10, x2=4 and padding 2, x becomes 2 and width
     * becomes (int)(6+1+0.5+4) = 11.
     */
    static XYRect toXYRect(float x1, float y1, float x2, float y2,
            float padding)
    {
        XYRect containerRect = new XYRect();

        if (x1 < x2)
        {
            containerRect.x = (int) (x1 - padding);
            // The +1 makes the span include both edges, and the +0.5 rounds the float width before
            // the int cast truncates it.
            containerRect.width = (int) (x2 - x1 + 1 + 0.5F + 2 * padding);
        }
        else
        {
            containerRect.x = (int) (x2 - padding);
            containerRect.width = (int) (x1 - x2 + 1 + 0.5F + 2 * padding);
        }
        if (y1 < y2)
        {
            containerRect.y = (int) (y1 - padding);
            containerRect.height = (int) (y2 - y1 + 1 + 0.5F + 2 * padding);
        }
        else
        {
            containerRect.y = (int) (y2 - padding);
            containerRect.height = (int) (y1 - y2 + 1 + 0.5F + 2 * padding);
        }
        
        return containerRect;
    }
    
    /**
     * Produces a non-stroking colour operator. Gray colours write their red component text
     * followed by g, and other colours write the colour's text form followed by rg.
     */
    static String fillColorOperator(PdfColor color, boolean preserveColor)
    {
        StringBuffer result = new StringBuffer();
        
        if (color.isGrayscale())
        {
            result.append(color.getRedText());
            result.append(" g");
        }
        else
        {
            result.append(color.toString());
            result.append(" rg");
        }
        return result.toString();
    }
    
    /**
     * preserveColor picks the stroking operators G and RG instead of the non-stroking g and rg.
     * The grayscale test decides whether one component or the colour's full text is written.
     */
    static String colorOperator(PdfColor color, boolean preserveColor)
    {
        StringBuffer result = new StringBuffer();
        
        if (color.isGrayscale())
        {
            result.append(color.getRedText());
            if (preserveColor)
            {
                result.append(" G");
            }
            else
            {
                result.append(" g");
            }
        }
        else
        {
            result.append(color.toString());
            if (preserveColor)
            {
                result.append(" RG");
            }
            else
            {
                result.append(" rg");
            }
        }
        return result.toString();
    }

    /**
     * Builds a PDF date string in the default time zone: D:yyyyMMddHHmmss, then Z, + or -, then
     * the zone offset in whole hours written as HH'00'. Any exception is swallowed and whatever
     * was appended so far is returned.
     */
    public static String formatPdfDate(long ms)
    {
        StringBuffer buf = new StringBuffer();
        try
        {
            Date date = new Date(ms);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            buf.append(new SimpleDateFormat("'D:'yyyyMMddHHmmss").format(date));
            TimeZone tz = TimeZone.getDefault();
            // Passing era 1 and the local calendar fields asks the zone for its offset at that
            // moment, so daylight saving time is included.
            int tzOffsetMs = tz.getOffset(1, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),
                    cal.get(Calendar.DAY_OF_WEEK),
                    cal.get(Calendar.HOUR_OF_DAY) * 3600000
                            + cal.get(Calendar.MINUTE) * 60000
                            + cal.get(Calendar.SECOND) * 1000
                            + cal.get(Calendar.MILLISECOND));
            // Integer division keeps whole hours only, so a +5:30 zone is written as +05'00'. An
            // offset of zero prints Z00'00'.
            int tzOffsetHr = tzOffsetMs / 3600000;
            if (tzOffsetHr == 0)
                buf.append('Z');
            else if (tzOffsetHr > 0)
                buf.append('+');
            else
                buf.append('-');
            tzOffsetHr = Math.abs(tzOffsetHr);
            // add tz offset hours
            if (tzOffsetHr < 10)
                buf.append('0');
            buf.append(tzOffsetHr);
            buf.append('\'');
            buf.append('0'); // add tz offset minutes
            buf.append('0');
            buf.append('\'');
        }
        catch (Exception x)
        {
        }
        return buf.toString();
    }
    
    /**
     * Returns the data for the given form field. Since the format of the data can differ from
     * what is displayed, it uses export values itself
     * 
     * @return if there is not value for this field it returns null
     * @param s the form field
     */
    public static String[] getFieldValues(FormField s)
    {
        String[] values = null;
        FieldValue st = s.getValue();
        if (st != null)
        {
            String[] v;
            // Choice fields give their selected list. Otherwise a widget value's name, or else the
            // text, becomes a one-element array, and a value with neither ends as null.
            if (st.hasChoices())
            {
                v = st.getChoices();
            }
            else
            {
                String val;
                if (st.hasWidgetValue())
                {
                    val = st.getWidgetValue().getName();
                }
                else if (st.hasText())
                {
                    val = st.getText();
                }
                else
                {
                    val = null;
                }
                if (val != null)
                {
                    v = new String[] { val };
                }
                else
                {
                    v = null;
                }
            }
            if (v != null)
            {
                Object[] options = s.getOptions();
                String[] exportValues = s.getExportValues();
                // Without options or export values, the raw values are returned unchanged. A null
                // first export value is also treated as having no export mapping.
                if (options == null || exportValues == null
                        || exportValues[0] == null)
                {
                    values = v;
                }
                else
                {
                    // map to export names
                    Vector exportable = new Vector();
                    // Each value is matched against exportValues and replaced by the option at the
                    // same index. Values with no match are dropped, so the result can be shorter
                    // than v. For exportValues {"Yes","No"} and options {"1","0"}, the value "No"
                    // becomes {"0"}.
                    for (int i = 0, vl = v.length; i < vl; i++)
                    {
                        String vx = v[i];
                        int j = 0;
                        for (int evl = exportValues.length; j < evl; j++)
                        {
                            String ev = exportValues[j];
                            if (ev.equals(vx))
                                break;
                        }
                        if (j < exportValues.length)
                        {
                            exportable.addElement((String) options[j]);
                        }
                    }
                    values = new String[exportable.size()];
                    exportable.copyInto(values);
                }
            }
        }
        return values;
    }
    
    /**
     * Compresses the whole input in one pass with default zlib settings, draining the deflater in
     * 1024-byte chunks until it reports finished. The finally block releases the deflater's native
     * memory even if writing fails.
     */
    public static byte[] deflate(byte[] data) throws IOException
    {
        Deflater deflater = new Deflater();
        try
        {
            deflater.setInput(data);
            deflater.finish();
            // The input length is only an initial capacity, and the stream grows as needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
            byte[] buffer = new byte[1024];
            while (!deflater.finished())
            {
                int cnt = deflater.deflate(buffer);
                baos.write(buffer, 0, cnt);
            }
            baos.close();
            return baos.toByteArray();
        }
        finally
        {
            deflater.end();
        }
    }
    
    /**
     * Text strings here hold one byte per char. A leading FE FF pair marks UTF-16BE, and each
     * following pair is combined high byte first into one char, so bytes 00 41 give 'A'.
     */
    public static String decodeTextString(String text)
    {
        if (text != null)
        {
            if (text.startsWith("\u00fe\u00ff"))
            {
                StringBuffer usx = new StringBuffer();
                for (int i = 2; i < text.length(); i+=2)
                {
                    char ch = (char)(((text.charAt(i) & 0xff) << 8) | (text.charAt(i+1) & 0xff));
                    usx.append(ch);
                }
                text = usx.toString();
            }
            // CRLF is replaced before lone CR, so a Windows line break becomes one newline rather
            // than two. Null input is returned as null.
            text = Utils.replaceAll(Utils.replaceAll(text, "\r\n", "\n"), "\r", "\n");
        }
        return text;
    }
    
    /**
     * Encodes text as a PDF string operand for the font in rk. It writes a hex string <...> when
     * the font is composite or any char after glyph mapping is above 0xFF, and a literal (...)
     * string otherwise. unicodeEncode prefixes the hex form with FEFF. If anything throws, the
     * input is returned with only parentheses escaped as octal and newlines as \r, without
     * surrounding delimiters.
     */
    public static String encodeString(String usX, RenderKey rk, boolean unicodeEncode)
    {
        String sb;
        try
        {
            StringBuffer sbBuf = new StringBuffer();
            char[] bx;
            if (rk == null || rk.settings == null || rk.settings.getToUnicode() == null)
            {
                bx = usX.toCharArray();
            }
            else
            {
                bx = mapToGlyphs(usX, rk, false);
            }
            boolean usLatinOnly;
            if (rk != null && rk.settings != null && rk.settings.isComposite())
            {
                usLatinOnly = false;
            }
            else
            {
                usLatinOnly = true;
                for (int i = 0, len = bx.length; i < len; i++)
                {
                    if ((bx[i] & 0xff00) != 0)
                    {
                        usLatinOnly = false;
                        break;
                    }
                }
            }
            if (!usLatinOnly)
            {
                // The hex form re-reads the original characters, so it writes the Unicode values
                // rather than the glyph-mapped ones.
                bx = usX.toCharArray();
                sbBuf.append('<');
                if (unicodeEncode)
                {
                    sbBuf.append("FEFF");
                }
                for (int i = 0; i < bx.length; i++)
                {
                    char ch = bx[i];
                    if (ch != '\n')
                    {
                        // Each char becomes four uppercase hex digits, high nibble first. Adding
                        // 0x30 maps 0-9 to '0'-'9' and 0x37 maps 10-15 to 'A'-'F', so U+00E9 is
                        // written as 00E9. Newlines are skipped entirely in this form.
                        int byte0 = (ch >> 12) & 0xf;  // ms 
                        byte0 += byte0 <= 9 ? 0x30 : 0x37;
                        int byte1 = (ch >> 8) & 0xf;
                        byte1 += byte1 <= 9 ? 0x30 : 0x37;
                        int byte2 = (ch >> 4) & 0xf;
                        byte2 += byte2 <= 9 ? 0x30 : 0x37;
                        int byte3 = ch & 0xf;         // ls
                        byte3 += byte3 <= 9 ? 0x30 : 0x37;
                        sbBuf.append((char)byte0);
                        sbBuf.append((char)byte1);
                        sbBuf.append((char)byte2);
                        sbBuf.append((char)byte3);
                    }
                }
                sbBuf.append('>');
            }
            else
            {
                sbBuf.append('(');
                for (int i = 0, n = bx.length; i < n; i++)
                {
                    // Only the low byte is written. Bytes above 127 and the delimiters (, ) and \
                    // become three-digit octal escapes, so '(' (0x28) becomes \050.
                    int c = bx[i] & 0xff;
                    if ((c > 127) || (c == '(' || c == ')' || c == '\\'))
                    {
                        sbBuf.append('\\');
                        sbBuf.append((char)('0' + ((c >> 6) & 7)));
                        sbBuf.append((char)('0' + ((c >> 3) & 7)));
                        sbBuf.append((char)('0' + (c & 7)));
                    }
                    else if (c == '\n')  // for multilines use CR (0x0d)
                    {
                        if (rk == null)  // real PDF
                        {
                            sbBuf.append('\\');
                            sbBuf.append('r');
                        }
                        else  // compact for internal display
                        {
                            sbBuf.append(' ');
                        }
                    }
                    else
                    {
                        sbBuf.append((char)c);
                    }
                }
                sbBuf.append(')');
            }
            sb = sbBuf.toString();
        }
        catch (Exception x)
        {
            usX = Utils.replaceAll(usX, "(", "\\050");
            usX = Utils.replaceAll(usX, ")", "\\051");
            usX = Utils.replaceAll(usX, "\n", "\\r");
            return usX;
        }
        return sb;
    }

    /**
     * Escapes a string for use in a PDF name token by writing '#' and the lowercase hex code for
     * '#', '/', whitespace and any char outside 0x21 to 0x7E. For example, a space becomes #20 and
     * a tab #09, and other chars pass through. If anything throws, the unescaped input is
     * returned.
     */
    public static String escapeName(String usx)
    {
        StringBuffer usName = new StringBuffer();
        try
        {
            char nx[] = usx.toCharArray();
            for (int i = 0; i < nx.length; i++)
            {
                char c = nx[i];
                if (c == '#' || c == '/' || c == '\t' || c == ' ' || c == '\r'
                        || c == '\n' || c < 0x21 || c > 0x7e)
                {
                    usName.append('#');
                    // two hex digits per escaped character
                    if (c < 0x10)
                        usName.append('0');
                    usName.append(Integer.toHexString(c));
                }
                else
                {
                    usName.append((char)c);
                }
            }
            usx = usName.toString();
        }
        catch (Exception eatme)
        {
        }
        return usx;
    }
    
    /**
     * Returns a new char array where each char above 255 is replaced by the code that the font's
     * ToUnicode CMap maps back to it. When the reverse lookup gives 0, the currency sign U+00A4 is
     * used instead. rk must carry settings with a non-null ToUnicode map, which encodeString
     * checks before calling.
     */
    public static char[] mapToGlyphs(String value, RenderKey rk, boolean gui)
    {
        char[] bv = value.toCharArray(); // NOTE: can be a problem with unicode code pages > 0xffff
        int len = value.length();
        CMap tu = rk.settings.getToUnicode();
        for (int i = 0; i < len; i++)
        {
            if (bv[i] > 255)
            {
                int mapped = tu.reverseMap(bv[i]);
                if (mapped != 0)
                {
                    bv[i] = (char)mapped;
                }
                else
                {
                    bv[i] = '\u00a4';
                }
            }
        }
        return bv;
    }
}
