package org.apache.poi.hwpf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list instance (LFO) that paragraphs refer to: the list it uses and its level overrides.
 */
public final class A {

    private final int lsid;
    private final List<B> overrides = new ArrayList<B>();

    public A(int lsid) {
        this.lsid = lsid;
    }

    /** The id of the list. */
    public Integer b() {
        return Integer.valueOf(lsid);
    }

    /** The level overrides. */
    public B[] c() {
        return overrides.toArray(new B[overrides.size()]);
    }

    /** The override of level (0 for the first), created if missing and create is set. */
    public B a(int level, boolean create) {
        for (B override : overrides) {
            if (override.getLevel() == level) {
                return override;
            }
        }
        if (!create) {
            return null;
        }
        B override = new B(level, true);
        overrides.add(override);
        return override;
    }

    void add(B override) {
        overrides.add(override);
    }
}
