package org.apache.poi.commonxml.container;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.poi.commonxml.BaseXmlPackage;

public final class ArchiveRelationshipsPart extends RelationshipsPart {

    private final BaseXmlPackage archive;

    /**
     * Constructor of archive part
     * 
     * @param archive this archive
     * @param partFile content file of archive part
     * @param isFilePresent flag for locating the real part file
     * @throws FileNotFoundException
     *
     */

    public ArchiveRelationshipsPart(BaseXmlPackage archive, File partFile, boolean isFilePresent)
            throws FileNotFoundException {
        super(partFile, isFilePresent);
        this.archive = archive;
    }

    @Override
    protected final ContainerPart createPart(String fullPath) {
        return new ArchiveContainer(fullPath, this.archive);
    }
}
