/*
 * Maps character codes to one or more output values, built from a line-based hex text file, from a
 * ready int table, or from a PDF CMap stream with bfchar and bfrange blocks. Single-value mappings
 * sit in the charMap array indexed by code, where zero means no single value. Multi-value mappings
 * are CMapEntry objects in ranges, and their charMap slot stays zero. getMapping reads the array
 * first and then searches ranges linearly. Stream parsing keeps its scan state in the data, pos
 * and end fields, which parseCMap and readToken share.
 */
package com.qo.android.pdflib.pdf;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public final class CMap {
    /**
     * Compared by matches against a requested file name; null for maps built from a stream or a
     * table.
     */
    private String name;
    private PDFRef ref;
    /**
     * Indexed by code. A nonzero slot is the single mapped value; zero sends getMapping on to
     * ranges. During stream parsing it grows through ensureCapacity.
     */
    private int[] charMap;
    /**
     * Multi-value mappings, searched linearly by code; null for table-built maps, so readers check
     * before use.
     */
    private Vector<CMapEntry> ranges;

    /**
     * Reads one mapping per line: a hex code, then one to eight hex values separated by spaces or
     * tabs. A missing file or an I/O error returns null, while malformed lines are logged and
     * skipped. Example: '0041 0061' sets charMap[0x41] to 0x61, and '00C6 0041 0045' stores a
     * two-value entry.
     */
    static CMap fromFile(String fileName) {
        RandomAccessFile file;
        try {
            file = new RandomAccessFile(fileName, "r");
        } catch (FileNotFoundException e) {
            PdfLog.error(-1, "Couldn't open unicodeToUnicode file '" + fileName + "'");
            return null;
        }
        int[] charMap = new int[4096];
        Arrays.fill(charMap, 0);
        Vector<CMapEntry> ranges = new Vector<>();
        try {
            String line;
            int lineNo = 0;
            // Reused across lines; only the first n slots written for the current line are read
            // afterwards.
            int[] val = new int[8];
            while ((line = file.readLine()) != null) {
                lineNo++;
                StringTokenizer tok = new StringTokenizer(line, " \t\r\n");
                if (!tok.hasMoreTokens()) {
                    PdfLog.error(-1, "Bad line (" + lineNo + ") in unicodeToUnicode file '" + fileName + "'");
                    continue;
                }
                try {
                    String cmd = tok.nextToken();
                    // parseHex takes an end index, so passing the token length parses the whole
                    // token.
                    int code = parseHex(cmd.toCharArray(), 0, cmd.length());
                    int n = 0;
                    while (n < 8 && tok.hasMoreTokens()) {
                        cmd = tok.nextToken();
                        val[n] = parseHex(cmd.toCharArray(), 0, cmd.length());
                        ++n;
                    }
                    // A code with no values cannot map anything.
                    if (n <= 0) {
                        PdfLog.error(-1, "Bad line (" + lineNo + ") in unicodeToUnicode file '" + fileName + "'");
                        continue;
                    }
                    // Doubles until the code fits, with no upper cap on this path: code 5000
                    // against 4096 slots gives 8192.
                    if (code >= charMap.length) {
                        int newSize;
                        for (newSize = charMap.length; code >= newSize; newSize <<= 1) {
                        }
                        int[] newMap = new int[newSize];
                        System.arraycopy(charMap, 0, newMap, 0, charMap.length);
                        Arrays.fill(newMap, charMap.length, newMap.length, 0);
                        charMap = newMap;
                    }
                    if (n == 1) {
                        charMap[code] = val[0];
                        continue;
                    }
                    // Zero in the array tells getMapping to look in ranges for this code.
                    charMap[code] = 0;
                    CMapEntry entry = new CMapEntry();
                    entry.code = code;
                    for (int i = 0; i < n; i++) {
                        entry.values[i] = val[i];
                    }
                    entry.count = n;
                    ranges.add(entry);
                } catch (NumberFormatException nfex) {
                    PdfLog.error(-1, "Bad line (" + lineNo + ") in unicodeToUnicode file '" + fileName + "'");
                }
            }
            file.close();
        } catch (IOException e) {
            PdfLog.error(-1, e.getMessage());
            try {
                file.close();
            } catch (IOException ignore) {
            }
            return null;
        }
        return new CMap(fileName, charMap, ranges);
    }

    /**
     * Wraps the given array as charMap directly, with no ranges, no name and no ref, so matches
     * never succeeds for it.
     */
    static CMap fromTable(int[] table) {
        return new CMap(null, table, null);
    }

    /**
     * Starts from the empty 256-slot map of the private constructor, then fills it from the stream
     * bytes; the ref lets matches find this map again.
     */
    static CMap fromRef(PDFRef ref, byte[] data, int length) {
        CMap cmap = new CMap(null, ref);
        cmap.parse(data, length);
        return cmap;
    }

    final void parse(byte[] data, int length) {
        parseCMap(data, length);
    }

    /**
     * Walks the stream token by token and keeps the previous token in lastTok, because usecmap
     * names its base map before the keyword. Only usecmap, beginbfchar and beginbfrange are acted
     * on. The length argument only sets c2End, the expected width of source codes: a length of 16
     * gives 4 hex digits.
     */
    private void parseCMap(byte[] data, int length) {
        char[] lastTok = new char[1024];
        char[] tok = new char[1024];
        char[] tok2 = new char[1024];
        int lastTokLen = 0;
        int tokLen = 0;
        // number of hex digits in a source code
        int c2End = length / 4;
        // end is the full array length; length only sets the code width.
        this.data = data;
        pos = 0;
        end = this.data.length;
        // The first token only serves as the previous token; keyword checks begin with the second.
        lastTokLen = readToken(lastTok);
        while (true) {
            if ((tokLen = readToken(tok)) == 0) {
                break;
            }
            if (matchesKeyword(tok, tokLen, "usecmap")) {
                CMap useCMap = null;
                // A prefix test: only the first 10 characters must match, so '/Adobe-GB1-UCS2'
                // also selects Adobe-GB1.
                if (lastTokLen >= 10 && matchesKeyword(lastTok, 10, "/Adobe-GB1")) {
                    useCMap = CMapRegistry.getCMap("Adobe-GB1");
                } else if (lastTokLen >= 11 && matchesKeyword(lastTok, 11, "/Adobe-CNS1")) {
                    useCMap = CMapRegistry.getCMap("Adobe-CNS1");
                } else if (lastTokLen >= 13 && matchesKeyword(lastTok, 13, "/Adobe-Japan1")) {
                    useCMap = CMapRegistry.getCMap("Adobe-Japan1");
                } else if (lastTokLen >= 13 && matchesKeyword(lastTok, 13, "/Adobe-Korea1")) {
                    useCMap = CMapRegistry.getCMap("Adobe-Korea1");
                }
                if (useCMap != null) {
                    // Adopts the base map's array itself rather than a copy; its ranges are not
                    // taken over.
                    charMap = useCMap.charMap;
                }
                continue;
            } else if (matchesKeyword(tok, tokLen, "beginbfchar")) {
                while (true) {
                    int c1 = -1;
                    // Raw byte peeks run only while at least nine bytes remain, which keeps the
                    // fixed offsets below inside the array.
                    if (pos < end - 8) {
                        boolean comment = false;
                        while (true) {
                            int c;
                            if (pos >= end) {
                                c = ' ';
                            } else {
                                c = this.data[pos] & 0xff;
                                if (comment) {
                                    ++pos;
                                    if (c == 13 || c == 10) {
                                        comment = false;
                                    }
                                    continue;
                                }
                                // Byte 37 ('%') starts a comment that runs to the next CR or LF.
                                if (c == 37) {
                                    ++pos;
                                    comment = true;
                                    continue;
                                }
                                if (delimiterTable[c] == 1) {
                                    ++pos;
                                    continue;
                                }
                            }
                            // fast path: source code written as <hex> of the expected width
                            if (c == 60 && pos + c2End + 1 < end && this.data[pos + c2End + 1] == 62) {
                                // With c2End of 4, '<0041>' has its '>' at pos + 5 and yields c1 =
                                // 0x41. Any non-hex digit resets c1 to -1 and leaves pos
                                // unchanged, so readToken rereads the token.
                                c1 = 0;
                                for (int j2 = 1; j2 < c2End + 1; ++j2) {
                                    int n2 = this.data[pos + j2];
                                    int c2 = c1 << 4;
                                    if (n2 >= 48 && n2 <= 57) {
                                        c1 = c2 + n2 - 48;
                                    } else if (n2 >= 65 && n2 <= 70) {
                                        c1 = c2 + 10 + n2 - 65;
                                    } else if (n2 >= 97 && n2 <= 102) {
                                        c1 = c2 + 10 + n2 - 97;
                                    } else {
                                        c1 = -1;
                                        break;
                                    }
                                }
                                if (c1 != -1) {
                                    pos += c2End + 2;
                                }
                            }
                            break;
                        }
                    }
                    // The fast path failed or too few bytes remain, so the source is read as a
                    // token instead.
                    if (c1 == -1) {
                        int len = readToken(lastTok);
                        if (len == 0 || matchesKeyword(lastTok, len, "endbfchar")) break;
                        // The token must be exactly c2End hex digits between angle brackets.
                        if (len != c2End + 2 || lastTok[0] != '<' || lastTok[len - 1] != '>') {
                            PdfLog.error(-1, "Illegal entry in bfchar block in ToUnicode CMap");
                            continue;
                        }
                        // Turns len into the end index just before '>' for parseHex.
                        --len;
                        try {
                            c1 = parseHex(lastTok, 1, len);
                        } catch (NumberFormatException nex) {
                            PdfLog.error(-1, "Illegal entry in bfchar block in ToUnicode CMap");
                            continue;
                        }
                    }
                    int c = -1;
                    // Up to two whitespace bytes between source and destination are skipped before
                    // the fixed-width check.
                    if (pos < end - 8) {
                        int next = this.data[pos] & 0xff;
                        if (delimiterTable[next] == 1) {
                            ++pos;
                            next = this.data[pos] & 0xff;
                            if (delimiterTable[next] == 1) {
                                ++pos;
                                next = this.data[pos] & 0xff;
                            }
                        }
                        // fast path: destination written as four hex digits
                        if (next == 60 && this.data[pos + 5] == 62) {
                            // '<0061>' yields c = 0x61 and moves pos past all six bytes. A longer
                            // destination such as '<00660069>' fails the '>' test and goes through
                            // readToken and addMapping.
                            c = 0;
                            int j = 1;
                            while (j < 5) {
                                int n = this.data[pos + j];
                                int b = c << 4;
                                if (n >= 48 && n <= 57) {
                                    c = b + n - 48;
                                } else if (n >= 65 && n <= 70) {
                                    c = b + 10 + n - 65;
                                } else if (n >= 97 && n <= 102) {
                                    c = b + 10 + n - 97;
                                } else {
                                    c = -1;
                                }
                                if (c == -1) break;
                                ++j;
                            }
                            if (c != -1) {
                                // Negative codes and codes of 65536 or more are logged instead of
                                // stored.
                                if (ensureCapacity(c1)) {
                                    charMap[c1] = c;
                                } else {
                                    PdfLog.error(-1, "Illegal entry in bfchar block in ToUnicode CMap");
                                }
                                pos += 6;
                            }
                        }
                    }
                    // The fast path already stored the destination, so go on to the next pair.
                    if (c != -1) continue;
                    // Running out of tokens, or reaching endbfchar right after a source, leaves
                    // that pair without a destination.
                    if ((tokLen = readToken(tok)) == 0 || matchesKeyword(tok, tokLen, "endbfchar")) {
                        PdfLog.error(-1, "Illegal entry in bfchar block in ToUnicode CMap");
                        break;
                    }
                    if (tok[0] == '<' && tok[tokLen - 1] == '>') {
                        // tokLen - 1 is the index of '>', which addMapping uses as its end index.
                        addMapping(c1, tok, 1, tokLen - 1, 0);
                        continue;
                    }
                    PdfLog.error(-1, "Illegal entry in bfchar block in ToUnicode CMap");
                }
                // Takes the token after the block as the new previous token.
                lastTokLen = readToken(lastTok);
                continue;
            }
            // Each bfrange entry is three tokens: the low code, the high code, then either one hex
            // destination or a bracketed list.
            if (matchesKeyword(tok, tokLen, "beginbfrange")) {
                while (true) {
                    int c1;
                    int c2;
                    lastTokLen = readToken(lastTok);
                    if (lastTokLen == 0 || matchesKeyword(lastTok, lastTokLen, "endbfrange")) break;
                    tokLen = readToken(tok);
                    if (tokLen == 0 || matchesKeyword(tok, tokLen, "endbfrange")) {
                        PdfLog.error(-1, "Illegal entry in bfrange block in ToUnicode CMap");
                        break;
                    }
                    int tokLen2 = readToken(tok2);
                    if (tokLen2 == 0 || matchesKeyword(tok2, tokLen2, "endbfrange")) {
                        PdfLog.error(-1, "Illegal entry in bfrange block in ToUnicode CMap");
                        break;
                    }
                    // Both bounds must have the expected source width.
                    if (!(lastTokLen == c2End + 2 && lastTok[0] == '<' && lastTok[lastTokLen - 1] == '>'
                            && tokLen == c2End + 2 && tok[0] == '<' && tok[tokLen - 1] == '>')) {
                        PdfLog.error(-1, "Illegal entry in bfrange block in ToUnicode CMap");
                        continue;
                    }
                    try {
                        c1 = parseHex(lastTok, 1, lastTokLen - 1);
                        c2 = parseHex(tok, 1, tokLen - 1);
                    } catch (NumberFormatException nex) {
                        PdfLog.error(-1, "Illegal entry in bfrange block in ToUnicode CMap");
                        continue;
                    }
                    // A list gives one destination per code: '<0010> <0012> [<0041> <0042>
                    // <0043>]' maps 0x10, 0x11 and 0x12 in order. Reading stops at ']', at the end
                    // of data, or once the high code is passed.
                    if (tokLen2 == 1 && tok2[0] == '[') {
                        int i14 = 0;
                        while ((tokLen2 = readToken(lastTok)) != 0 && c1 + i14 <= c2 && (tokLen2 != 1 || lastTok[0] != ']')) {
                            if (lastTok[0] == '<' && lastTok[tokLen2 - 1] == '>') {
                                addMapping(c1 + i14, lastTok, 1, tokLen2 - 1, 0);
                            } else {
                                PdfLog.error(-1, "Illegal entry in bfrange block in ToUnicode CMap");
                            }
                            ++i14;
                        }
                        continue;
                    }
                    if (tok2[0] == '<' && tok2[tokLen2 - 1] == '>') {
                        // Growing to c2 covers the whole range, since the fill visits only c1
                        // through c2.
                        if (c1 < 0 || !ensureCapacity(c2)) {
                            PdfLog.error(-1, "Illegal entry in bfrange block in ToUnicode CMap");
                            continue;
                        }
                        // Four or fewer hex digits form one value that rises with the code:
                        // '<0020> <0022> <0041>' maps 0x20, 0x21 and 0x22 to 0x41, 0x42 and 0x43.
                        if (tokLen2 - 2 <= 4) {
                            int val = 0;
                            try {
                                val = parseHex(tok2, 1, tokLen2 - 1);
                            } catch (NumberFormatException ignore) {
                                PdfLog.error(-1, "Illegal entry in ToUnicode CMap");
                            }
                            int i13 = 0;
                            int j = c1;
                            while (j <= c2) {
                                charMap[j] = val + i13;
                                ++j;
                                ++i13;
                            }
                        } else {
                            // Longer destinations become multi-value entries, and i10 is added to
                            // the last value: '<0041> <0042> <00660069>' gives 0x66,0x69 and then
                            // 0x66,0x6A.
                            int i10 = 0;
                            int j = c1;
                            while (j <= c2) {
                                addMapping(j, tok2, 1, tokLen2 - 1, i10);
                                ++j;
                                ++i10;
                            }
                        }
                    } else {
                        PdfLog.error(-1, "Illegal entry in bfrange block in ToUnicode CMap");
                    }
                }
                lastTokLen = readToken(lastTok);
                continue;
            }
            // Any other token becomes the previous token for a later usecmap.
            System.arraycopy(tok, 0, lastTok, 0, tokLen);
            lastTokLen = tokLen;
        }
    }

    /**
     * Upper bound on charMap growth in stream parsing; codes at or above it are rejected.
     */
    private static final int maxCharMapSize = 65536;

    /**
     * Returns true when code can index charMap, growing the array if needed. Growth starts at
     * twice the current size, at least 256, and doubles until the code fits, capped at
     * maxCharMapSize. Example: code 700 with 256 slots gives 512, then 1024. Old contents are
     * copied and new slots start at zero.
     */
    private boolean ensureCapacity(int code) {
        if (code >= 0 && code < charMap.length) {
            return true;
        }
        if (code < 0 || code >= maxCharMapSize) {
            return false;
        }
        int newSize;
        for (newSize = Math.max(charMap.length << 1, 256); newSize <= code; newSize <<= 1) {
        }
        newSize = Math.min(newSize, maxCharMapSize);
        int[] newMap = new int[newSize];
        System.arraycopy(charMap, 0, newMap, 0, charMap.length);
        charMap = newMap;
        return true;
    }

    /**
     * Parses the hex digits from index 1 up to end index length. Four or fewer digits go straight
     * into charMap, plus value. Longer strings are cut into groups of four digits, at most eight
     * groups, and stored as a CMapEntry; value, the bfrange offset, is added to the last group
     * only.
     */
    private void addMapping(int code, char[] map, int offset, int length, int value) {
        if (!ensureCapacity(code)) {
            PdfLog.error(-1, "Illegal entry in ToUnicode CMap");
            return;
        }
        if (length - 1 <= 4) {
            try {
                charMap[code] = parseHex(map, 1, length) + value;
            } catch (NumberFormatException nfex) {
                PdfLog.error(-1, "Illegal entry in ToUnicode CMap");
            }
        } else {
            charMap[code] = 0;
            CMapEntry entry = new CMapEntry();
            entry.code = code;
            // '<00660069>' gives length 9, so (9 - 1) / 4 = 2 values: 0x66 and 0x69.
            entry.count = Math.min((length - 1) / 4, 8);
            for (int i = 0; i < entry.count && i < 8; i++) {
                try {
                    entry.values[i] = parseHex(map, (i << 2) + 1, (i << 2) + 1 + 4);
                } catch (NumberFormatException nex) {
                    PdfLog.error(-1, "Illegal entry in ToUnicode CMap");
                }
            }
            entry.values[entry.count - 1] = entry.values[entry.count - 1] + value;
            // Table-built maps have ranges null, so the list is created on first use.
            if (ranges == null)
                ranges = new Vector<>();
            ranges.add(entry);
        }
    }

    /**
     * Starts with 256 zeroed slots and an empty ranges list. name stays null, so matches can
     * succeed only through ref.
     */
    private CMap(String fileName, PDFRef ref) {
        name = null;
        this.ref = ref;
        charMap = new int[256];
        ranges = new Vector<>();
    }

    /**
     * Keeps the given array and vector themselves; ranges may be null.
     */
    CMap(String fileName, int[] charMap, Vector<CMapEntry> ranges) {
        this.name = fileName;
        this.charMap = charMap;
        this.ranges = ranges;
    }

    /**
     * True when both file names are non-null and equal, or when both refs are non-null and sameAs
     * agrees. A map with neither a name nor a ref never matches.
     */
    final boolean matches(String fileName, PDFRef ref) {
        return ((fileName != null ? 1 : 0) & (name != null ? 1 : 0)) != 0 && this.name.equals(fileName)
                || (this.ref != null) && (ref != null) && this.ref.sameAs(ref);
    }

    /**
     * A single value is written straight to charMap with no growth, so code must already be below
     * size(). Several values zero that slot, then overwrite the existing ranges entry for the code
     * or append a new one; only the first eight values are copied.
     */
    final void setMapping(int code, int[] cid, int len) {
        int i;
        if (len == 1) {
            charMap[code] = cid[0];
        } else {
            charMap[code] = 0;
            if (ranges != null)
                for (i = 0; i < ranges.size(); ++i) {
                    CMapEntry entry = ranges.elementAt(i);
                    if (entry.code == code) {
                        entry.count = len;
                        for (int j = 0; j < len && j < 8; j++) {
                            entry.values[j] = cid[j];
                        }
                        return;
                    }
                }
            CMapEntry entry = new CMapEntry();
            entry.code = code;
            entry.count = len;
            for (i = 0; i < len && i < 8; i++) {
                entry.values[i] = cid[i];
            }
            if (ranges == null) {
                ranges = new Vector<>();
            }
            ranges.add(entry);
        }
    }

    /**
     * Fills map and returns how many values it wrote, or 0 when the code is past the array or
     * unmapped. A nonzero charMap slot wins. Otherwise the first ranges entry with that code is
     * copied, cut to map.length.
     */
    final int getMapping(int c, int[] map) {
        if (c >= charMap.length)
            return 0;
        if (charMap[c] != 0) {
            map[0] = charMap[c];
            return 1;
        }
        if (ranges == null)
            return 0;
        for (int i = 0; i < ranges.size(); ++i) {
            CMapEntry entry = ranges.elementAt(i);
            if (entry.code == c) {
                int j;
                for (j = 0; j < entry.count && j < map.length; ++j) {
                    map[j] = entry.values[j];
                }
                return j;
            }
        }
        return 0;
    }

    /**
     * Number of charMap slots, which bounds the codes that setMapping can write with one value.
     */
    final int size() {
        return charMap.length;
    }

    /**
     * len is an end index, not a count: for the chars of '<0041>', parseHex(chars, 1, 5) reads
     * '0041' and returns 65. Any non-hex character throws NumberFormatException, and an empty
     * range gives 0. Digits beyond eight shift the earlier ones out of the int.
     */
    private static int parseHex(char[] name, int loc, int len) {
        int x = 0;
        for (int i = loc; i < len; i++) {
            char c = name[i];
            int c1 = x << 4;
            if (c >= '0' && c <= '9') {
                x = c1 + c - '0';
            } else if (c >= 'A' && c <= 'F') {
                x = c1 + 10 + c - 'A';
            } else if (c >= 'a' && c <= 'f') {
                x = c1 + 10 + c - 'a';
            } else {
                throw new NumberFormatException("Invalid hex character: " + c);
            }
        }
        return x;
    }

    /**
     * Exact, case-sensitive comparison; callers pass a shorter opLen to test a prefix.
     */
    private static boolean matchesKeyword(char[] op, int opLen, String key) {
        if (key.length() == opLen) {
            for (int i = 0; i < opLen; i++) {
                if (key.charAt(i) != op[i])
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The stream and read position shared by parseCMap and readToken; end is the scan limit.
     */
    private byte[] data;
    private int pos;
    private int end;

    /**
     * Byte classes: 1 marks PDF whitespace, 2 marks PDF delimiters and 0 marks regular characters.
     * readToken skips class 1 and ends names and keywords at either nonzero class.
     */
    private static final int[] delimiterTable;

    static {
        delimiterTable = new int[256];
        delimiterTable[0x00] = 1;
        delimiterTable[0x09] = 1;
        delimiterTable[0x0a] = 1;
        delimiterTable[0x0c] = 1;
        delimiterTable[0x0d] = 1;
        delimiterTable[0x20] = 1;
        delimiterTable[0x25] = 2;
        delimiterTable[0x28] = 2;
        delimiterTable[0x29] = 2;
        delimiterTable[0x2f] = 2;
        delimiterTable[0x3c] = 2;
        delimiterTable[0x3e] = 2;
        delimiterTable[0x5b] = 2;
        delimiterTable[0x5d] = 2;
        delimiterTable[0x7b] = 2;
        delimiterTable[0x7d] = 2;
    }

    /**
     * Matches the 1024-char buffers parseCMap passes in. Characters past it are consumed but not
     * stored.
     */
    private static final int tokenMax = 1024;

    /**
     * Skips whitespace and % comments, then reads one token and returns its length, or 0 at the
     * end of data. '(' reads through the closing ')', and '<' reads through '>' with whitespace
     * dropped. '[' and ']' stand alone, and anything else runs until the next whitespace or
     * delimiter byte.
     */
    private int readToken(char[] token) {
        int len = 0;
        boolean comment = false;

        while (pos < end) {
            int c = data[pos] & 0xff;
            ++pos;
            if (comment) {
                if (c == '\r' || c == '\n') {
                    comment = false;
                }
            } else if (c == '%') {
                comment = true;
            } else if (delimiterTable[c] != 1) {
                len = 0;
                token[len++] = (char) c;
                if (c == '(') {
                    int prevC = 0;
                    while (pos < end) {
                        c = data[pos] & 0xff;
                        ++pos;
                        if (len < tokenMax)
                            token[len++] = (char) c;
                        // a ')' right after a backslash does not end the string
                        if (c == ')' && prevC != '\\')
                            break;
                        prevC = c;
                    }
                } else if (c == '<') {
                    while (pos < end) {
                        c = data[pos] & 0xff;
                        ++pos;
                        if (delimiterTable[c] == 1)
                            continue;
                        if (len < tokenMax)
                            token[len++] = (char) c;
                        if (c == '>')
                            break;
                    }
                } else if (!(c == '[' || c == ']')) {
                    while (pos < end) {
                        c = data[pos] & 0xff;
                        // The delimiter is left unread so it can start the next token.
                        if (delimiterTable[c] != 0) {
                            break;
                        }
                        ++pos;
                        if (len < tokenMax)
                            token[len++] = (char) c;
                    }
                }
                break;
            }

        }
        return len;
    }

    /**
     * Scans charMap for the first code that maps to cid. Values below 255 come back unchanged
     * without a lookup, and 0 means no code was found.
     */
    public final int reverseMap(int cid) {
        int i;
        if (cid < 255) {
            return cid;
        }
        for (i = 0; i < charMap.length; ++i) {
            if (charMap[i] == cid)
                return i;
        }
        cid = 0;
        return cid;
    }
}
