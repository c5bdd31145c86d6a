package org.apache.poi.hwpf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the document in text order (PlcfSed).
 */
public final class SectionTable {

    private final List<M> sections = new ArrayList<M>();

    public List<M> a() {
        return sections;
    }
}
