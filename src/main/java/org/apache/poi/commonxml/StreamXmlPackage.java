/*
 * Package read from an InputStream with nothing extracted until preloadAll runs. That call unzips
 * the whole stream into basePath through TempZipArchive, then walks the resulting folder tree and
 * registers every .rels file as a relationships part. getFile does no extraction and maps names
 * straight to Files, so it relies on preloadAll having run first. close only drops the registered
 * parts and leaves the stream to its owner.
 */
package org.apache.poi.commonxml;

import com.qo.logger.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.commonxml.container.TempZipArchive;

public final class StreamXmlPackage extends BaseXmlPackage {

    private final InputStream stream;

    public StreamXmlPackage(InputStream stream, String outputFolder) {
        super(outputFolder);
        this.stream = stream;
    }

    @Override
    public final void preloadAll() {
        String unzipInto = new TempZipArchive(this.basePath).unzipStream(this.stream);
        try {
            scanDirectory(new File(unzipInto));
        } catch (IOException e) {
            Logger2.error(e);
        }
    }

    @Override
    public final File getFile(String fileName) {
        return new File(fileName);
    }
    
    @Override
    public final void close() {
        partMap.clear();
    }


    /**
     * Recursive walk: a .rels file is registered, other files are skipped, and a folder whose
     * listing is null or empty ends the branch.
     */
    private void scanDirectory(File file) throws IOException {

        if (file.isFile()) {
            if (file.getName().endsWith(".rels")) {
                RelationshipsPart part = loadPart(file);
                partMap.put(FilenameUtils.normalize(file.getAbsolutePath()), part);
            }
        } else {
            File[] files = file.listFiles();
            if (null != files && files.length != 0) {
                for (File f : files) {
                    scanDirectory(f);
                }
            }
        }
    }

}
