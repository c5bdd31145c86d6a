package org.apache.commons.a;

import org.apache.commons.io.FilenameUtils;

/**
 * File name and path helpers (the short names the code calls); each hands on to commons-io's
 * FilenameUtils.
 */
public final class a {

    private a() {
    }

    /** The path with "." and ".." segments and double separators resolved. */
    public static String normalize(String path) {
        return FilenameUtils.normalize(path);
    }

    /** name appended to base, normalized. */
    public static String concat(String base, String name) {
        return FilenameUtils.concat(base, name);
    }

    /** The folder part of path, with its end separator ("/a/b/c.xml" gives "/a/b/"). */
    public static String getFullPath(String path) {
        return FilenameUtils.getFullPath(path);
    }

    /** The folder part of path, without its end separator ("/a/b/c.xml" gives "/a/b"). */
    public static String getFullPathNoEndSeparator(String path) {
        return FilenameUtils.getFullPathNoEndSeparator(path);
    }

    /** The file name of path ("/a/b/c.xml" gives "c.xml"). */
    public static String getName(String path) {
        return FilenameUtils.getName(path);
    }

    /** The extension of path without the dot ("/a/b/c.xml" gives "xml"). */
    public static String getExtension(String path) {
        return FilenameUtils.getExtension(path);
    }
}
