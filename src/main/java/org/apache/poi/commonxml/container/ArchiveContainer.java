package org.apache.poi.commonxml.container;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.qo.android.utils.bom.BomSkippingInputStream;
import org.apache.poi.commonxml.BaseXmlPackage;

public final class ArchiveContainer extends ContainerPart {

    private final BaseXmlPackage archive;

    /**
     * Constructor based on path name, normalizes the path and looks up the relationship part of
     * the element indicated by that path
     * 
     * @param pathname path name to the archive element represented by this part
     * @param archive {@link BaseXmlPackage} representing the container input
     *
     */

    public ArchiveContainer(String pathname, BaseXmlPackage archive) {
        this.path = org.apache.commons.io.FilenameUtils.normalize(pathname);
        this.archive = archive;
        final File file = new File(this.path);
        final String relsFilePath = (file.exists() && file.isDirectory()) ? org.apache.commons.io.FilenameUtils.concat(
            file.getAbsolutePath(), "_rels/.rels") : org.apache.commons.io.FilenameUtils.concat(file.getParentFile()
            .getAbsolutePath(), "_rels/" + file.getName() + ".rels");
        this.relationships = this.archive.getPart(relsFilePath);
    }

    /**
     * Get the archive of this part
     * 
     * @return {@link BaseXmlPackage}
     *
     */

    public final BaseXmlPackage getArchive() {
        return archive;
    }

    /**
     * Deliver archive file relationships and keep them in cache
     * 
     */

    @Override
    protected final void loadRelationships() {
        String path = org.apache.commons.io.FilenameUtils.getFullPathNoEndSeparator(this.path) + RELS_DIRECTORY
            + org.apache.commons.io.FilenameUtils.getName(this.path) + ".rels";
        File sourcePartRelationshipsFile = new File(path);
        relationships = this.archive.loadPart(sourcePartRelationshipsFile);
    }

    /**
     * Delivers stream of bytes from currently represented file
     * 
     * @return {@link InputStream} instance
     * @throws FileNotFoundException
     *
     */

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        InputStream inputStream;
        if (org.apache.commons.b.b.getInstance().contains(this.path)) {
            inputStream = org.apache.commons.b.b.getInstance().getPart(this.path).openStream();
        } else {
            inputStream = new BomSkippingInputStream(new FileInputStream(this.archive.getFile(
                this.path)));
        }
        return inputStream;
    }

    /**
     * Opens an {@link OutputStream} on the file of this part in the archive
     * 
     * @return {@link OutputStream} instance
     * @throws FileNotFoundException
     *
     */

    @Override
    public final OutputStream openOutputStream() throws FileNotFoundException {
        return new FileOutputStream(this.archive.getFile(this.path));
    }

    /**
     * Delete the file of this part from file system
     * 
     */

    @Override
    public final void delete() {
        File tempFile = this.archive.getFile(this.path);
        if (tempFile != null) {
            tempFile.delete();
        }
    }

    /**
     * Get underlying file from archive reader
     * 
     * @return underlying {@link File}
     *
     */

    @Override
    public final File getFile() {
        return this.archive.getFile(this.path);
    }
}
