package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Comparator;
import java.util.Date;

/**
 * Sorts by the time the user last modified the file, newest first; the time anyone modified it stands in when that is not known.
 */
public final class ModifiedByMeDateComparator implements Comparator<MxFile> {
    @Override
    public int compare(MxFile a, MxFile b) {
        return ModifiedDateComparator.newestFirst(orModified(a.getModifiedByMeDate(), a), orModified(b.getModifiedByMeDate(), b), a, b);
    }

    private static Date orModified(Date date, MxFile file) {
        return date != null ? date : file.getModified();
    }
}
