package org.apache.poi.commonxml;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.commonxml.container.ArchiveRelationshipsPart;
import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.util.exceptions.StorageException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base for packages whose content lives under basePath. partMap holds relationship parts keyed
 * through a.a.
 */
public abstract class BaseXmlPackage {

    protected Map<String, RelationshipsPart> partMap;

    protected String basePath;

    /**
     * Creates a new BaseXmlPackage, storing/reading package content in {@code outputFolder}.
     */
    protected BaseXmlPackage(String outputFolder) {
        // Synchronized because parts can be added and looked up on different threads.
        this.partMap = Collections.synchronizedMap(new HashMap<String, RelationshipsPart>());
        basePath = outputFolder;
    }

    /**
     * Returns the RelationshipsPart registered under the given name.
     */
    public final RelationshipsPart getPart(String fileName) {
        
        // return null if file has not been found
        return partMap.get(FilenameUtils.normalize(fileName));
    }

    /**
     * Returns a File with the given name.
     */
    public abstract File getFile(String fileName);

    /**
     * Preloads the entire zip file.
     */
    public abstract void preloadAll();
    
    /**
     * Closes the opened resources.
     */
    public abstract void close();
    
    /**
     * Creates a new RelationshipsPart object backed by the specified file.
     */
    public final RelationshipsPart loadPart(File file) {
        
        RelationshipsPart part;
        try {
            part = new ArchiveRelationshipsPart(this, file, file.exists());
            // Registered under the absolute path. Callers may also store the part under their own
            // key.
            partMap.put(FilenameUtils.normalize(file.getAbsolutePath()), part);
        } catch (IOException ex) {
            // Unchecked, since this method declares none: IO failures become StorageException.
            throw new StorageException("Can't save stream, sdcard might be full", ex);
        }
        return part;
    }
}
