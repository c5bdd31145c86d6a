/*
 * Orders File objects by last modification time, newest first, by comparing the second file's
 * timestamp to the first's; equal times compare as 0.
 */
package com.qo.android.previews;

import java.io.File;
import java.util.Comparator;

final class NewestFirstComparator implements Comparator {
    NewestFirstComparator(FilePreviewProvider filepreviewprovider) {
    }

    public final int compare(Object obj, Object obj1) {
        File file = (File) obj;
        File file1 = (File) obj1;
        Long long1 = new Long(file.lastModified());
        Long long2 = new Long(file1.lastModified());
        return long2.compareTo(long1);
    }
}
