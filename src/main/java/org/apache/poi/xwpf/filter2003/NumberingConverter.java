/*
 * Turns the list data of an HWPF document into AbstractNumbering and Numbering objects stored on
 * xwpfSource. For each entry of numbering.a(), its b() index selects a list table. When one
 * exists, an AbstractNumbering is built with one XListLevel per level record, each filled by a
 * shared ListLevelConverter, and stored under that index. Separately, for every entry, a Numbering
 * pointing at the same index is built from the entry's c() level records through
 * ListLevelRecordConverter and stored under a running key.
 */
package org.apache.poi.xwpf.filter2003;

import java.util.ArrayList;

import org.apache.poi.hwpf.model.A;
import org.apache.poi.hwpf.model.B;
import org.apache.poi.hwpf.model.C;
import org.apache.poi.hwpf.model.D;
import org.apache.poi.hwpf.model.Q;
import org.apache.poi.hwpf.model.R;
import org.apache.poi.hwpf.model.z;
import org.apache.poi.xwpf.base.AbstractHwpfBase;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XListLevel;

/**
 * Converts the lists of a HWPF document into abstract numberings and numberings.
 *
 */
public final class NumberingConverter extends AbstractHwpfBase<D> {

    /**
     * @param x WDocument
     * @param d HWPF Document
     */
    public NumberingConverter(org.apache.poi.xwpf.usermodel.e x, org.apache.poi.hwpf.a d) {
        super(x, d);
    }


    @Override
    public final void run(D numbering) {
        final ArrayList<A> allLists = numbering.a();

        // Numbering keys start at 1 and rise by one per entry, including entries whose list table
        // is missing, so the third entry is stored under 3.
        int count = 1;

        for (A listCount : allLists) {
            int tableIndex = listCount.b().intValue();
            z listTable = numbering.b(tableIndex);
            if (listTable != null) {
                final AbstractNumbering abstractNumbering = new AbstractNumbering();

                // The branches cover every combination: a() true gives singleLevel whatever e()
                // is, otherwise e() false gives multilevel and e() true gives hybridMultilevel.
                if (listTable.a()) {
                    abstractNumbering.setMultiLevelType("singleLevel");
                } else if (listTable.a() == false && listTable.e() == false) {
                    abstractNumbering.setMultiLevelType("multilevel");
                } else if (listTable.a() == false && listTable.e() == true) {
                    abstractNumbering.setMultiLevelType("hybridMultilevel");
                }

                abstractNumbering.setRestartHdn(listTable.b());
                abstractNumbering.setAutoNum(listTable.c());
                abstractNumbering.setPreRTF(listTable.d());

                // listlevels

                final C[] listLevel = listTable.h();
                // One converter serves all levels; createListLevel must come before run so each
                // level gets its own object instead of overwriting the previous one, and the level
                // index is set after run.
                final ListLevelConverter converter =
                        new ListLevelConverter(this.xwpfSource, this.hwpfDocument);

                for (int i = 0; i < listLevel.length; i++) {
                    final C oldListLevel = listLevel[i];

                    final XListLevel newListLevel = converter.createListLevel();
                    converter.run(oldListLevel);

                    newListLevel.setLevel(i);

                    int fontIndex = listTable.b(i);
                    // A value of 0xfff leaves the style unset; any other index is looked up and
                    // named as in CharacterPropertiesConverter, giving null when no entry exists.
                    if (fontIndex != 0xfff) {
                        R fontTable = this.hwpfDocument.j();
                        Q font = fontTable.a(fontIndex);
                        String fontname = null;
                        if (font != null){
                            fontname = (org.apache.poi.xwpf.model.e.a(font.k(), font.a())!=null)?
                            org.apache.poi.xwpf.model.e.a(font.k(), font.a()):font.k();
                        }
                        newListLevel.setStyle(fontname);
                    }

                    abstractNumbering.addListLevel(newListLevel);
                }

                this.xwpfSource.putAbstractNumbering(Integer.valueOf(tableIndex), abstractNumbering);
            }

            // Built even when the list table is missing, so this Numbering can point at an index
            // that has no AbstractNumbering.
            final Numbering numbering_listing = new Numbering();
            numbering_listing.setAbstractNumId(tableIndex);

            final B[] all_listLevels = listCount.c();

            final ListLevelRecordConverter converter =
                new ListLevelRecordConverter(this.xwpfSource, this.hwpfDocument);

            for (int i = 0; i < all_listLevels.length; i++) {

                final B oldListLevel = all_listLevels[i];
                final XListLevel newListLevel = converter.createListLevel();

                // Runs the record's a() through ListLevelConverter.run, then overwrites the start
                // value with the record's e().
                converter.convertLevel( oldListLevel );

                newListLevel.setLevel(i);

                numbering_listing.addListLevel(newListLevel);
            }
            this.xwpfSource.putNumbering(Integer.valueOf(count), numbering_listing);
            count++;
        }
    }

}
