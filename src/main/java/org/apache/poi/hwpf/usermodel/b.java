package org.apache.poi.hwpf.usermodel;

import org.apache.poi.hwpf.model.A;
import org.apache.poi.hwpf.model.C;
import org.apache.poi.hwpf.model.R;
import org.apache.poi.hwpf.model.z;

/**
 * A list to add to a document: its definition, its instance and the properties of its levels'
 * numbers.
 */
public final class b {

    private R styles;
    private z list;
    private A instance;

    /** A list of the given id, single-level or of nine levels. */
    public b(R styles, int lsid, boolean simple) {
        this.styles = styles;
        list = new z(lsid, simple);
        instance = new A(lsid);
    }

    /** A default list of nine levels; its id is given by the instance set later. */
    public b() {
        list = new z(0, false);
    }

    public void a(R styles) {
        this.styles = styles;
    }

    /** Sets the instance; a list made without an id takes the instance's id. */
    public void a(A instance) {
        this.instance = instance;
        if (list.getLsid() == 0) {
            list = new z(instance.b(), false);
        }
    }

    /** The list definition. */
    public z a() {
        return list;
    }

    /** The list instance, whose level overrides are made with a(level, true). */
    public A b() {
        return instance;
    }

    /** Sets the paragraph properties of level (1 for the first). */
    public void a(int level, g properties) {
        C lvl = list.a(level);
        if (lvl != null) {
            lvl.setParagraphSprms(org.apache.poi.hwpf.sprm.a.papBytes(properties));
        }
    }

    /** Sets the character properties of the number of level (1 for the first). */
    public void a(int level, CharacterProperties properties) {
        C lvl = list.a(level);
        if (lvl != null) {
            lvl.setCharacterSprms(org.apache.poi.hwpf.sprm.a.chpBytes(properties));
        }
    }

    /** Sets the paragraph properties of the override of level (0 for the first). */
    public void b(int level, g properties) {
        C lvl = instance.a(level, true).a();
        lvl.setParagraphSprms(org.apache.poi.hwpf.sprm.a.papBytes(properties));
    }

    /** Sets the character properties of the number of the override of level (0 for the first). */
    public void b(int level, CharacterProperties properties) {
        C lvl = instance.a(level, true).a();
        lvl.setCharacterSprms(org.apache.poi.hwpf.sprm.a.chpBytes(properties));
    }

    public R getStyles() {
        return styles;
    }
}
