/*
 * Locates and loads a PDF cross-reference index that maps object numbers to file offsets or
 * object-stream slots, then serves objects, permission checks, string encryption helpers and weak
 * caches from it. The constructor finds the startxref offset near the end of the source and reads
 * each section it points to: a classic table, an xref stream, or a table with an /XRefStm. It
 * follows /Prev links and fills only slots that are still unset, so entries from newer sections
 * win. If no section or no /Root reference is found, it rebuilds the table instead by scanning
 * every line for "N G obj", trailer and endstream. getObject then resolves references against
 * xrefEntries, either by parsing in place or through a cached ObjectStream.
 */
package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.render.RenderProgressListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Built once per source by the constructor. After construction, trailer and rootRef are set,
 * unless loading was cancelled, and xrefEntries holds one slot per object number, made of an
 * offset, a generation and a type byte.
 */
public final class XrefTable
{
    /**
     * The whole PDF byte source; every offset in the table is relative to baseOffset within it.
     */
    private PDFDictStream source;
    /**
     * Offset parsed from the text after the last startxref keyword; stays 0 when none could be
     * parsed.
     */
    private int startOffset;
    /**
     * Start offset of the source, added to every table offset before seeking, so table offsets
     * stay relative to the PDF data itself.
     */
    private int baseOffset;
    /**
     * Set by the section readers when the section just read ended in a usable trailer or stream
     * dictionary; the constructor checks it after the /Prev chain to decide whether to rebuild.
     */
    private boolean xrefFound;
    /**
     * 0 for a plain table, 1 once an xref stream section is parsed, 2 when a table's /XRefStm
     * stream was read successfully.
     */
    private int xrefType;
    /**
     * Parallel arrays indexed by object number. Type 0 is free, 1 is at a byte offset, 2 is inside
     * an object stream. An offset of -1 is treated as not yet filled by any section.
     */
    private XRefEntryTable xrefEntries = new XRefEntryTable();
    /**
     * First trailer or xref stream dictionary met, which is the newest one because reading starts
     * at startxref; reconstructXref replaces it.
     */
    private PDFDict trailer = null;
    /**
     * Byte positions of lines starting with endstream, in ascending order, filled only by
     * reconstructXref and searched by findStreamEnd.
     */
    private Vector<Integer> endStreamOffsets = null;
    private boolean encrypted = false;
    /**
     * Fixed at 16 bytes; setEncryptionParams caps keyLength at 16 so the copy always fits.
     */
    private byte[] encryptionKey = new byte[16];
    private int encryptRevision;
    /**
     * The default value has bits 2 to 5 set, so canPrint, canModify, canCopy and canComment all
     * return true until setEncryptionParams replaces it.
     */
    private int permissions = 0xfffc;
    private boolean ownerAccess = false;
    private PDFRef rootRef;
    private int keyLength;
    /**
     * Values are weak references, so entries may read back as null once collected.
     * Compressed-object streams are stored here under streamNumber plus the table size.
     */
    private Hashtable<Integer, WeakReference<Object>> objectCache = new Hashtable<Integer, WeakReference<Object>>();
    /**
     * Color lookup tables keyed by object number, also held weakly.
     */
    private Hashtable<Integer, WeakReference<ColorLookupTable>> streamCache = new Hashtable<Integer, WeakReference<ColorLookupTable>>();

    /**
     * Reads sections starting at the startxref offset, adding each offset to visited before
     * reading it, so a /Prev chain that loops back stops instead of spinning. A cancel from the
     * listener returns at once, before trailer checks and before trailer.setXref, leaving the
     * table partly filled. Reconstruction runs when startxref is missing, when the last section
     * read was unusable, or when the trailer's /Root is not an indirect reference.
     */
    XrefTable(final PDFDictStream xsource, final RenderProgressListener progressListener) throws DamagedException
    {
        this.source = xsource;
        this.baseOffset = this.source.getStartOffset();
        // Zero means no parsable startxref was found, which sends the constructor straight to
        // reconstruction.
        int xref = this.readStartXref();
        if (xref != 0)
        {
            final Vector<Integer> visited = new Vector<Integer>();
            do
            {
                visited.addElement(Integer.valueOf(xref));
                // Returns the /Prev offset of the section just read, or 0 to end the chain.
                xref = this.readXrefSection(xref, progressListener);
                if ((progressListener != null) && progressListener.pdfCancelled())
                    return;
            } while ((xref != 0) && !visited.contains(Integer.valueOf(xref)));

            // Only the last section read decides this, because each readXrefSection call first
            // clears xrefFound.
            if (!this.xrefFound)
                this.reconstructXref();
        }
        else
            this.reconstructXref();

        // After reconstructXref the trailer is the one it found with a /Root reference, so this
        // check passes on that path.
        final Object root = this.trailer.getRaw("/Root");
        if (root instanceof PDFRef)
            this.rootRef = (PDFRef) root;
        else
            this.reconstructXref();
        // Hands the trailer this table so it can resolve indirect references held in its entries.
        this.trailer.setXref(this);
    }

    /**
     * Searches a growing window at the end of the source for the last "startxref" and parses the
     * decimal number after it. Returns that number, or 0 when the keyword is not found or the
     * number does not parse.
     */
    private int readStartXref()
    {
        int offset = 0;
        // The window starts at 1024 bytes and grows by 1016 each pass until the keyword appears or
        // the limit is passed.
        int len = 1024;
        int ptr = -1;

        final StringBuffer buffer = new StringBuffer(1024);

        String line = null;
        boolean found = false;

        while (true)
        {
            // Up to 1024 bytes are appended per pass; a read of -1 ends the pass early at end of
            // data.
            this.source.seek(len, -1);
            for (int a = 0; a < 1024; a++)
            {
                final int c = this.source.read();
                if (c == -1)
                    break;
                else
                    buffer.append((char) c);
            }
            line = buffer.toString();
            // find the last "startxref"
            for (int ix = line.indexOf("startxref"); ix >= 0; ptr = ix, ix = line.indexOf("startxref", ptr + 9))
                if (ix < 0)
                    break;
            if (ptr >= 0)
            {
                found = true;
                break;
            }
            else if ((len > this.source.getSize()) || (len > 102400))
                return offset;
            len += 1016;
        }
        if (found)
        {
            String offsetStr = "";
            // Skips the keyword, then any whitespace, then takes the run of non-whitespace
            // characters as the number. For example "startxref\n4512\n%%EOF" yields "4512".
            ptr += 9;
            while (ptr < line.length() && PDFTokenizer.isWhitespace(line.charAt(ptr)))
                ptr++;
            int stop = ptr + 1;
            while (stop < line.length() && !PDFTokenizer.isWhitespace(line.charAt(stop)))
                stop++;
            offsetStr = line.substring(ptr, stop);
            try
            {
                this.startOffset = Integer.parseInt(offsetStr);
            }
            catch (final NumberFormatException e)
            {
                return 0;
            }
            offset = this.startOffset;
        }
        return offset;
    }

    /**
     * Reads one section at the given offset and returns the next /Prev offset, or 0 to stop. It
     * handles the "xref" keyword form through readXrefTable, and the "N G obj" form whose object
     * is an xref stream. It clears xrefFound first, so only a section that reaches its dictionary
     * leaves it true.
     */
    private int readXrefSection(final int offset, final RenderProgressListener progressListener)
    {
        int result = 0;

        this.xrefFound = false;
        // Parses from baseOffset plus offset with no owning table, so nothing read here is
        // decrypted or resolved.
        final PdfObjectParser parser = new PdfObjectParser(null, new PDFTokenizer(null, this.source.createStream(this.baseOffset + offset, false, 0, null)), true);
        Object token = parser.nextObject();

        try
        {
            if (token == "xref")
            {
                this.xrefFound = true;
                result = this.readXrefTable(parser, progressListener);
                if ((progressListener != null) && progressListener.pdfCancelled())
                    result = 0;
            }
            else if ((token instanceof Integer) && (parser.nextObject() instanceof Integer) && (parser.nextObject() == "obj"))
            {
                token = parser.nextObject();
                if (token instanceof PdfStream)
                {
                    this.xrefFound = true;
                    final PdfStream str = (PdfStream) token;

                    final int[] w = new int[3];
                    // Cleared again right after being set, so an early return on bad /Size or /W
                    // leaves it false and the constructor falls back to reconstruction.
                    this.xrefFound = false;
                    this.xrefType = 1; // xref stream
                    int offset_temp = 0;
                    final PDFDict dict = str.getDict();
                    Object lobj = dict.getRaw("/Size");
                    if (!(lobj instanceof Integer))
                        offset_temp = 0;
                    else
                    {
                        int size = ((Integer) lobj).intValue();
                        if (size < 0)
                            offset_temp = 0;
                        else
                        {
                            // Grows to the declared /Size up front; readXrefStreamSection still
                            // grows further if /Index ranges exceed it.
                            if (size > this.xrefEntries.size)
                                this.xrefEntries.resize(size);
                            lobj = dict.getRaw("/W");
                            // /W gives the byte widths of the type, offset and generation fields.
                            // Each must be 0 to 4, so every field fits in an int when read
                            // big-endian.
                            if (lobj instanceof PdfArray && (((PdfArray) lobj).size() >= 3))
                            {
                                for (int a = 0; a < 3; a++)
                                {
                                    token = ((PdfArray) lobj).getObject(a);
                                    if (token instanceof Integer)
                                    {
                                        w[a] = ((Integer) token).intValue();
                                        if ((w[a] < 0) || (w[a] > 4))
                                            return 0;
                                    }
                                    else
                                        return 0;
                                }
                                // Rewinds the decoded stream before the entries are read from it.
                                str.reset();
                                final Object index = dict.getRaw("/Index");
                                if (index instanceof PdfArray)
                                {
                                    // /Index holds (first, count) pairs, each read in order from
                                    // the same stream; a trailing odd element is ignored. Any
                                    // non-integer, negative value or failed section aborts the
                                    // whole section with 0.
                                    for (int b = 0; b + 1 < ((PdfArray) index).size(); b += 2)
                                    {
                                        token = ((PdfArray) index).getObject(b);
                                        if (token instanceof Integer)
                                        {
                                            final int first = ((Integer) token).intValue();
                                            final Object lobj2 = ((PdfArray) index).getObject(b + 1);
                                            if (lobj2 instanceof Integer)
                                            {
                                                final int nObjs = ((Integer) lobj2).intValue();
                                                if ((first < 0) || (nObjs < 0) || !this.readXrefStreamSection(str, w, first, nObjs, progressListener))
                                                {
                                                    str.close();
                                                    return 0;
                                                }
                                                else if ((progressListener != null) && progressListener.pdfCancelled())
                                                {
                                                    str.close();
                                                    return 0;
                                                }
                                            }
                                            else
                                            {
                                                str.close();
                                                return 0;
                                            }
                                        }
                                        else
                                        {
                                            str.close();
                                            return 0;
                                        }
                                    }
                                }
                                else if (!this.readXrefStreamSection(str, w, 0, size, progressListener))
                                {
                                    str.close();
                                    return 0;
                                }
                                else if ((progressListener != null) && progressListener.pdfCancelled())
                                {
                                    str.close();
                                    return 0;
                                }
                                lobj = dict.getRaw("/Prev");
                                // Unlike the classic trailer, only an integer /Prev continues the
                                // chain here.
                                offset_temp = (lobj instanceof Integer) ? ((Integer) lobj).intValue() : 0;
                                // The first dictionary kept is the newest, since sections are read
                                // from startxref backwards through /Prev.
                                if (this.trailer == null)
                                    this.trailer = dict;
                                this.xrefFound = true;
                                str.close();
                            }
                        }
                    }
                    result = offset_temp;
                    // A cancel during reading forces 0 so the constructor stops following the
                    // chain.
                    if ((progressListener != null) && progressListener.pdfCancelled())
                        result = 0;
                }
            }
            else
                result = 0;
        }
        finally
        {
            parser.close();
        }
        return result;
    }

    /**
     * Reads the "first count" subsections after the xref keyword until it reaches "trailer", then
     * returns that trailer's /Prev, or 0 on any malformed subsection or cancel. Expects the parser
     * to be positioned just after the keyword, and restores nothing on failure.
     */
    private int readXrefTable(final PdfObjectParser parser, final RenderProgressListener progressListener)
    {
        int offset_temp = 0;
        this.xrefFound = false;
        while (true)
        {
            Object token = parser.peek();
            if (token == "trailer")
            {
                parser.nextObject();
                token = parser.nextObject();
                if (!(token instanceof PDFDict))
                    offset_temp = 0;
                else
                {
                    final Object prev = ((PDFDict) token).getRaw("/Prev");
                    // /Prev is accepted as a plain integer or, if written as a reference, its
                    // object number is used.
                    offset_temp = (prev instanceof Integer) ? ((Integer) prev).intValue() : (prev instanceof PDFRef) ? ((PDFRef) prev).getNum() : 0;
                    if (this.trailer == null)
                        this.trailer = (PDFDict) token;

                    this.xrefFound = true;
                    // A hybrid file's trailer points at an extra xref stream. Reading it re-enters
                    // readXrefSection, which overwrites xrefFound. If that read fails, the chain
                    // ends here and the constructor may reconstruct.
                    final Object xrefStm = ((PDFDict) token).getResolved("/XRefStm");
                    if (xrefStm instanceof Integer)
                    {
                        this.readXrefSection(((Integer) xrefStm).intValue(), progressListener);
                        if (this.xrefFound && ((progressListener == null) || !progressListener.pdfCancelled()))
                            this.xrefType = 2; // hybrid xref table
                        else
                            offset_temp = 0;
                    }
                }
                return offset_temp;
            }
            else if (token instanceof Integer)
            {
                int first = ((Integer) parser.nextToken()).intValue();
                token = parser.nextToken();
                if (!(token instanceof Integer))
                    return 0;
                final int n = ((Integer) token).intValue();
                // The sum check catches int overflow of first plus count.
                if ((first < 0) || (n < 0) || (first + n < 0))
                    return 0;
                // the table is stored uncompressed, so all of its entries must fit in the file
                if (((long) n * 20) > this.source.getSize())
                    return 0;
                // Growth doubles the current size (1024 if empty) until first plus n fits, then
                // clamps to first plus n plus 5000. For example, size 0 and first plus n of 3000
                // gives 1024, 2048, then 4096; size 100000 and 100001 would give 200000, clamped
                // to 105001.
                if ((first + n) > this.xrefEntries.size)
                {
                    int newSize;
                    if (this.xrefEntries.size > 0)
                        newSize = (this.xrefEntries.size) * 2;
                    else
                        newSize = 1024;

                    // keep doubling until the section fits
                    while (((first + n) > newSize) && (newSize > 0))
                        newSize <<= 1;

                    // Doubling past the int range turns negative and stops the loop, which is
                    // caught here.
                    if (newSize < 0)
                        return 0;
                    if (newSize > (first + n + 5000))
                        newSize = first + n + 5000;
                    this.xrefEntries.resize(newSize);
                }
                // each entry is 20 bytes long
                final byte[] line = new byte[n * 20];
                // The entries are read as raw bytes rather than tokens, since their fixed layout
                // is known.
                final PdfStream str = parser.readStream(n * 20);
                str.reset();
                try
                {
                    // Keeps the IOException handler legal
                    if (false)
                        throw (IOException) null;
                    str.read(line, 0, n * 20);
                }
                catch (final IOException local_e)
                {
                    // A read failure ends the section but still returns the /Prev offset found so
                    // far, which is 0 at this point.
                    return offset_temp;
                }
                str.close();
                int ptr = 0;
                int cnt = 0;
                int temp = first;
                // temp holds the subsection's first number so the loop runs n times even though
                // first is advanced as the index.
                while (first < (temp + n))
                {
                    cnt++;
                    // The cancel flag is polled every 30 entries rather than on every entry.
                    if (cnt > 30)
                    {
                        if ((progressListener != null) && progressListener.pdfCancelled())
                            return 0;
                        cnt = 0;
                    }

                    boolean badEntry = false;
                    int offset = 0;

                    // the next 10 chars are an offset; check it
                    for (int k = 0; k < 10; ++k)
                    {
                        int digit = line[ptr++] & 0xff;
                        if (digit < '0' || digit > '9')
                            badEntry = true;
                        digit -= '0';
                        offset = (offset * 10) + digit;
                    }

                    int gen = 0;
                    // Skips the separator between the offset and the generation.
                    ptr++;

                    // the next 5 chars are a generation number; check it
                    for (int k = 0; k < 5; ++k)
                    {
                        int digit = line[ptr++] & 0xff;
                        if (digit < '0' || digit > '9')
                            badEntry = true;
                        digit -= '0';
                        gen = (gen * 10) + digit;
                    }
                    int type = 0;
                    ptr++;

                    // the next char is 'n' for an entry in use or 'f' for a free one
                    final int typeChar = line[ptr++] & 0xff;
                    if (typeChar == 'n')
                    {
                        // A non-digit only rejects the section for an in-use entry; free entries
                        // with bad digits are stored anyway.
                        if (badEntry)
                            return 0;
                        type = 1;
                    }
                    else if (typeChar == 'f')
                        type = 0;
                    else
                        return 0;

                    ptr += 2; // skip over the trailing 2 characters

                    // a section starting at object 1 whose first entry is free with
                    // generation 65535 is taken to be numbered from object 0
                    if (this.xrefEntries.offsets[first] == -1)
                    {
                        this.xrefEntries.offsets[first] = offset;
                        // A generation of 65535 becomes -1 after the cast to short.
                        this.xrefEntries.generations[first] = (short) gen;
                        this.xrefEntries.types[first] = (byte) type;
                        // The slot-1 entry is moved to slot 0 and cleared, and temp and first are
                        // reset to 0, so the following first++ lands the next entry in slot 1 and
                        // the loop still runs n times.
                        if ((first == 1) && (temp == 1) && (offset == 0) && (gen == 65535) && (type == 0))
                        {
                            this.xrefEntries.offsets[first] = -1;
                            temp = 0;
                            this.xrefEntries.offsets[0] = offset;
                            this.xrefEntries.generations[0] = (short) gen;
                            this.xrefEntries.types[0] = (byte) type;
                            first = 0;
                        }
                    }
                    first++;
                }
            }
            else
                return 0;
        }
    }

    /**
     * Decodes n entries for objects first to first plus n minus 1 from an xref stream whose field
     * widths are in w, and stores them into unset slots. Returns false on overflow, cancel, an
     * unknown entry type, or premature end in per-byte mode. Uses one of three decoders: a bulk
     * read of already-decoded rows, per-byte reads through the stream, or inline PNG row decoding
     * from raw predictor data.
     */
    private boolean readXrefStreamSection(final PdfStream str, final int[] w, final int first, final int n, final RenderProgressListener progressListener)
    {
        if ((first + n) < 0)
            return false;
        // Same growth rule as readXrefTable: double or start at 1024, then clamp to first plus n
        // plus 5000.
        if ((first + n) > this.xrefEntries.size)
        {
            int newSize;
            if (this.xrefEntries.size > 0)
                newSize = (this.xrefEntries.size) * 2;
            else
                newSize = 1024;
            while (((first + n) > newSize) && (newSize > 0))
                newSize <<= 1;
            if (newSize < 0)
                return false;
            if (newSize > (first + n + 5000))
                newSize = first + n + 5000;
            this.xrefEntries.resize(newSize);
        }
        // Inline PNG decoding assumes a 1-byte type, a 2 to 4 byte offset and a 1-byte generation,
        // the layout the row code below indexes.
        final boolean hasPNG = (w[0] == 1) && (w[1] >= 2) && (w[1] <= 4) && (w[2] == 1);
        boolean isPNG;
        boolean directReads;
        final MaskedStream maskstr;

        if (!(str instanceof MaskedStream))
        {
            directReads = true;
            isPNG = false;
            maskstr = null;
        }
        else
        {
            maskstr = (MaskedStream) str;

            if (maskstr.decoder == null)
            {
                isPNG = false;
                directReads = true;
            }
            else
            {
                if (maskstr.decoder.getPredictor() < 10)
                    isPNG = false;
                else
                    isPNG = hasPNG;

                // With predictor 1 the rows need no predictor undoing, so the bulk read returns
                // entry bytes directly; other predictors below 10 go through per-byte reads.
                directReads = (maskstr.decoder.getPredictor() == 1);
            }
            // PNG rows are only decoded here when the data comes from an ArrayStream
            if (!(maskstr.getBaseStream() instanceof ArrayStream))
                isPNG = false;
        }

        try
        {
            // Keeps the IOException handler legal
            if (false)
                throw (IOException) null;
            if (!isPNG)
            {
                if (directReads)
                {
                    // Each row is the three fields back to back. For example, w of [1,2,1] makes
                    // 4-byte rows, and bytes 01 00 0F 00 decode to type 1, offset 15, generation
                    // 0.
                    final int bytesPerLine = w[0] + w[1] + w[2];
                    if (((long) n * bytesPerLine) > Integer.MAX_VALUE)
                        return false;
                    final byte[] buf = new byte[n * bytesPerLine];

                    str.read(buf, 0, n * bytesPerLine);
                    int cnt = 0;
                    int ptr = 0;
                    for (int i = first; i < (first + n); i++)
                    {
                        cnt++;
                        if (cnt > 30)
                        {
                            if ((progressListener != null) && progressListener.pdfCancelled())
                                return false;
                            cnt = 0;
                        }
                        int type;
                        // A type width of 0 means every entry defaults to type 1.
                        if (w[0] == 1)
                            type = buf[ptr++] & 0xff;
                        else if (w[0] == 0)
                            type = 1;
                        else
                        {
                            type = 0;
                            for (int j = 0; j < w[0]; j++)
                                type = (type << 8) + (buf[ptr++] & 0xff);
                        }
                        int offset = 0;

                        for (int j = 0; j < w[1]; j++)
                            offset = (offset << 8) + (buf[ptr++] & 0xff);
                        int gen = 0;

                        for (int j = 0; j < w[2]; j++)
                            gen = (gen << 8) + (buf[ptr++] & 0xff);

                        // Entries already filled by a newer section are skipped, but their row
                        // bytes were still consumed above, so ptr stays aligned.
                        if (this.xrefEntries.offsets[i] == -1)
                            switch (type)
                            {
                                case 0:
                                    this.xrefEntries.offsets[i] = offset;
                                    this.xrefEntries.generations[i] = (short) gen;
                                    this.xrefEntries.types[i] = 0;
                                    break;
                                case 1:
                                    this.xrefEntries.offsets[i] = offset;
                                    this.xrefEntries.generations[i] = (short) gen;
                                    this.xrefEntries.types[i] = 1;
                                    break;
                                case 2:
                                    this.xrefEntries.offsets[i] = offset;
                                    this.xrefEntries.generations[i] = (short) gen;
                                    this.xrefEntries.types[i] = 2;
                                    break;
                                default:
                                    return false;
                            }
                    }
                }
                else
                {
                    // Reads each field byte by byte from the stream, which applies its own
                    // decoding, and fails if data runs out mid-entry.
                    int cnt = 0;
                    for (int i = first; i < (first + n); i++)
                    {
                        cnt++;
                        if (cnt > 30)
                        {
                            if ((progressListener != null) && progressListener.pdfCancelled())
                                return false;
                            cnt = 0;
                        }
                        int type;
                        if (w[0] != 0)
                        {
                            type = 0;
                            for (int j = 0; j < w[0]; j++)
                            {
                                final int ch = str.read();
                                if (ch == -1)
                                    return false;
                                type = (type << 8) + ch;
                            }
                        }
                        else
                            type = 1;
                        int offset = 0;
                        for (int j = 0; j < w[1]; j++)
                        {
                            final int ch = str.read();
                            if (ch == -1)
                                return false;
                            offset = (offset << 8) + ch;
                        }

                        int gen = 0;
                        for (int j = 0; j < w[2]; j++)
                        {
                            final int ch = str.read();
                            if (ch == -1)
                                return false;
                            gen = (gen << 8) + ch;
                        }
                        if (this.xrefEntries.offsets[i] == -1)
                            switch (type)
                            {
                                case 0:
                                    this.xrefEntries.offsets[i] = offset;
                                    this.xrefEntries.generations[i] = (short) gen;
                                    this.xrefEntries.types[i] = 0;
                                    break;
                                case 1:
                                    this.xrefEntries.offsets[i] = offset;
                                    this.xrefEntries.generations[i] = (short) gen;
                                    this.xrefEntries.types[i] = 1;
                                    break;
                                case 2:
                                    this.xrefEntries.offsets[i] = offset;
                                    this.xrefEntries.generations[i] = (short) gen;
                                    this.xrefEntries.types[i] = 2;
                                    break;
                                default:
                                    return false;
                            }
                    }
                }
            }
            else
            {
                // A PNG row is one filter byte, then a 1-byte type, w[1] offset bytes and a 1-byte
                // generation; for w of [1,2,1] that is 5 bytes.
                final int bytesPerLine = w[1] + 2 + 1;
                if (((long) n * bytesPerLine) > Integer.MAX_VALUE)
                    return false;
                final byte[] buf = new byte[n * bytesPerLine];
                maskstr.read(buf, 0, n * bytesPerLine);
                // prevLine is the decoder's buffer for the previous decoded row. It is updated in
                // place as each row is decoded, so it carries state across calls and /Index
                // subsections.
                final int[] prevLine = maskstr.decoder.getPrevLine();
                int cnt = 0;
                int ptr = 0;
                for (int i = first; i < (first + n); i++)
                {
                    cnt++;
                    if (cnt > 30)
                    {
                        if ((progressListener != null) && progressListener.pdfCancelled())
                            return false;
                        cnt = 0;
                    }
                    int type;
                    int offset = 0;
                    int gen;
                    // the first byte of each row is the PNG filter type
                    switch (buf[ptr++])
                    {
                        // Sub: each byte adds the decoded byte to its left, with the type byte's
                        // left neighbour taken as 0.
                        case 1:
                            prevLine[0] = (buf[ptr++] & 0xff);
                            type = prevLine[0];
                            prevLine[1] = (prevLine[0] + (buf[ptr++] & 0xff)) & 0xff;
                            offset = prevLine[1] & 0xff;
                            prevLine[2] = (prevLine[1] + (buf[ptr++] & 0xff)) & 0xff;
                            offset = (offset << 8) + prevLine[2];
                            int x = 3;
                            if (w[1] >= 3)
                            {
                                prevLine[3] = (prevLine[2] + (buf[ptr++] & 0xff)) & 0xff;
                                offset = (offset << 8) + prevLine[3];
                                x = 4;
                            }
                            if (w[1] >= 4)
                            {
                                prevLine[4] = (prevLine[3] + (buf[ptr++] & 0xff)) & 0xff;
                                offset = (offset << 8) + prevLine[4];
                                x = 5;
                            }
                            prevLine[x] = (prevLine[x - 1] + (buf[ptr++] & 0xff)) & 0xff;
                            gen = prevLine[x];
                            break;
                        // Up: each byte adds the byte above it. For example, a previous row of
                        // [1,0,15,0] and data [0,0,5,0] gives [1,0,20,0], so offset 20.
                        case 2:
                            prevLine[0] = (prevLine[0] + (buf[ptr++] & 0xff)) & 0xff;
                            type = prevLine[0];
                            prevLine[1] = (prevLine[1] + (buf[ptr++] & 0xff)) & 0xff;
                            offset = prevLine[1] & 0xff;
                            prevLine[2] = (prevLine[2] + (buf[ptr++] & 0xff)) & 0xff;
                            offset = (offset << 8) + prevLine[2];
                            x = 3;
                            if (w[1] >= 3)
                            {
                                prevLine[3] = (prevLine[3] + (buf[ptr++] & 0xff)) & 0xff;
                                offset = (offset << 8) + prevLine[3];
                                x = 4;
                            }
                            if (w[1] >= 4)
                            {
                                prevLine[4] = (prevLine[4] + (buf[ptr++] & 0xff)) & 0xff;
                                offset = (offset << 8) + prevLine[4];
                                x = 5;
                            }
                            prevLine[x] = (prevLine[x] + (buf[ptr++] & 0xff)) & 0xff;
                            gen = prevLine[x];
                            break;
                        // Average: each byte adds the floor of the mean of its left and upper
                        // neighbours.
                        case 3:
                            prevLine[0] = ((prevLine[0] >>> 1) + (buf[ptr++] & 0xff)) & 0xff;
                            type = prevLine[0];
                            prevLine[1] = (((prevLine[0] + prevLine[1]) >>> 1) + (buf[ptr++] & 0xff)) & 0xff;
                            offset = prevLine[1] & 0xff;
                            prevLine[2] = (((prevLine[1] + prevLine[2]) >>> 1) + (buf[ptr++] & 0xff)) & 0xff;
                            offset = (offset << 8) + prevLine[2];
                            x = 3;
                            if (w[1] >= 3)
                            {
                                prevLine[3] = (((prevLine[2] + prevLine[3]) >>> 1) + (buf[ptr++] & 0xff)) & 0xff;
                                offset = (offset << 8) + prevLine[3];
                                x = 4;
                            }
                            if (w[1] >= 4)
                            {
                                prevLine[4] = (((prevLine[3] + prevLine[4]) >>> 1) + (buf[ptr++] & 0xff)) & 0xff;
                                offset = (offset << 8) + prevLine[4];
                                x = 5;
                            }
                            prevLine[x] = (((prevLine[x - 1] + prevLine[x]) >>> 1) + (buf[ptr++] & 0xff)) & 0xff;
                            gen = prevLine[x];
                            break;
                        // Paeth: a is the left byte, b the byte above and c the upper-left. The
                        // predictor is a+b-c, and whichever of a, b or c is closest is used, ties
                        // going to a then b. The old above value is read before the slot is
                        // overwritten and kept as the next c.
                        case 4:
                            int a = 0;
                            int b = 0;
                            int c = 0;
                            for (int j = 0; j < (w[0] + w[1] + w[2]); j++)
                            {
                                final int x0 = buf[ptr++] & 0xff;
                                b = prevLine[j];
                                final int p = a + b - c;
                                final int pa = (p >= a) ? p - a : a - p;
                                final int pb = (p >= b) ? p - b : b - p;
                                final int pc = (p >= c) ? p - c : c - p;
                                if ((pa <= pb) && (pa <= pc))
                                    prevLine[j] = (a + x0) & 0xff;
                                else if (pb <= pc)
                                    prevLine[j] = (b + x0) & 0xff;
                                else
                                    prevLine[j] = (c + x0) & 0xff;
                                a = prevLine[j];
                                c = b;
                            }
                            type = prevLine[0];
                            offset = (prevLine[1] << 8) + prevLine[2];
                            x = 3;
                            if (w[1] >= 3)
                            {
                                offset = (offset << 8) + prevLine[3];
                                x = 4;
                            }
                            if (w[1] >= 4)
                            {
                                offset = (offset << 8) + prevLine[4];
                                x = 5;
                            }
                            gen = prevLine[x];
                            break;
                        // No filter: the bytes are the values.
                        default:
                            prevLine[0] = buf[ptr++] & 0xff;
                            type = prevLine[0];
                            prevLine[1] = buf[ptr++] & 0xff;
                            offset = prevLine[1];

                            prevLine[2] = buf[ptr++] & 0xff;
                            offset = (offset << 8) + prevLine[2];
                            x = 3;
                            if (w[1] >= 3)
                            {
                                prevLine[3] = buf[ptr++] & 0xff;
                                offset = (offset << 8) + prevLine[3];
                                x = 4;
                            }
                            if (w[1] >= 4)
                            {
                                prevLine[4] = buf[ptr++] & 0xff;
                                offset = (offset << 8) + prevLine[4];
                                x = 5;
                            }
                            prevLine[x] = buf[ptr++] & 0xff;
                            gen = prevLine[x];
                    } // end switch
                    // Same slot rule and type check as the other decoders; an unknown type fails
                    // the section.
                    if (this.xrefEntries.offsets[i] == -1)
                        switch (type)
                        {
                            case 0:
                                this.xrefEntries.offsets[i] = offset;
                                this.xrefEntries.generations[i] = (short) gen;
                                this.xrefEntries.types[i] = 0;
                                break;
                            case 1:
                                this.xrefEntries.offsets[i] = offset;
                                this.xrefEntries.generations[i] = (short) gen;
                                this.xrefEntries.types[i] = 1;
                                break;
                            case 2:
                                this.xrefEntries.offsets[i] = offset;
                                this.xrefEntries.generations[i] = (short) gen;
                                this.xrefEntries.types[i] = 2;
                                break;
                            default:
                                return false;
                        }
                } // end for
            }
        }
        catch (final IOException local_e)
        {
            // a read error leaves the remaining entries unset
        }
        return true;
    }

    /**
     * Rebuilds the table by scanning the source line by line from its start, replacing any entries
     * read before. It records every "N G obj" line as an in-use object at that line's position,
     * and keeps the last trailer whose /Root is a reference. It also collects endstream positions
     * for findStreamEnd. Throws DamagedException when no such trailer exists or an object number
     * is too large.
     */
    private void reconstructXref() throws DamagedException
    {
        PdfLog.log(-1, "PDF file is damaged - attempting to reconstruct xref table...");
        this.xrefEntries = new XRefEntryTable();
        this.endStreamOffsets = new Vector<Integer>();

        final char[] buffer = new char[1024];
        this.source.reset();
        boolean foundRoot = false;
        do
        {
            final int pos = this.source.getPosition();
            final int len = this.source.readLine(buffer);
            if (len < 0)
                break;
            String line = new String(buffer, 0, len);
            int lineStart = 0;
            // Leading whitespace is dropped so indented keywords and object headers still match.
            while ((lineStart < line.length()) && PDFTokenizer.isWhitespace(line.charAt(lineStart) & 0xff))
                ++lineStart;
            if (lineStart > 0)
                line = line.substring(lineStart, line.length());

            if (line.startsWith("trailer"))
            {
                // Parsing starts 7 bytes past the line start, the length of "trailer", so the
                // dictionary is the first object read.
                final PdfObjectParser parser = new PdfObjectParser(null, new PDFTokenizer(null, this.source.createStream(7 + pos, false, 0, null)), false);
                final Object token = parser.nextObject();
                if (token instanceof PDFDict)
                {
                    final Object lobj = ((PDFDict) token).getRaw("/Root");
                    if (lobj instanceof PDFRef)
                    {
                        this.rootRef = (PDFRef) lobj;
                        this.trailer = (PDFDict) token;
                        foundRoot = true;
                    }
                }
                parser.close();
            }
            else if ((line.length() > 0) && (line.charAt(0) >= '0') && (line.charAt(0) <= '9'))
            {
                // look for "<num> <gen> obj"
                int a = 0;
                // The first run of digits, stored in offset, is the object number and is used as
                // the table index below.
                do
                    a++;
                while ((a < line.length()) && (line.charAt(a) >= '0') && (line.charAt(a) <= '9'));

                int offset;
                try
                {
                    offset = Integer.parseInt(line.substring(0, a));
                }
                catch (final NumberFormatException localNumberFormatException)
                {
                    continue;
                }

                // The number must be followed by whitespace, then a second digit run for the
                // generation, then whitespace and "obj"; anything else skips the line.
                if ((a >= line.length()) || !PDFTokenizer.isWhitespace(line.charAt(a)))
                    continue;
                while ((a < line.length()) && PDFTokenizer.isWhitespace(line.charAt(a)))
                    a++;

                if ((a >= line.length()) || (line.charAt(a) < '0') || (line.charAt(a) > '9'))
                    continue;
                int b = a;
                do
                    b++;
                while ((b < line.length()) && (line.charAt(b) >= '0') && (line.charAt(b) <= '9'));

                int gen;
                try
                {
                    gen = Integer.parseInt(line.substring(a, b));
                }
                catch (final NumberFormatException localNumberFormatException1)
                {
                    continue;
                }

                if ((b >= line.length()) || !PDFTokenizer.isWhitespace(line.charAt(b)))
                    continue;
                while ((b < line.length()) && PDFTokenizer.isWhitespace(line.charAt(b)))
                    b++;
                if (line.startsWith("obj", b))
                {
                    if (offset >= this.xrefEntries.size)
                    {
                        final int oldSize = this.xrefEntries.size;
                        int newSize = offset + 1;
                        // Rounds up to a multiple of 256; for example, object 300 gives 301, then
                        // (301 + 255) with the low 8 bits cleared is 512. A negative result means
                        // the object number overflowed.
                        newSize = newSize + 255 & 0xFFFFFF00;
                        if (newSize < 0)
                        {
                            PdfLog.log(-1, "Bad object number");
                            throw new DamagedException();
                        }
                        this.xrefEntries.resize(newSize);

                    }
                    // A later header for the same object replaces the entry when the slot is free
                    // or its generation is at least as high, so the last matching definition in
                    // the file wins.
                    if ((this.xrefEntries.types[offset] == 0) || (gen >= this.xrefEntries.generations[offset]))
                    {
                        // Stored relative to baseOffset, matching offsets from real xref sections.
                        this.xrefEntries.offsets[offset] = pos - this.baseOffset;
                        this.xrefEntries.generations[offset] = (short) gen;
                        this.xrefEntries.types[offset] = 1;
                    }
                }
            }
            else if (line.startsWith("endstream"))
                this.endStreamOffsets.addElement(new Integer(pos));
        } while (true);
        if (!foundRoot)
        {
            PdfLog.log(-1, "Couldn't find trailer dictionary");
            throw new DamagedException();
        }
    }

    /** Sets the encryption parameters for decrypting objects read from the file. */
    final void setEncryptionParams(final int perms, final boolean ownerPwSubmitted, final byte[] encKey, final int keylen, final int algorithm, final int revision)
    {
        this.encrypted = true;
        this.permissions = perms;
        this.ownerAccess = ownerPwSubmitted;
        if (keylen <= 16)
            this.keyLength = keylen;
        else
            this.keyLength = 16;
        for (int a = 0; a < this.keyLength; a++)
            this.encryptionKey[a] = encKey[a];
        this.encryptRevision = revision;
    }

    /** Is this pdf encrypted? */
    public final boolean isEncrypted()
    {
        return this.encrypted;
    }

    /** True with owner access (unless forced) or when permission bit 0x8 is set. */
    final boolean canModify(final boolean force)
    {
        // For example, owner access with force false is always allowed; with force true only bit 3
        // of the permissions decides.
        return ((!force && ownerAccess) || ((this.permissions & (1 << 3)) != 0));
    }

    /** True with owner access (unless forced) or when permission bit 0x10 is set. */
    final boolean canCopy(final boolean force)
    {
        return ((!force && ownerAccess) || ((this.permissions & (1 << 4)) != 0));
    }

    /** True with owner access (unless forced) or when permission bit 0x4 (print) is set. */
    final boolean canPrint(final boolean force)
    {
        return ((!force && ownerAccess) || ((this.permissions & (1 << 2)) != 0));
    }

    /** True with owner access (unless forced) or when permission bit 0x20 (annotate) is set. */
    final boolean canComment(final boolean force)
    {
        return ((!force && ownerAccess) || ((this.permissions & (1 << 5)) != 0));
    }

    /** Return the root object ("/Root" dict) */
    final Object getRootObject()
    {
        // Returns null if the root entry is missing or does not match, as getObject does.
        return getObject(this.rootRef);
    }

    /** Get an object for the given ref */
    public final Object getObject(final PDFRef ref)
    {
        // Returns null for numbers outside the table, for free entries, for a generation mismatch,
        // or for an in-use entry whose header at the offset does not read "num gen obj" with
        // matching numbers. For type 2, the offset slot holds the object stream's number and the
        // generation slot holds the index inside it.
        if ((ref.getNum() < 0) || (ref.getNum() >= this.xrefEntries.size))
            return null;

        final XRefEntry entry = new XRefEntry();
        entry.streamNumber = this.xrefEntries.offsets[ref.getNum()];
        entry.generation = this.xrefEntries.generations[ref.getNum()];
        entry.type = this.xrefEntries.types[ref.getNum()];

        switch (entry.type)
        {
            case 1:
            {
                if (entry.generation != ref.getGen())
                    return null;
                // Each call opens its own stream and parser at the entry's offset, and closes the
                // parser in finally.
                final PdfStream streamCopy = this.source.createStream(entry.streamNumber + this.baseOffset, false, 0, null);
                final PDFTokenizer tokenizer = new PDFTokenizer(this, streamCopy);
                final PdfObjectParser parser = new PdfObjectParser(this, tokenizer, true);
                try
                {
                    final Object plist = parser.nextObject();
                    final Object tnum = parser.nextObject();
                    final Object token = parser.nextObject();
                    // The object header must repeat the requested number and generation, which
                    // guards against stale or shifted offsets.
                    if ((plist instanceof Integer) && (((Integer) plist).intValue() == ref.getNum()) && (tnum instanceof Integer) && (((Integer) tnum).intValue() == ref.getGen()) && (token == "obj"))
                        return parser.readObject(this.encrypted ? this.encryptionKey : null, this.encryptRevision, this.keyLength, ref.getNum(), ref.getGen());
                }
                finally
                {
                    parser.close();
                }
                break;
            }
            case 2:
            {
                // Objects inside object streams always have generation 0.
                if (ref.getGen() != 0)
                    return null;
                // Cached under streamNumber plus the table size so the key cannot collide with
                // plain object numbers 0 to size minus 1 used by other cache users. A collected
                // weak reference causes the stream to be rebuilt and re-cached.
                ObjectStream objstm = (ObjectStream) getCachedObject(entry.streamNumber + this.xrefEntries.size);
                if (objstm == null)
                {
                    objstm = new ObjectStream(this, entry.streamNumber);
                    cacheObject(entry.streamNumber + this.xrefEntries.size, objstm);
                }
                return objstm.getObject(entry.generation, ref.getNum());
            }
            default:
                break;
        }
        return null;
    }

    /** Get the resolved /Info entry of the trailer (may be null) */
    public final Object getInfoRef()
    {
        // Needs a non-null trailer, which the constructor leaves null only when loading was
        // cancelled early.
        return this.trailer.getResolved("/Info");
    }

    /** Get the raw /Info entry of the trailer (may be null) */
    public final Object getInfo()
    {
        return this.trailer.getRaw("/Info");
    }

    /** Get the xref table size */
    final int getXrefSize()
    {
        return this.xrefEntries.size;
    }

    /** Get the start-xref offset */
    final int getStartOffset()
    {
        return this.startOffset;
    }

    /**
     * Overrides the value parsed from startxref.
     */
    final void setStartOffset(final int offset)
    {
        this.startOffset = offset;
    }

    /** Get the root ref */
    final PDFRef getRootRef()
    {
        return this.rootRef;
    }

    /**
     * Returns the position of the first endstream tag at or after the
     * specified position, or 0 if there is none.
     */
    final int findStreamEnd(final int streamStart)
    {
        // Returns 0 when no endstream list was built (only reconstructXref builds one), when it is
        // empty, or when streamStart is past the last entry.
        if ((this.endStreamOffsets == null) || this.endStreamOffsets.isEmpty() || (streamStart > this.endStreamOffsets.lastElement().intValue()))
            return 0;
        int first = -1;
        int last = this.endStreamOffsets.size() - 1;
        // Invariant: entries at index first and below are before streamStart, and entry last is at
        // or after it, with first starting at -1. For example, entries [100,250,400] and start 260
        // move first to 0 then 1, and return 400.
        while ((last - first) > 1)
        {
            final int mid = (first + last) / 2;
            if (streamStart <= this.endStreamOffsets.get(mid).intValue())
                last = mid;
            else
                first = mid;
        }
        return this.endStreamOffsets.get(last).intValue();
    }

    /** Return the trailer dict */
    final PDFDict getTrailer()
    {
        return this.trailer;
    }

    /** Was the xref read from an xref stream? */
    final boolean isXrefTable()
    {
        // xrefType is 1 only after an xref stream section was parsed.
        return this.xrefType == 1;
    }

    /** Was the xref a table with an /XRefStm stream? */
    final boolean isXrefStream()
    {
        // xrefType is 2 only after a classic table's /XRefStm stream was read successfully.
        return this.xrefType == 2;
    }

    /** Convert a String to PDF string bytes, encrypting and escaping them if the document is encrypted */
    public final byte[] encryptAndEscape(final String str, final int objnum, final int gen)
    {
        // Encrypted documents need unescaped bytes, since escaping is applied after encryption to
        // the cipher output; plain documents get bytes already escaped.
        byte[] ascii = this.encrypted ? toRawPdfStringBytes(str) : toPdfStringBytes(str);
        if (this.encrypted)
        {
            // Encrypt it.
            final byte[] encrypted = decryptBytes(ascii, objnum, gen);

            // Escaping may increase the length of the string to up to
            // three times the raw length.
            final byte[] buf = new byte[encrypted.length * 3 + 2];

            // Escape the string...
            int ptr = 0;

            for (int ix = 0; ix < encrypted.length; ix++)
            {
                final byte curByte = encrypted[ix];
                // 40, 41 and 92 are the bytes for '(', ')' and backslash; each is prefixed with a
                // backslash and then copied by the line after the chain.
                if ((curByte == 40) || (curByte == 41) || (curByte == 92))
                    buf[ptr++] = '\\';
                else if (curByte == 10)
                {
                    buf[ptr++] = '\\';
                    buf[ptr++] = 'n';
                    continue;
                }
                else if (curByte == 13)
                {
                    buf[ptr++] = '\\';
                    buf[ptr++] = 'r';
                    continue;
                }
                else if (curByte == 9)
                {
                    buf[ptr++] = '\\';
                    buf[ptr++] = 't';
                    continue;
                }
                else if (curByte == 255)
                {
                    buf[ptr++] = '\\';
                    buf[ptr++] = 'f';
                    continue;
                }
                else if (curByte == 8)
                {
                    buf[ptr++] = '\\';
                    buf[ptr++] = 'b';
                    continue;
                }
                buf[ptr++] = curByte;
            }
            // Trims the buffer to the bytes actually written.
            ascii = new byte[ptr];
            System.arraycopy(buf, 0, ascii, 0, ascii.length);
        }
        return ascii;
    }

    /** Run the bytes through the document's cipher for the given object. */
    public final byte[] decryptBytes(final byte[] data, final int objnum, final int gen)
    {
        // Wraps the bytes in a stream and filters them with the document key, revision, key length
        // and the object's number and generation. The filter is put in encrypt mode before reset,
        // and encryptAndEscape uses this as its encryption step.
        final PdfDecryptFilter dec = new PdfDecryptFilter(new ByteArrayStream(data, 0, data.length, null), this.encryptionKey, this.encryptRevision, this.keyLength, objnum, gen);
        dec.setEncrypt(true);
        dec.reset();
        return dec.getBytes();
    }

    /** Convert a string to unescaped PDF string bytes, as UTF-16BE with a byte order mark if it has non-ASCII characters */
    private static byte[] toRawPdfStringBytes(final String aStr)
    {
        // Non-ASCII text becomes a FE FF byte order mark followed by UTF-16BE; ASCII text, or a
        // failed conversion, uses the platform default charset.
        if (Utils.containsNonAscii(aStr))
        {
            try
            {
                final byte[] raw = aStr.getBytes("UTF-16BE");
                final byte[] rv = new byte[raw.length + 2];
                rv[0] = (byte) 0xfe;
                rv[1] = (byte) 0xff;
                System.arraycopy(raw, 0, rv, 2, raw.length);
                return rv;
            }
            catch (final Exception ex)
            {
                // fall back to the plain conversion below
            }
        }
        return aStr.getBytes();
    }

    /** Convert a string to escaped PDF string bytes, as UTF-16BE with a byte order mark if it has non-ASCII characters */
    private static byte[] toPdfStringBytes(final String aStr)
    {
        byte[] rv;
        if (Utils.containsNonAscii(aStr))
        {
            // Each UTF-16BE byte equal to '(', ')' or backslash is prefixed with a backslash, with
            // high and low bytes checked separately. The output starts with FE FF.
            final byte[] buf = new byte[aStr.length() * 3 + 2];
            try
            {
                final byte[] raw = aStr.getBytes("UTF-16BE");
                int ptr = 0;
                buf[ptr++] = (byte) 0xfe;
                buf[ptr++] = (byte) 0xff;
                for (int ix = 0, max = raw.length; ix < max; ix += 2)
                {
                    final byte hiByte = raw[ix];
                    final byte loByte = raw[ix + 1];
                    if ((hiByte == 40) || (hiByte == 41) || (hiByte == 92))
                        buf[ptr++] = ((byte) '\\');
                    buf[ptr++] = hiByte;
                    if ((loByte == 40) || (loByte == 41) || (loByte == 92))
                        buf[ptr++] = ((byte) '\\');
                    buf[ptr++] = loByte;
                }
                rv = new byte[ptr];
                System.arraycopy(buf, 0, rv, 0, ptr);
                return rv;
            }
            catch (final Exception ex)
            {
                // fall back to the plain conversion below
            }
        }
        // Backslashes are doubled first so the escapes added next are not escaped again. A newline
        // becomes the two characters backslash and r.
        rv = Utils.replaceAll(Utils.replaceAll(Utils.replaceAll(Utils.replaceAll(aStr, "\\", "\\\\"), "(", "\\("), ")", "\\)"), "\n", "\\r").getBytes();
        return rv;
    }

    /** Set the main source stream */
    final void setSource(final PDFDictStream aSource)
    {
        // Later reads and object lookups use this source; offsets in the table are not changed.
        this.source = aSource;
    }

    /** Get a new ref */
    final PDFRef newRef(final int n)
    {
        // Grows the table to n plus 100 when needed, and returns n with whatever generation the
        // slot holds.
        if (n >= this.xrefEntries.size)
            this.xrefEntries.resize(n + 100);
        return new PDFRef(n, this.xrefEntries.generations[n]);
    }

    /** Allocate an unused ref */
    final PDFRef allocateRef()
    {
        // Scans down from the top past slots whose type and generation are both 0, then returns
        // the slot above the highest one in use, with generation 0. For example, size 10 with slot
        // 6 in use and 7 to 9 empty returns 7. If the top slot is in use, the table grows by 100
        // first.
        int n = this.xrefEntries.size - 1;
        while ((this.xrefEntries.types[n] == 0) && (this.xrefEntries.generations[n] == 0))
            --n;
        ++n;
        if (n == this.xrefEntries.size)
            this.xrefEntries.resize(this.xrefEntries.size + 100);
        return new PDFRef(n, 0);
    }

    /** Set an entry in the xref table... unsafe! Use carefully! */
    final void setEntry(final int n, final int prot, final int objsize)
    {
        // Marks slot n as in use, storing prot as the generation and objsize as the offset, with
        // no check against an entry already there.
        if (n >= this.xrefEntries.size)
            this.xrefEntries.resize(n + 100);
        this.xrefEntries.types[n] = 1;
        this.xrefEntries.generations[n] = ((short) prot);
        this.xrefEntries.offsets[n] = objsize;
    }

    /** Get number of objects... unsafe! Use carefully! */
    final int getObjectCount()
    {
        // Counts slots up to and including the highest one that is in use or has a nonzero
        // generation, using the same downward scan as allocateRef.
        int n = this.xrefEntries.size - 1;
        while ((this.xrefEntries.types[n] == 0) && (this.xrefEntries.generations[n] == 0))
            --n;
        ++n;
        return n;
    }

    /** Get the object cache */
    final Hashtable<Integer, WeakReference<Object>> getObjectCache()
    {
        // Returns the live table, so callers share and change the same cache.
        return this.objectCache;
    }

    /** Get a cached object */
    final Object getCachedObject(final int ref)
    {
        final WeakReference<Object> ref2 = this.objectCache.get(ref);
        // Returns null both when nothing was cached and when the cached value was collected.
        return (ref2 == null) ? null : ref2.get();
    }

    /** Add an object to the cache */
    final void cacheObject(final int ref, final Object obj)
    {
        // Replaces any earlier entry for the same key.
        final WeakReference<Object> ref2 = new WeakReference<Object>(obj);
        this.objectCache.put(ref, ref2);
    }

    /** Clear the object cache. */
    final void clearObjectCache()
    {
        if (this.objectCache != null)
            this.objectCache.clear();
    }

    /**
     * Returns null both when the table was never cached under this object number and when it was
     * collected.
     */
    final ColorLookupTable getCachedStream(final int object)
    {
        final WeakReference<ColorLookupTable> ref = this.streamCache.get(object);
        return (ref == null) ? null : ref.get();
    }

    final void cacheStream(final int ref, final ColorLookupTable obj)
    {
        // The table is held only weakly and may need rebuilding after a collection.
        final WeakReference<ColorLookupTable> ref2 = new WeakReference<ColorLookupTable>(obj);
        this.streamCache.put(ref, ref2);
    }

    final void clearStreamCache()
    {
        // Drops all cached color lookup tables; the next lookup for each key returns null.
        if (this.streamCache != null)
            this.streamCache.clear();
    }
}
