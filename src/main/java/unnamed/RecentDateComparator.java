package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Comparator;
import java.util.Date;

/**
 * Sorts recent documents by the time they were last opened, newest first; the time modified stands in when that is not known.
 */
public final class RecentDateComparator implements Comparator<MxFile> {
    @Override
    public int compare(MxFile a, MxFile b) {
        return ModifiedDateComparator.newestFirst(orModified(a.getLastOpened(), a), orModified(b.getLastOpened(), b), a, b);
    }

    private static Date orModified(Date date, MxFile file) {
        return date != null ? date : file.getModified();
    }
}
