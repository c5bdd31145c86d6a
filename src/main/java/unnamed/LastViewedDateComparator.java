package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Comparator;
import java.util.Date;

/**
 * Sorts by the time the user last viewed the file, newest first; the time modified stands in when that is not known.
 */
public final class LastViewedDateComparator implements Comparator<MxFile> {
    @Override
    public int compare(MxFile a, MxFile b) {
        return ModifiedDateComparator.newestFirst(orModified(a.getLastViewedByMeDate(), a), orModified(b.getLastViewedByMeDate(), b), a, b);
    }

    private static Date orModified(Date date, MxFile file) {
        return date != null ? date : file.getModified();
    }
}
