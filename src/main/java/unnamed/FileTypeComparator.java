/*
 * Orders files with folders first, then by extension, then by full name, both ignoring case.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Comparator;

/**
 * Sorts by extension, then name, ignoring case, with folders first.
 */
public final class FileTypeComparator implements Comparator<MxFile> {
    @Override
    public int compare(MxFile a, MxFile b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        int byType = extension(a.getName()).compareToIgnoreCase(extension(b.getName()));
        return byType != 0 ? byType : a.getName().compareToIgnoreCase(b.getName());
    }

    private static String extension(String name) {
        // Takes the text after the last dot, so "b.tar.gz" gives "gz". A name with no dot gives an
        // empty extension, which sorts before any non-empty one.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
