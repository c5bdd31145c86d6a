/*
 * Each constant bundles a raw resource holding a blank document, a localized file name, an
 * extension and a MIME type. getOrCreateFile writes that blank document into the prototypes
 * directory on first use, and later calls reuse the existing copy and refresh its modification
 * time. The method is synchronized on the constant, so two threads asking for the same prototype
 * don't copy it at once, while different prototypes can proceed in parallel.
 */
package com.google.android.apps.docs.lormelio.doc;

import android.content.Context;
import android.content.res.Resources;

import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public enum Prototype {

    DOCX(R.string.new_doc, R.raw.blank2007_docx, ".docx",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),

    XLSX(R.string.new_xls, R.raw.blank2007_xlsx, ".xlsx",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),

    PPTX(R.string.new_ppt, R.raw.blank2007_pptx, ".pptx",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation");

    private final String mimeType;
    private final int filenameResource;
    private final int prototypeFileResource;
    private final String extension;


    private Prototype(int filenameResource, int resource, String extension, String mimeType) {
        this.filenameResource = filenameResource;
        this.prototypeFileResource = resource;
        this.extension = extension;
        this.mimeType = mimeType;
    }

    /**
     * Example: if the name resource read "Report", DOCX would produce Report.docx, staged first as
     * Report.docxtmp.
     */
    public final synchronized File getOrCreateFile(Context context) {
        String tempFileName = String.valueOf(context.getString(filenameResource));
        String tempFileExt = String.valueOf(extension);
        // An empty extension leaves the localized name as the whole file name.
        String fileName = tempFileExt.length() == 0 ? new String(tempFileName)
                : tempFileName.concat(tempFileExt);
        File jafFile = new File(TempFileStorage.getPrototypesDir(), fileName);

        if (!jafFile.exists()) {
            // Copy to a temporary file first, then rename into place
            Resources res = context.getResources();
            InputStream in = res.openRawResource(prototypeFileResource);
            // The copy goes to a different name and is renamed afterwards, so a copy cut off
            // midway leaves only the tmp file, and a later exists() check never finds a truncated
            // prototype under the real name.
            File tempFile = new File(jafFile.getParent(),
                    String.valueOf(jafFile.getName()).concat("tmp"));
            try {
                FileUtils.copyStreamToFile(tempFile, in);
                if (!tempFile.renameTo(jafFile)) {
                    throw new IOException("Renaming prototype temp file failed");
                }
            } catch (IOException e) {
                String jafName = String.valueOf(String.valueOf(jafFile.getName()));
                Logger2.error(new StringBuilder(jafName.length() + 65).append(
                        "Copying prototype file from resources to prototypes dir failed [")
                        .append(jafName).append("]").toString(), e);
                // The missing file is returned: the launcher then reports it as not found.
            }
        } else {
            // An existing copy is reused without change apart from its timestamp.
            jafFile.setLastModified(new Date().getTime());
        }
        return jafFile;
    }

    public final String getMimeType() {
        return mimeType;
    }
}
