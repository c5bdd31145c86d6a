package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Comparator;
import java.util.Date;

/**
 * Sorts by the time last modified, newest first.
 */
public final class ModifiedDateComparator implements Comparator<MxFile> {
    @Override
    public int compare(MxFile a, MxFile b) {
        return newestFirst(a.getModified(), b.getModified(), a, b);
    }

    /** Newest first; files without a date go last, then by name. */
    static int newestFirst(Date x, Date y, MxFile a, MxFile b) {
        if (x != null && y != null && !x.equals(y)) {
            return y.compareTo(x);
        }
        if ((x == null) != (y == null)) {
            return x == null ? 1 : -1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
