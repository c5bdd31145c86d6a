package org.apache.poi.commonxml.container;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.util.exceptions.StorageException;

/**
 * An opened package: its temp folder (path), its shared id registry, its content types and its
 * parts, reached from the package relationships. The root part is the main document part (the
 * target of the officeDocument relationship).
 */
public abstract class BaseContainer<T> {

    static final String OFFICE_DOCUMENT =
        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

    protected String path;
    protected org.apache.poi.commonxml.b.a idRegistry;
    protected ContentTypes contentTypes;
    private ContainerPart rootPart;
    private final Map<String, ContainerPart> partsById = new HashMap<String, ContainerPart>();

    protected BaseContainer(String path) {
        this.path = path;
    }

    /** Reads the content types once the package is open. */
    protected void init() {
        try {
            contentTypes = getContentTypes();
        } catch (FileNotFoundException e) {
            throw new StorageException("Cannot open document ", e);
        }
    }

    public abstract ContentTypes getContentTypes() throws FileNotFoundException;

    public abstract InputStream openInputStream() throws FileNotFoundException;

    public abstract ContainerPart getPartByType(String type);

    public abstract ContainerPart getPartById(String id);

    public abstract List<String> listIdsByType(String type);

    /** The main document part. */
    public ContainerPart getRootPart() {
        if (rootPart == null) {
            rootPart = getPartByType(OFFICE_DOCUMENT);
        }
        return rootPart;
    }

    /** The part the root part refers to under id, made once and then kept. */
    public ContainerPart getOrCreatePart(String id) {
        ContainerPart part = partsById.get(id);
        if (part == null) {
            part = getRootPart().getPartById(id);
            if (part != null) {
                partsById.put(id, part);
            }
        }
        return part;
    }

    public String getPath() {
        return path;
    }
}
