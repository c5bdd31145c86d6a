package org.apache.poi.xwpf.usermodel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The field table of a document. The reader hands it the runs of each field in order: the begin
 * run (a), the instruction runs, the separator run (b), the result runs and the end run (c);
 * every other run goes through d. Each run is stamped with the id of the innermost open field
 * and its part of the field (0 begin, 3 instruction, 1 separator, 4 result, 2 end); the
 * instruction text is collected per field. Fields nest.
 */
public final class b {

    public static final int BEGIN = 0;
    public static final int SEPARATOR = 1;
    public static final int END = 2;
    public static final int CODE = 3;
    public static final int RESULT = 4;

    private static final Pattern HYPERLINK = Pattern.compile("HYPERLINK\\s+(?:\\\\\\S+\\s+)*\"?([^\"\\s]+)\"?");

    private final ArrayList<c> fields = new ArrayList<c>();
    private final ArrayList<c> open = new ArrayList<c>();

    private c current() {
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    /** A field begins with this run. */
    public final void a(final XCharacterRun run) {
        final c field = new c(fields.size(), current());
        fields.add(field);
        open.add(field);
        run.setFieldId(field.b());
        run.setFieldType(BEGIN);
    }

    /** The result of the innermost open field begins after this run. */
    public final void b(final XCharacterRun run) {
        final c field = current();
        if (field == null) {
            return;
        }
        field.e();
        run.setFieldId(field.b());
        run.setFieldType(SEPARATOR);
    }

    /** The innermost open field ends with this run. */
    public final void c(final XCharacterRun run) {
        final c field = current();
        if (field == null) {
            return;
        }
        open.remove(open.size() - 1);
        run.setFieldId(field.b());
        run.setFieldType(END);
    }

    /** A run inside the innermost open field: part of its instruction or of its result. */
    public final void d(final XCharacterRun run) {
        final c field = current();
        if (field == null) {
            return;
        }
        run.setFieldId(field.b());
        if (field.d()) {
            run.setFieldType(RESULT);
        } else {
            run.setFieldType(CODE);
            field.a(run.c());
        }
    }

    /** A hyperlink element: it belongs to the innermost open field, if any. */
    public final void a(final HyperLink link) {
        final c field = current();
        if (field != null) {
            link.setFieldId(field.b());
        }
    }

    /** The field with this id, or null. */
    public final c a(final int id) {
        return id >= 0 && id < fields.size() ? fields.get(id) : null;
    }

    /** The field a field is nested in, or null. */
    public final c a(final c field) {
        return field != null ? field.c() : null;
    }

    /** The target of a HYPERLINK field, or null for other fields. */
    public static String b(final c field) {
        if (field == null) {
            return null;
        }
        final Matcher matcher = HYPERLINK.matcher(field.a().trim());
        return matcher.find() ? matcher.group(1) : null;
    }
}
