/*
 * Loads the document stream of a binary presentation by following the chain of user edit records,
 * starting at the offset named in the current user stream. Each edit's persist directory is merged
 * so that the newest offset of every persist id wins, and the record at each offset is then read
 * into persistObjects and records. When no directory yields an offset, every record of the stream
 * is taken in stream order instead. The document record found either way anchors the lookups of
 * slide lists, sheets, slide size, fonts and pictures. write rebuilds the stream from the live
 * objects, appends a new directory and user edit, and points the current user stream at that edit.
 */
package org.apache.poi.hslf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.hslf.exceptions.EncryptedPowerPointFileException;
import org.apache.poi.hslf.exceptions.HSLFException;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.poifsmapped.filesystem.l;

/**
 * The records of a binary (.ppt) presentation: the "PowerPoint Document" stream of the file read
 * through its last edit (current user, user edit atoms, persist directories), the pictures stream,
 * and writing all of it back as one full save.
 */
public class PowerPointFile {

    /**
     * Record type numbers compared with getType() while walking the document; USER_EDIT and
     * PERSIST_DIRECTORY also mark the records that write drops and regenerates.
     */
    public static final int DOCUMENT = 0x03E8;
    public static final int DOCUMENT_ATOM = 0x03E9;
    public static final int ENVIRONMENT = 0x03F2;
    public static final int FONT_COLLECTION = 0x07D5;
    public static final int FONT_ENTITY = 0x0FB7;
    public static final int SLIDE_LIST = 0x0FF0;
    public static final int SLIDE_PERSIST = 0x03F3;
    public static final int SLIDE = 0x03EE;
    public static final int SLIDE_ATOM = 0x03EF;
    public static final int MAIN_MASTER = 0x03F8;
    public static final int NOTES = 0x03F0;
    public static final int PPDRAWING = 0x040C;
    public static final int PPDRAWING_GROUP = 0x040B;
    public static final int COLOR_SCHEME = 0x07F0;
    public static final int TX_MASTER_STYLE = 0x0FA3;
    public static final int USER_EDIT = 0x0FF5;
    public static final int PERSIST_DIRECTORY = 0x1772;

    private static final String DOCUMENT_STREAM = "PowerPoint Document";
    private static final String CURRENT_USER = "Current User";
    private static final String PICTURES = "Pictures";

    /**
     * write stores the rebuilt document and current user streams back through this same object
     * before writing it out.
     */
    protected final l fileSystem;
    /**
     * Every record read, in load order, plus those added by addPersistObject; write uses it only
     * when persistObjects is empty.
     */
    private final List<Record> records = new ArrayList<Record>();
    // the live object of each persist id, after all edits
    private final TreeMap<Integer, Record> persistObjects = new TreeMap<Integer, Record>();
    /**
     * Data of the newest user edit atom; write copies its first 28 bytes as the template of the
     * edit it appends.
     */
    private byte[] lastUserEdit;
    private Record document;
    /**
     * Raw Pictures stream, or null when the file has none, in which case getPicture always returns
     * null.
     */
    private byte[] pictures;

    /** Reads the presentation in the file system. */
    public PowerPointFile(l fileSystem) throws IOException {
        this.fileSystem = fileSystem;
        final byte[] stream = fileSystem.getStream(DOCUMENT_STREAM);
        if (stream == null) {
            throw new IOException("Not a PowerPoint file: no document stream");
        }
        if (fileSystem.getStream("EncryptedSummary") != null) {
            throw new EncryptedPowerPointFileException("Encrypted presentations are not supported");
        }
        pictures = fileSystem.getStream(PICTURES);
        final byte[] currentUser = fileSystem.getStream(CURRENT_USER);
        // the current user atom: its record header, size, token, then the offset of the last edit
        int editOffset = currentUser != null && currentUser.length >= 20 ? Record.i32(currentUser, 16) : -1;
        // the edits, newest first; an object found in a newer directory wins
        final Map<Integer, Integer> offsets = new TreeMap<Integer, Integer>();
        int docPersistId = -1;
        // guard caps the walk at 1000 edits, so offsets that cycle through several edits still end
        // the loop.
        int guard = 0;
        while (editOffset >= 0 && guard++ < 1000) {
            final Record edit = Record.readAt(stream, editOffset);
            // A missing record or one of another type ends the chain; directories already merged
            // from newer edits still count.
            if (edit == null || edit.getType() != USER_EDIT) {
                break;
            }
            final byte[] data = edit.getData();
            // Only the first, newest edit sets the document persist id and is checked for
            // encryption; older edits only add directory entries.
            if (lastUserEdit == null) {
                lastUserEdit = data;
                docPersistId = Record.i32(data, 16);
                if (data.length >= 32 && Record.i32(data, 28) != 0) {
                    throw new EncryptedPowerPointFileException("Encrypted presentations are not supported");
                }
            }
            // Bytes 12..15 of the edit hold the stream offset of its persist directory; an offset
            // that reads as no directory is ignored.
            final Record directory = Record.readAt(stream, Record.i32(data, 12));
            if (directory != null && directory.getType() == PERSIST_DIRECTORY) {
                readDirectory(directory.getData(), offsets);
            }
            // Bytes 8..11 point at the previous edit; zero, a negative value or the current offset
            // ends the walk, e.g. edits at 5000 then 3000 then 0 merge two directories.
            final int previous = Record.i32(data, 8);
            editOffset = previous > 0 && previous != editOffset ? previous : -1;
        }
        // Either the edit chain was unreadable or its directories held no entries.
        if (offsets.isEmpty()) {
            // no usable edit chain: take the records in stream order
            for (Record record : Record.read(stream, 0, stream.length)) {
                records.add(record);
                // Only the first DOCUMENT record in stream order becomes the document.
                if (record.getType() == DOCUMENT && document == null) {
                    document = record;
                }
            }
        } else {
            // TreeMap iteration adds the records in ascending persist id order, not in stream
            // order.
            for (Map.Entry<Integer, Integer> entry : offsets.entrySet()) {
                final Record record = Record.readAt(stream, entry.getValue());
                // An offset that does not parse into a record is dropped, so that id later
                // resolves to null.
                if (record != null) {
                    persistObjects.put(entry.getKey(), record);
                    records.add(record);
                }
            }
            // The id named by the newest edit; if it has no record, document stays null and the
            // exception below is thrown.
            document = persistObjects.get(docPersistId);
        }
        if (document == null || document.getType() != DOCUMENT) {
            throw new HSLFException("No document record");
        }
    }

    /**
     * Each run is a 32-bit header whose low 20 bits give the first persist id and high 12 bits the
     * count, followed by that many 32-bit offsets; header 0x00300005 gives ids 5, 6 and 7. An id
     * already present came from a newer edit and is not overwritten.
     */
    private static void readDirectory(byte[] data, Map<Integer, Integer> offsets) {
        int pos = 0;
        while (pos + 4 <= data.length) {
            final int head = Record.i32(data, pos);
            final int first = head & 0xFFFFF;
            final int count = head >>> 20;
            pos += 4;
            // A count larger than the remaining data stops at the last whole offset, and the outer
            // loop then ends too.
            for (int i = 0; i < count && pos + 4 <= data.length; i++, pos += 4) {
                if (!offsets.containsKey(first + i)) {
                    offsets.put(first + i, Record.i32(data, pos));
                }
            }
        }
    }

    /** The document container. */
    public final Record getDocumentRecord() {
        return document;
    }

    /** The object stored under a persist id, or null. */
    public final Record getPersistObject(int persistId) {
        return persistObjects.get(persistId);
    }

    /** The persist id of an object, or -1. */
    public final int getPersistId(Record object) {
        // Matches by identity, not equals, and scans every entry.
        for (Map.Entry<Integer, Record> entry : persistObjects.entrySet()) {
            if (entry.getValue() == object) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** Stores a new object under a fresh persist id and returns the id. */
    public final int addPersistObject(Record object) {
        // A fresh id is one past the highest in use: ids 1, 2 and 7 give 8; an empty map gives 1.
        final int id = persistObjects.isEmpty() ? 1 : persistObjects.lastKey() + 1;
        persistObjects.put(id, object);
        records.add(object);
        return id;
    }

    /** The slide list of the document: 0 slides, 1 masters, 2 notes; null when there is none. */
    public final Record getSlideList(int instance) {
        // The first slide list whose instance matches is returned.
        for (Record list : document.findAll(SLIDE_LIST)) {
            if (list.getInstance() == instance) {
                return list;
            }
        }
        return null;
    }

    /** The containers the slide list points at, in its order. */
    public final List<Record> getSheets(int instance) {
        final List<Record> sheets = new ArrayList<Record>();
        final Record list = getSlideList(instance);
        if (list != null) {
            for (Record persist : list.findAll(SLIDE_PERSIST)) {
                // The first 4 bytes of a slide persist atom are the persist id of its sheet; ids
                // without a live object are skipped, so the result can be shorter than the slide
                // list.
                final Record sheet = persistObjects.get(Record.i32(persist.getData(), 0));
                if (sheet != null) {
                    sheets.add(sheet);
                }
            }
        }
        return sheets;
    }

    /**
     * The sheets of a slide list (0 slides, 1 masters, 2 notes) in its order, each with the texts
     * the list holds for it.
     */
    public final List<org.apache.poi.hslf.model.Sheet> getSheetList(int instance) {
        final List<org.apache.poi.hslf.model.Sheet> sheets = new ArrayList<org.apache.poi.hslf.model.Sheet>();
        final Record list = getSlideList(instance);
        if (list == null) {
            return sheets;
        }
        final List<Record> children = list.getChildren();
        // Each SLIDE_PERSIST child opens a group that runs up to the next one; TEXT_HEADER records
        // inside the group become that sheet's outline texts, each C reading from the shared
        // children list.
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getType() != SLIDE_PERSIST) {
                continue;
            }
            final Record sheet = persistObjects.get(Record.i32(children.get(i).getData(), 0));
            int end = i + 1;
            while (end < children.size() && children.get(end).getType() != SLIDE_PERSIST) {
                end++;
            }
            final List<org.apache.poi.hslf.model.C> texts = new ArrayList<org.apache.poi.hslf.model.C>();
            for (int k = i + 1; k < end; k++) {
                if (children.get(k).getType() == org.apache.poi.hslf.model.C.TEXT_HEADER) {
                    texts.add(new org.apache.poi.hslf.model.C(children, k));
                }
            }
            // When the persist id has no object, the sheet is left out and its texts are discarded
            // with it.
            if (sheet != null) {
                sheets.add(new org.apache.poi.hslf.model.Sheet(this, sheet, texts));
            }
        }
        return sheets;
    }

    /** The slide id of each slide of the slide list (instance 0), in its order. */
    public final List<Integer> getSlideIds() {
        final List<Integer> ids = new ArrayList<Integer>();
        final Record list = getSlideList(0);
        if (list != null) {
            for (Record persist : list.findAll(SLIDE_PERSIST)) {
                // The slide id sits at bytes 12..15 of the persist atom; shorter atoms give 0
                // rather than being skipped, keeping one entry per persist atom.
                ids.add(persist.getData().length >= 16 ? Record.i32(persist.getData(), 12) : 0);
            }
        }
        return ids;
    }

    /** The slide size in master units (576 an inch): width and height. */
    public final int[] getSlideSize() {
        final Record atom = document.find(DOCUMENT_ATOM);
        if (atom == null || atom.getData().length < 8) {
            // Without a usable document atom the default is 5760 by 4320, which is 10 by 7.5
            // inches at 576 an inch.
            return new int[] {5760, 4320};
        }
        return new int[] {Record.i32(atom.getData(), 0), Record.i32(atom.getData(), 4)};
    }

    /** The font names of the document's font collection, in index order. */
    public final List<String> getFontNames() {
        final List<String> names = new ArrayList<String>();
        final Record environment = document.find(ENVIRONMENT);
        final Record fonts = environment == null ? null : environment.find(FONT_COLLECTION);
        if (fonts != null) {
            for (Record font : fonts.findAll(FONT_ENTITY)) {
                final byte[] data = font.getData();
                int length = 0;
                // The name is UTF-16LE up to the first zero code unit, scanned in 2-byte steps
                // within the first 64 bytes; "Arial" stops at length 10.
                while (length + 1 < Math.min(64, data.length) && (data[length] != 0 || data[length + 1] != 0)) {
                    length += 2;
                }
                names.add(new String(data, 0, length, java.nio.charset.StandardCharsets.UTF_16LE));
            }
        }
        return names;
    }

    /**
     * The picture bytes of a blip store entry (1-based, as shapes name it), with the picture type:
     * 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB; null when there is none.
     */
    public final Object[] getPicture(int index) {
        final List<Record> entries = new ArrayList<Record>();
        final Record group = document.find(PPDRAWING_GROUP);
        if (group != null) {
            // Blip store entries are collected in document order under the drawing group; the
            // 1-based index counts into this list.
            group.collect(0xF007, entries);
        }
        if (index < 1 || index > entries.size() || pictures == null) {
            return null;
        }
        final byte[] entry = entries.get(index - 1).getData();
        if (entry.length < 36) {
            return null;
        }
        // Byte 0 of the entry is the picture type; bytes 28..31 give the offset of its blip in the
        // Pictures stream.
        final int type = entry[0] & 0xFF;
        final Record blip = Record.readAt(pictures, Record.i32(entry, 28));
        if (blip == null) {
            return null;
        }
        final byte[] data = blip.getData();
        final int instance = blip.getInstance();
        int skip;
        // Metafiles skip 16 bytes, 16 more for the listed instances, then the 34-byte header, e.g.
        // 16+16+34 = 66; other types skip 16, 16 more for their listed instances, then 1, e.g. 17.
        if (type >= 2 && type <= 4) {
            // metafiles: identifier(s) and a 34-byte header; the data is deflated
            skip = 16 + (instance == 0x3D5 || instance == 0x217 || instance == 0x543 ? 16 : 0) + 34;
        } else {
            skip = 16 + (instance == 0x46B || instance == 0x6E1 || instance == 0x7A9 || instance == 0x6E5 ? 16 : 0) + 1;
        }
        if (skip > data.length) {
            return null;
        }
        byte[] bytes = new byte[data.length - skip];
        System.arraycopy(data, skip, bytes, 0, bytes.length);
        // Only a metafile whose header has 0 in its last-but-one byte is inflated; any other value
        // keeps the bytes as they stand.
        if (type >= 2 && type <= 4 && data[skip - 2] == 0) {
            try {
                bytes = inflate(bytes);
            } catch (java.util.zip.DataFormatException ex) {
                // A corrupt deflated stream yields null, as a missing picture does.
                return null;
            }
        }
        return new Object[] {Integer.valueOf(type), bytes};
    }

    private static byte[] inflate(byte[] data) throws java.util.zip.DataFormatException {
        final java.util.zip.Inflater inflater = new java.util.zip.Inflater();
        inflater.setInput(data);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            final int n = inflater.inflate(buf);
            // No output while the inflater needs input or a dictionary means the data ended early;
            // the loop stops with what was decoded so far.
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        // end() releases the inflater's native memory now rather than at garbage collection.
        inflater.end();
        return out.toByteArray();
    }

    /**
     * Writes the presentation as one full save: every live object, a persist directory of their
     * offsets and a user edit atom that points at it, and the current user stream naming that
     * edit. The other streams of the file are kept.
     */
    public final void write(OutputStream out) throws IOException {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final TreeMap<Integer, Integer> offsets = new TreeMap<Integer, Integer>();
        // With no persist objects, the loaded records are written in order without old edits and
        // directories, and offsets stays empty, so the directory written below is empty.
        if (persistObjects.isEmpty()) {
            for (Record record : records) {
                if (record.getType() != USER_EDIT && record.getType() != PERSIST_DIRECTORY) {
                    record.write(stream);
                }
            }
        } else {
            for (Map.Entry<Integer, Record> entry : persistObjects.entrySet()) {
                // Each object's offset is the stream size just before it is written; objects go
                // out in ascending id order.
                offsets.put(entry.getKey(), stream.size());
                entry.getValue().write(stream);
            }
        }
        // the directory, in runs of consecutive ids
        final ByteArrayOutputStream directory = new ByteArrayOutputStream();
        final List<Integer> ids = new ArrayList<Integer>(offsets.keySet());
        for (int i = 0; i < ids.size();) {
            int j = i;
            // A run stops at a gap in the ids or after 4095 entries, the most a 12-bit count
            // holds; ids 1, 2, 3, 7 give the runs 1..3 and 7.
            while (j + 1 < ids.size() && ids.get(j + 1) == ids.get(j) + 1 && j + 1 - i < 4095) {
                j++;
            }
            final byte[] run = new byte[4 + (j - i + 1) * 4];
            // Packs the first id into the low bits and the run length shifted up by 20, the
            // inverse of readDirectory.
            Record.put32(run, 0, ids.get(i) | ((j - i + 1) << 20));
            for (int k = i; k <= j; k++) {
                Record.put32(run, 4 + (k - i) * 4, offsets.get(ids.get(k)));
            }
            directory.write(run);
            i = j + 1;
        }
        final int directoryOffset = stream.size();
        new Record(0, PERSIST_DIRECTORY, directory.toByteArray()).write(stream);
        final byte[] edit = new byte[28];
        // The new edit starts from the newest loaded edit's first 28 bytes, or from zeros with a
        // fixed value at bytes 4..7 when none was loaded.
        if (lastUserEdit != null) {
            System.arraycopy(lastUserEdit, 0, edit, 0, Math.min(28, lastUserEdit.length));
        } else {
            Record.put32(edit, 4, 0x03000000 | 0x0DBC);
        }
        // A previous-edit offset of 0 makes this edit the whole chain, so a later load reads only
        // the directory written here.
        Record.put32(edit, 8, 0);
        Record.put32(edit, 12, directoryOffset);
        // The document's persist id, or 1 when getPersistId returns -1.
        Record.put32(edit, 16, Math.max(getPersistId(document), 1));
        // The highest persist id written, 0 when none was.
        Record.put32(edit, 20, ids.isEmpty() ? 0 : ids.get(ids.size() - 1));
        final int editOffset = stream.size();
        new Record(0, USER_EDIT, edit).write(stream);
        fileSystem.setStream(DOCUMENT_STREAM, stream.toByteArray());

        byte[] currentUser = fileSystem.getStream(CURRENT_USER);
        // A missing or short current user stream is replaced by a newly built atom carrying the
        // name "User".
        if (currentUser == null || currentUser.length < 20) {
            final byte[] name = "User".getBytes("ISO-8859-1");
            final byte[] atom = new byte[20 + name.length + 4];
            Record.put32(atom, 0, 0x14);
            Record.put32(atom, 4, 0xE391C05F);
            Record.put16(atom, 12, name.length);
            Record.put16(atom, 14, 0x03F4);
            atom[16] = 3;
            System.arraycopy(name, 0, atom, 20, name.length);
            Record.put32(atom, 20 + name.length, 8);
            currentUser = new Record(0, 0x0FF6, atom).toByteArray();
        } else {
            // Cloned so the array returned by getStream is not changed before setStream stores the
            // new one.
            currentUser = currentUser.clone();
        }
        // Bytes 16..19 get the new edit's offset, where the constructor reads it on the next load.
        Record.put32(currentUser, 16, editOffset);
        fileSystem.setStream(CURRENT_USER, currentUser);
        fileSystem.writeFilesystem(out);
    }
}
