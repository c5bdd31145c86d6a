package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Text of a cell of a binary .xls sheet, with its formatting runs: each run starts at a character
 * index and names a font of the workbook by its index, up to the start of the next run.
 */
public final class C {
    private final String text;
    private final List<int[]> runs = new ArrayList<int[]>();

    public C(String text) {
        this.text = text == null ? "" : text;
    }

    /** The text. */
    public String a() {
        return text;
    }

    /** Length of the text. */
    public int c() {
        return text.length();
    }

    /** Number of formatting runs. */
    public int d() {
        return runs.size();
    }

    /** First character of a run. */
    public int a(int run) {
        return runs.get(run)[0];
    }

    /** Font index of a run. */
    public short b(int run) {
        return (short) runs.get(run)[1];
    }

    /** Starts a run with the given font at a character index; runs are kept in text order. */
    public void a(int start, short fontIndex) {
        int at = 0;
        while (at < runs.size() && runs.get(at)[0] < start) {
            at++;
        }
        if (at < runs.size() && runs.get(at)[0] == start) {
            runs.set(at, new int[] {start, fontIndex});
        } else {
            runs.add(at, new int[] {start, fontIndex});
        }
    }

    /** Gives the whole text the font: one run from the start. */
    public void a(r font) {
        runs.clear();
        runs.add(new int[] {0, font.d()});
    }

    @Override
    public String toString() {
        return text;
    }
}
