/*
 * A text shape whose auto-text flag, font index, font size and text are kept in fields and, when a
 * text-box properties record is attached, copied into that record too. On writing, it first
 * prepares the text record from the writer's state and then hands over to the superclass.
 */
package org.apache.poi.hssf.usermodel;

import org.apache.poi.hssf.record.TextBoxProperties;
import org.apache.poi.hssf.record.TextObjectRecord;

public class k extends L {
    private short g;
    private short h;

    private TextObjectRecord k;

    private TextBoxProperties j = null;

    private boolean a;
    private String i;

    public k(final G shape, final c shapeAnchor) {
        super(shape, shapeAnchor);
        this.k = null;
        this.e = 25;
        this.c = 134217808;
        this.a = false;
        this.i = "";
    }

    /**
     * Chains to the public constructor, so the fixed values of e and c are set; the getters start
     * from defaults rather than reading the records.
     */
    protected k(final TextBoxProperties propertiesRecord, final TextObjectRecord textRecord) {
        this((G)null, (c)null);
        this.k = textRecord;
        this.j = propertiesRecord;
    }

    public final void a(final boolean autoText) {
        // The flag is stored in the record as 2 for true and 0 for false.
        if (this.j != null) this.j.c(autoText ? (short)2 : (short)0);
        this.a = autoText;
    }

    public final boolean a() {
        return this.a;
    }

    public final int b() {
        return this.h;
    }

    public final void a(final int fontIndex) {
        if (this.j != null) this.j.a((short)fontIndex);
        this.h = (short)fontIndex;
    }

    public final short c() {
        return this.g;
    }

    public final void a(final short fontSize) {
        if (this.j != null) this.j.b(fontSize);
        this.g = fontSize;
    }

    public final String d() {
        return this.i;
    }

    public final void a(final String text) {
        if (this.j != null) this.j.a(text);
        this.i = text;
    }

    @Override
    public final void a(final C shapeWriter) {
        if (shapeWriter.d() == 0) shapeWriter.a((short)0);
        if (this.k != null) {
            // Shift binds looser than +, so this is (d() + 1) * 8; e.g. d() of 2 gives 24. The
            // text record is handled before the superclass writes.
            final int n = shapeWriter.d() + 1 << 3;
            this.k.g((short)n);
            this.k.f((short)shapeWriter.c());
            this.k.a(shapeWriter);
        }
        super.a(shapeWriter);
    }
}
