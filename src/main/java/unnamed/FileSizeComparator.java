package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Comparator;

/**
 * Sorts by size, smallest first, then by name, with folders first.
 */
public final class FileSizeComparator implements Comparator<MxFile> {
    @Override
    public int compare(MxFile a, MxFile b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        int bySize = Long.compare(a.getSizeBytes(), b.getSizeBytes());
        return bySize != 0 ? bySize : a.getName().compareToIgnoreCase(b.getName());
    }
}
