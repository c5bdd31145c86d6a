/*
 * Builds Document instances from an intent, a bare URI or explicit parts. For writable requests it
 * first starts a ChecksumTask, so hashing runs in the background while the name and size are
 * worked out, then waits for it through getChecksum. File URIs take their name, size and
 * writability from java.io.File; other URIs query the content resolver through UriMetadata and
 * fall back to a default name per MIME type. Errors are logged and turned into a null return.
 */
package com.google.android.apps.docs.lormelio.doc;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.filesystem.FileUtils;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public final class DocumentFactory {

    /**
     * Maps a MIME type to the string resource used as the display name when the provider supplies
     * none; types not listed fall back to defaultDocName in createFromMimeType.
     */
    private static final Map<String, Integer> DEFAULT_NAME_BY_MIME_TYPE = new HashMap<String, Integer>();

    static {
        DEFAULT_NAME_BY_MIME_TYPE.put("text/plain", R.string.defaultTxtName);
        DEFAULT_NAME_BY_MIME_TYPE.put("application/msword", R.string.defaultDocName);
        DEFAULT_NAME_BY_MIME_TYPE.put("application/vnd.ms-word", R.string.defaultDocName);
        DEFAULT_NAME_BY_MIME_TYPE.put(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                R.string.defaultDocxName);
        DEFAULT_NAME_BY_MIME_TYPE.put(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                R.string.defaultDocxName);
        DEFAULT_NAME_BY_MIME_TYPE.put("application/vnd.ms-excel", R.string.defaultXlsName);
        DEFAULT_NAME_BY_MIME_TYPE.put(
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                R.string.defaultXlsxName);
        DEFAULT_NAME_BY_MIME_TYPE.put(
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                R.string.defaultXlsxName);
        DEFAULT_NAME_BY_MIME_TYPE.put("application/vnd.ms-powerpoint", R.string.defaultPptName);
        DEFAULT_NAME_BY_MIME_TYPE.put(
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                R.string.defaultPptxName);
        DEFAULT_NAME_BY_MIME_TYPE.put(
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                R.string.defaultPptxName);
        DEFAULT_NAME_BY_MIME_TYPE.put("application/pdf", R.string.defaultPdfName);
    }

    public static Document createFromIntent(Intent intent, Context context, boolean writable) {
        return createFromMimeType(intent.getData(), intent.getType(), context, writable);
    }

    /**
     * Returns null when the MIME type lookup throws FileNotFoundException. A null type also ends
     * in null, because Document rejects a null MIME type and createFromMimeType catches that.
     */
    public static Document createFromUri(Uri uri, Context context, boolean writable){
        Document document = null;
        try {
            String mimeType;
            mimeType = android.support.v4.content.a.a(uri, context.getContentResolver());
            document = createFromMimeType(uri, mimeType, context, writable);
        } catch (FileNotFoundException e) {
            Logger2.error("Exception creating document - we won't be able to open it.", e);
        }
        return document;
    }

    private static Document createFromMimeType(Uri uri, String mimeType, Context context, boolean writable) {
        try {
            ChecksumTask checksumTask = null;
            // Started before any metadata work so the read overlaps with it; read-only documents
            // skip hashing and carry an empty hash.
            if (writable) {
                checksumTask = new ChecksumTask(context.getContentResolver(), uri);
                checksumTask.execute(new Void[0]);
            }
                Document document = null;
    	        // A URI with no scheme makes getScheme return null and throws here; the catch
    	        // below turns that into a null result.
    	        if (uri.getScheme().equals("file")) {
    	            File file = new File(uri.getPath());
    	            String hash = checksumTask != null ? checksumTask.getChecksum() : "";
    	            // The document is writable only if the caller asked for it and the file itself
    	            // allows writing; size is the on-disk length, not the number of bytes hashed.
    	            document = new Document(uri, file.getName(), FileUtils.stripExtension(file.getName()), mimeType, writable && file.canWrite(), file.length(), hash);
    	        } else {
    	            UriMetadata metadata = new UriMetadata(context.getContentResolver(), uri);
    	            // A query that yields anything other than exactly one row abandons the
    	            // document.
    	            if (metadata.failed) {
    	                return null;
    	            }
                    String displayName;
    	    		if (metadata.displayName != null) {
                        displayName = metadata.displayName;
                    } else {
                        Integer resIdentifier = DEFAULT_NAME_BY_MIME_TYPE.get(mimeType);
                        // Example: an unnamed application/pdf gets defaultPdfName, while an
                        // unnamed image/png or a null type gets defaultDocName.
                        displayName = context.getString((resIdentifier == null ? Integer.valueOf(R.string.defaultDocName) : resIdentifier).intValue());
                    }
    	            String hash = checksumTask != null ? checksumTask.getChecksum() : "";
    	            // When hashing ran, its byte count replaces the provider's size; getChecksum
    	            // on the line above has already waited for the task, so the count is final
    	            // here.
    	            long size = checksumTask != null ? checksumTask.bytesRead : metadata.size;
    	            document = new Document(uri, displayName, FileUtils.stripExtension(displayName), mimeType, writable, size, hash);
    	        }
    	        return document;
    	    } catch (Exception e) {
                Logger2.error("Exception creating document - we won't be able to open it.", e);
            }
            return null;
    }

    /**
     * No checksum is taken: hash is empty and the given size is used as is.
     */
    public static Document createFromParts(Uri uri, String fileName, String mimeType, int size, boolean writable) {
        return new Document(uri, fileName, FileUtils.stripExtension(fileName), mimeType, writable, size, "");
    }

    public static String getDisplayName(ContentResolver cResolver, Uri uri) {
        // Null when the query fails or the provider gives no display name.
        return new UriMetadata(cResolver, uri).displayName;
    }
}
