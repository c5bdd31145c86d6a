package org.apache.poi.commonxml.container;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.commonxml.AsyncOOXMLFile;
import org.apache.poi.commonxml.BaseXmlPackage;
import org.apache.poi.commonxml.StreamXmlPackage;


public class PackageContainer<T> extends BaseContainer<T> {
    private ArchiveContainer      archiveContainer;
    private final BaseXmlPackage  archiveReader;

    /**
     * Constructor based on {@link InputStream}. It will create {@link StreamXmlPackage} and
     * preload all relevant parts.
     * 
     * @param inputFileStream they input stream
     * @param sharedIdRegistry registry of shared object ids
     * 
     */

    public PackageContainer(InputStream inputFileStream, org.apache.poi.commonxml.b.a sharedIdRegistry) {
        super(TempZipArchive.buildTempPath(sharedIdRegistry.getName()));
        archiveReader = new StreamXmlPackage(inputFileStream, sharedIdRegistry.getName());
        archiveReader.preloadAll();
        initialize(sharedIdRegistry);
    }

    /**
     * Constructor based on {@link File}. It will create {@link AsyncOOXMLFile} and initialize archive container.
     * 
     * @param targetFile they input file
     * @param sharedIdRegistry registry of shared object ids
     * @throws IOException
     * 
     */

    public PackageContainer(File targetFile, org.apache.poi.commonxml.b.a sharedIdRegistry) throws IOException {
        super(TempZipArchive.buildTempPath(sharedIdRegistry.getName()));
        archiveReader = new AsyncOOXMLFile(targetFile.getAbsolutePath(), new File(this.path)
            .getAbsolutePath());
        initialize(sharedIdRegistry);
    }

    private void initialize(org.apache.poi.commonxml.b.a sharedIdRegistry) {
        archiveContainer = new ArchiveContainer(this.path, archiveReader);
        this.idRegistry = sharedIdRegistry;
        init();
    }

    /**
     * Preload the parts of an {@link AsyncOOXMLFile} archive reader
     * 
     */

    public final void flush() {
        if (archiveReader instanceof AsyncOOXMLFile) {
            archiveReader.preloadAll();
        }
    }

    /**
     * Get current Content Types manager
     * 
     * @return {@link ContentTypes} instance
     * @throws FileNotFoundException  
     *
     */

    @Override
    public final ContentTypes getContentTypes() throws FileNotFoundException {
        return new ContentTypes(this.path, archiveReader.getFile(org.apache.commons.io.FilenameUtils
            .concat(this.path, "[Content_Types].xml")));
    }

    /**
     * Open stream to the current container. It's the <i>entry point</i> for accessing the archive
     * contents.
     * 
     * @return {@link InputStream} of this container
     *
     * @throws FileNotFoundException
     */

    @Override
    public final InputStream openInputStream() throws FileNotFoundException {
        return archiveContainer.openStream();
    }

    /**
     * Take relationship part that matches given type and return it as {@link ContainerPart}
     * 
     * @param type full type path
     * @return {@link ContainerPart} instance or <code>null</code>
     *
     */

    @Override
    public final ContainerPart getPartByType(String type) {
        return archiveContainer.getPartByType(type);
    }

    /**
     * Take relationship part that matches given id and return it as {@link ContainerPart}
     * 
     * @param id id of searched part
     * @return {@link ContainerPart} instance or <code>null</code>
     *
     */

    @Override
    public final ContainerPart getPartById(String id) {
        return archiveContainer.getPartById(id);
    }

    /**
     * Take relationship parts that match given type and returns list of their ids
     * 
     * @param type shared type of parts
     * @return list of ids of parts matching the given type
     *
     */

    @Override
    public final List<String> listIdsByType(String type) {
        return archiveContainer.listIdsByType(type);
    }

    /**
     * Delegate call to Archive Reader :)
     * 
     */

    public final void close() {
        archiveReader.close();
    }

    /**
     * If Archive Reader is instance of {@link AsyncOOXMLFile} wait for completion of it
     * 
     */

    public final void save() {
        if (archiveReader instanceof AsyncOOXMLFile) {
            ((AsyncOOXMLFile) archiveReader).awaitCompletion();
        }
    }
}
