package com.lormelio.mx;

import java.util.Locale;

/**
 * Rules for file names on removable storage, whose FAT file systems reserve some device names.
 */
public final class FileNames {

    private FileNames() {
    }

    /** The name without its last extension: "a.tar.gz" gives "a.tar". */
    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** True for the device names that FAT storage cannot hold as files: CON, PRN, AUX, NUL, COM1-9, LPT1-9. */
    public static boolean isReservedName(String baseName) {
        String name = baseName.trim().toUpperCase(Locale.US);
        return name.equals("CON") || name.equals("PRN") || name.equals("AUX") || name.equals("NUL")
            || name.matches("(COM|LPT)[1-9]");
    }
}
