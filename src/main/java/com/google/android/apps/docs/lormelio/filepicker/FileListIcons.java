package com.google.android.apps.docs.lormelio.filepicker;

import com.qo.android.utils.mime.MimeTypes;
import com.lormelio.android.R;

/**
 * Icons and type names of the documents listed on the home screen and in the document info panel,
 * by MIME type.
 */
public final class FileListIcons {

    private FileListIcons() {
    }

    /** Whether one of the editors or the PDF viewer opens documents of this type. */
    public static boolean isSupportedMimeType(String mimeType) {
        return MimeTypes.isOfficeExtension(mimeType);
    }

    /** The file type icon of a list item. */
    public static int getIconResourceId(String mimeType) {
        if (MimeTypes.isDocument(mimeType)) {
            return R.drawable.file_icon_document;
        } else if (MimeTypes.isSpreadsheet(mimeType)) {
            return R.drawable.file_icon_spreadsheet;
        } else if (MimeTypes.isPresentation(mimeType)) {
            return R.drawable.file_icon_presentation;
        } else if (MimeTypes.isPdf(mimeType)) {
            return R.drawable.file_icon_pdf;
        }
        return R.drawable.file_icon_other;
    }

    /** The icon beside the file name in the document info panel. */
    public static int getSmallIconResId(String mimeType) {
        return getIconResourceId(mimeType);
    }

    /** The icon in place of a missing thumbnail in the document info panel. */
    public static int getLargeIconResId(String mimeType) {
        return getIconResourceId(mimeType);
    }

    /** The spoken name of the document type. */
    public static int getTypeDescriptionResourceId(String mimeType) {
        if (MimeTypes.isWordProcessing(mimeType)) {
            return R.string.defaultDocName;
        } else if (MimeTypes.isDocument(mimeType)) {
            return R.string.defaultTxtName;
        } else if (MimeTypes.isSpreadsheet(mimeType)) {
            return R.string.defaultXlsName;
        } else if (MimeTypes.isPresentation(mimeType)) {
            return R.string.defaultPptName;
        } else if (MimeTypes.isPdf(mimeType)) {
            return R.string.defaultPdfName;
        }
        return R.string.defaultDocName;
    }
}
