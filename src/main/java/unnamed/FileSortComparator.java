/*
 * Orders files with folders first, then by name ignoring case, so names that differ only in case
 * compare as equal.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Comparator;

/**
 * Sorts by name, ignoring case, with folders first.
 */
public final class FileSortComparator implements Comparator<MxFile> {
    @Override
    public int compare(MxFile a, MxFile b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
