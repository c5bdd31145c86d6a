package com.qo.android.utils.mime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.lormelio.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types of the documents the suite opens, and the mapping between them and file extensions.
 */
public final class MimeTypes {

    public static final String DOC = "application/msword";
    public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String DOTX = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
    public static final String TXT = "text/plain";
    public static final String XLS = "application/vnd.ms-excel";
    public static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static final String XLTX = "application/vnd.openxmlformats-officedocument.spreadsheetml.template";
    public static final String CSV = "text/csv";
    public static final String PPT = "application/vnd.ms-powerpoint";
    public static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static final String PPSX = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
    public static final String POTX = "application/vnd.openxmlformats-officedocument.presentationml.template";
    public static final String PDF = "application/pdf";
    public static final String ZIP = "application/zip";
    public static final String DIRECTORY = "application/directory";
    public static final String UNKNOWN = "application/octet-stream";

    /** Extension to MIME type, in the order the supported types are offered. */
    private static final Map<String, String> BY_EXTENSION = new LinkedHashMap<String, String>();

    static {
        BY_EXTENSION.put("docx", DOCX);
        BY_EXTENSION.put("doc", DOC);
        BY_EXTENSION.put("dotx", DOTX);
        BY_EXTENSION.put("dot", DOC);
        BY_EXTENSION.put("txt", TXT);
        BY_EXTENSION.put("xlsx", XLSX);
        BY_EXTENSION.put("xls", XLS);
        BY_EXTENSION.put("xltx", XLTX);
        BY_EXTENSION.put("xlt", XLS);
        BY_EXTENSION.put("csv", CSV);
        BY_EXTENSION.put("pptx", PPTX);
        BY_EXTENSION.put("ppt", PPT);
        BY_EXTENSION.put("ppsx", PPSX);
        BY_EXTENSION.put("pps", PPT);
        BY_EXTENSION.put("potx", POTX);
        BY_EXTENSION.put("pot", PPT);
        BY_EXTENSION.put("pdf", PDF);
        BY_EXTENSION.put("zip", ZIP);
    }

    private MimeTypes() {
    }

    /** The extension after the last dot of a file name, lower-cased; "" if there is none. */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The MIME type for an extension (without the dot), or null if it is not known. */
    public static String getMimeTypeForExtension(String extension) {
        if (extension == null || extension.length() == 0) {
            return null;
        }
        String ext = extension.toLowerCase(Locale.US);
        String type = BY_EXTENSION.get(ext);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type;
    }

    /** The MIME type for a file name, or null if its extension is not known. */
    public static String getMimeTypeForFileName(String fileName) {
        return getMimeTypeForExtension(getFileExtension(fileName));
    }

    /** The MIME type for a file name or path; unknown types give application/octet-stream. */
    public static String getMimeType(String fileName) {
        String type = getMimeTypeForFileName(fileName);
        return type == null ? UNKNOWN : type;
    }

    /** The MIME type for a uri string: the content resolver's type, else the type of its name. */
    public static String getMimeType(String uri, Context context) {
        Uri parsed = Uri.parse(uri);
        String type = null;
        if ("content".equals(parsed.getScheme())) {
            type = context.getContentResolver().getType(parsed);
        }
        if (type == null) {
            String name = parsed.getLastPathSegment();
            type = getMimeType(name == null ? uri : name);
        }
        return type;
    }

    /** The MIME type of a file; folders are application/directory. */
    public static String getMimeType(File file) {
        return file.isDirectory() ? DIRECTORY : getMimeType(file.getName());
    }

    /** The preferred extension (without the dot) for a MIME type, or null. */
    public static String getExtension(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : BY_EXTENSION.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(mimeType)) {
                return entry.getKey();
            }
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * The MIME types a filter entry stands for: an entry with a slash is a type (a trailing "/*"
     * matches every known type under it), else it is an extension.
     */
    public static List<String> getMimeTypes(String filter) {
        List<String> types = new ArrayList<String>();
        if (filter.indexOf('/') < 0) {
            String type = getMimeTypeForExtension(filter);
            if (type != null) {
                types.add(type);
            }
        } else if (filter.endsWith("/*")) {
            String prefix = filter.substring(0, filter.length() - 1);
            for (String type : BY_EXTENSION.values()) {
                if (type.startsWith(prefix) && !types.contains(type)) {
                    types.add(type);
                }
            }
        } else {
            types.add(filter);
        }
        return types;
    }

    /** The MIME types of the documents the editors open. */
    public static ArrayList<String> getSupportedTypes() {
        ArrayList<String> types = new ArrayList<String>();
        for (String type : BY_EXTENSION.values()) {
            if (isOfficeExtension(type) && !types.contains(type)) {
                types.add(type);
            }
        }
        return types;
    }

    /** The same list as {@link #getSupportedTypes()}, as offered to document pickers. */
    public static Collection<String> getOfficeExtensions() {
        return getSupportedTypes();
    }

    /** The type the file browser lists when a caller names none: every file. */
    public static String defaultMimeType() {
        return "*/*";
    }

    public static String getDefault() {
        return defaultMimeType();
    }

    public static boolean isWordProcessing(String mimeType) {
        return DOC.equalsIgnoreCase(mimeType) || DOCX.equalsIgnoreCase(mimeType) || DOTX.equalsIgnoreCase(mimeType)
            || "application/vnd.ms-word".equalsIgnoreCase(mimeType);
    }

    /** Word-processing documents and plain text. */
    public static boolean isDocument(String mimeType) {
        return isWordProcessing(mimeType) || TXT.equalsIgnoreCase(mimeType);
    }

    public static boolean isSpreadsheet(String mimeType) {
        return XLS.equalsIgnoreCase(mimeType) || XLSX.equalsIgnoreCase(mimeType) || XLTX.equalsIgnoreCase(mimeType)
            || CSV.equalsIgnoreCase(mimeType);
    }

    public static boolean isPresentation(String mimeType) {
        return PPT.equalsIgnoreCase(mimeType) || PPTX.equalsIgnoreCase(mimeType) || PPSX.equalsIgnoreCase(mimeType)
            || POTX.equalsIgnoreCase(mimeType);
    }

    public static boolean isPdf(String mimeType) {
        return PDF.equalsIgnoreCase(mimeType);
    }

    public static boolean isZip(String mimeType) {
        return ZIP.equalsIgnoreCase(mimeType) || "application/x-zip-compressed".equalsIgnoreCase(mimeType);
    }

    /** True for a missing type and for the generic binary type. */
    public static boolean isUnknown(String mimeType) {
        return mimeType == null || UNKNOWN.equalsIgnoreCase(mimeType);
    }

    /** True for a type that one of the editors or the PDF viewer opens. */
    public static boolean isOfficeExtension(String mimeType) {
        return isDocument(mimeType) || isSpreadsheet(mimeType) || isPresentation(mimeType) || isPdf(mimeType);
    }

    public static boolean isSupported(String mimeType) {
        return isOfficeExtension(mimeType);
    }

    public static boolean isSupportedMime(String mimeType) {
        return isOfficeExtension(mimeType);
    }

    /** Documents that the dispatcher opens in one of the suite's own editors or viewer. */
    public static boolean isEditable(String mimeType) {
        return isOfficeExtension(mimeType);
    }

    /** The icon shown for a file of this type. */
    public static Drawable getIcon(String mimeType, Context context) {
        int id;
        if (DIRECTORY.equals(mimeType)) {
            id = R.drawable.file_icon_folder;
        } else if (isDocument(mimeType)) {
            id = R.drawable.file_icon_document;
        } else if (isSpreadsheet(mimeType)) {
            id = R.drawable.file_icon_spreadsheet;
        } else if (isPresentation(mimeType)) {
            id = R.drawable.file_icon_presentation;
        } else if (isPdf(mimeType)) {
            id = R.drawable.file_icon_pdf;
        } else if (isZip(mimeType)) {
            id = R.drawable.file_icon_zip;
        } else {
            id = R.drawable.file_icon_other;
        }
        return context.getResources().getDrawable(id);
    }
}
