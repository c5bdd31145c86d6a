package org.apache.poi.xwpf.filter2003;

import org.apache.poi.hwpf.model.B;

/**
 * Converts a list level from a {@link B} record.
 *
 */
public final class ListLevelRecordConverter extends ListLevelConverter {

    /**
     * @param x WDocument
     * @param d HWPF Document
     */
    public ListLevelRecordConverter(org.apache.poi.xwpf.interfaces.a x,
            org.apache.poi.hwpf.a d) {
        super(x, d);
    }

    /**
     * createListLevel must be called first. The wrapped level record is converted, then a() is set
     * from e() of this record.
     */
    public final void convertLevel ( B numberingRecord ) {

        super.run ( numberingRecord.a () );
        listLevel.setStart ( numberingRecord.e () );

    }
}
