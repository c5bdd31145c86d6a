package org.apache.poi.hssf.usermodel;

/**
 * Link of a cell of a binary (.xls) sheet: its address and the text shown. It spans the cell it
 * belongs to; rows and columns are one-based, as the link interface counts them.
 */
public final class u implements org.apache.poi.ssf.j {
    private d cell;
    private String address;
    private String label;

    u(d cell, String address, String label) {
        this.cell = cell;
        this.address = address;
        this.label = label;
    }

    /** Moves the link to the cell. */
    final void a(d owner) {
        cell = owner;
    }

    @Override
    public int a() {
        return cell.c() + 1;
    }

    @Override
    public int b() {
        return cell.c() + 1;
    }

    @Override
    public int c() {
        return cell.e() + 1;
    }

    @Override
    public int d() {
        return cell.e() + 1;
    }

    @Override
    public String e() {
        return address;
    }

    @Override
    public String f() {
        return label;
    }

    /** 3 for a mail address, 4 for a place in the document, 2 for a file, else 1 (web). */
    @Override
    public int g() {
        if (address == null) {
            return 1;
        }
        String lower = address.toLowerCase();
        if (lower.startsWith("mailto:")) {
            return 3;
        }
        if (lower.startsWith("#") || lower.contains("!")) {
            return 4;
        }
        if (lower.startsWith("file:")) {
            return 2;
        }
        return 1;
    }

    @Override
    public void c(String value) {
        address = value;
    }

    @Override
    public void b(String value) {
        label = value;
    }
}
