package unnamed;

import com.lormelio.android.R;
import com.lormelio.mx.FileListModel$SortBy;

import java.util.EnumSet;

/**
 * Helpers of the file browser's activities: the labels of the sort orders offered in the sort
 * dialogs, and the order a chosen label stands for.
 */
public final class ActivityUtils {

    private static final FileListModel$SortBy[] SORT_ORDERS = {
        FileListModel$SortBy.NAME, FileListModel$SortBy.TYPE, FileListModel$SortBy.SIZE,
        FileListModel$SortBy.MODIFIED_BY_ME_DATE, FileListModel$SortBy.LAST_VIEWED_BY_ME_DATE };

    private static final int[] SORT_LABELS = {
        R.string.sort_by_name, R.string.sort_by_type, R.string.sort_by_size,
        R.string.sort_by_modified, R.string.sort_by_last_viewed };

    private ActivityUtils() {
    }

    /** The label ids of the given sort orders, in the order the dialogs list them. */
    public static Integer[] createSortStringResources(EnumSet<FileListModel$SortBy> sortOrders) {
        java.util.List<Integer> labels = new java.util.ArrayList<Integer>();
        for (int i = 0; i < SORT_ORDERS.length; i++) {
            if (sortOrders.contains(SORT_ORDERS[i])) {
                labels.add(SORT_LABELS[i]);
            }
        }
        return labels.toArray(new Integer[labels.size()]);
    }

    /** The sort order a label id stands for; NONE for any other id. */
    public static FileListModel$SortBy sortByFromResourceId(int labelId) {
        for (int i = 0; i < SORT_LABELS.length; i++) {
            if (SORT_LABELS[i] == labelId) {
                return SORT_ORDERS[i];
            }
        }
        return FileListModel$SortBy.NONE;
    }
}
