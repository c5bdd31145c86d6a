package org.apache.poi.hslf.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.PowerPointFile;
import org.apache.poi.hslf.picture.g;
import org.apache.poi.hslf.record.M;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.AutoNumberStyle;
import org.apache.poi.hslf.record.MasterTextStyle;

/**
 * A main master of a binary presentation: its text styles by text type and the automatic
 * numbering of its extended (PowerPoint 9) styles.
 */
public final class w extends j {

    public w(g slideShow, Sheet sheet) {
        super(slideShow, sheet);
    }

    @Override
    public M getMasterColors() {
        return new M(this);
    }

    /**
     * The text styles by text type (0 title, 1 body, 2 notes, 4 other, 5 centred body, 6 centred
     * title, 7 half body, 8 quarter body). A type the master lacks takes the body's style, or the
     * title's for the centred title.
     */
    public MasterTextStyle[] getTextStyles() {
        final MasterTextStyle[] styles = new MasterTextStyle[9];
        for (Record atom : getRecord().findAll(PowerPointFile.TX_MASTER_STYLE)) {
            if (atom.getInstance() < styles.length) {
                styles[atom.getInstance()] = new MasterTextStyle(atom);
            }
        }
        for (int i = 0; i < styles.length; i++) {
            if (styles[i] == null) {
                styles[i] = i == 6 && styles[0] != null ? styles[0] : styles[1];
            }
        }
        return styles;
    }

    /** The automatic numbering schemes of the master's extended text styles, in stored order. */
    public ArrayList<AutoNumberStyle> getAutoNumberStyles() {
        final ArrayList<AutoNumberStyle> schemes = new ArrayList<AutoNumberStyle>();
        final List<Record> tags = new ArrayList<Record>();
        getRecord().collect(0x138A, tags);
        for (Record tag : tags) {
            final Record name = tag.find(0x0FBA);
            final Record data = tag.find(0x138B);
            if (name != null && data != null
                    && "___PPT9".equals(new String(name.getData(), java.nio.charset.StandardCharsets.UTF_16LE))) {
                for (Record atom : data.findAll(0x0FB2)) {
                    schemes.add(new AutoNumberStyle(atom));
                }
            }
        }
        return schemes;
    }
}
