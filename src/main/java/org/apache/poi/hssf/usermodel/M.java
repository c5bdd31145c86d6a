package org.apache.poi.hssf.usermodel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.apache.poi.ssf.util.Validatable;

/**
 * Binary .xls workbook: the records of the file's Workbook stream (i()), read on construction
 * and written back by a(OutputStream) with the file's other streams. The sheets J built on them,
 * and the workbook interface the editor uses, are not in the build yet, so the editor's loader
 * does not make one so far; the editor's type tests against it, and the .xls branch of the
 * recalculator, find none.
 */
public class M {

    private org.apache.poi.poifsmapped.filesystem.l file;
    private org.apache.poi.hssf.a.o records;
    private Validatable memoryChecker;
    private File tempDir;

    protected M() {
    }

    /** Reads the workbook from the bytes of an .xls file, telling the callback of each sheet. */
    public M(ByteBuffer buffer, org.apache.poi.a.b callback, Validatable memoryChecker) throws IOException {
        this.memoryChecker = memoryChecker;
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        file = new org.apache.poi.poifsmapped.filesystem.l(new ByteArrayInputStream(bytes));
        byte[] stream = file.a("Workbook");
        if (stream == null) {
            throw new IOException("No Workbook stream: not a BIFF8 (.xls) file");
        }
        records = org.apache.poi.hssf.a.o.read(stream);
        if (callback != null) {
            callback.a(records.getSheetCount());
            for (int k = 0; k < records.getSheetCount(); k++) {
                callback.a();
            }
        }
    }

    /** The records of the Workbook stream. */
    public final org.apache.poi.hssf.a.o i() {
        return records;
    }

    /** The folder for temporary files of the workbook. */
    public final void b(File dir) {
        tempDir = dir;
    }

    /** Writes the workbook as an .xls file. */
    public final void a(OutputStream out) {
        try {
            file.a("Workbook", records.write());
            file.a(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
