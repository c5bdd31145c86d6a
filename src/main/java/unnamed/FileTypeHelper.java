package unnamed;

import android.content.Context;

import com.qo.android.utils.mime.MimeTypes;

/**
 * Picks the editor activity (slot) of multi-document mode for a document type. Presentations have
 * four slots, used in turn; the other editors have one activity each.
 */
public final class FileTypeHelper {

    /** Number of presentation editor slots (Quickpoint1 to Quickpoint4). */
    private static final int SLOTS = 4;

    /**
     * The editor activity for the next document of this MIME type. The turn is counted per
     * extension ("pptxCounter" and so on); the counters start again when no document is open.
     */
    public final String resolveActivityName(Context context, String mimeType) {
        if (MimeTypes.isPresentation(mimeType)) {
            String key = MimeTypes.getExtension(mimeType) + "Counter";
            int count = ActivityUtils.getInt(context, key, 0);
            ActivityUtils.putInt(context, key, count + 1);
            return "com.qo.android.quickpoint.mdv.Quickpoint" + (count % SLOTS + 1);
        } else if (MimeTypes.isSpreadsheet(mimeType)) {
            return "com.qo.android.quicksheet.Quicksheet";
        } else if (MimeTypes.isPdf(mimeType)) {
            return "com.qo.android.am.pdflib.app.RenderScreen";
        }
        return "com.qo.android.quickword.Quickword";
    }
}
