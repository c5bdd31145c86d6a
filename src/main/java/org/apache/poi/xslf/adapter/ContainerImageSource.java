/*
 * Adapts a container part to the FileSource interface. Its name, stream and file are read straight
 * from that part, and isLocal is decided only by the part path's extension.
 */
package org.apache.poi.xslf.adapter;

import com.qo.android.quickpoint.FileSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.poi.commonxml.container.ContainerPart;

/**
 * This class loads images from a container
 * 
 */
public final class ContainerImageSource implements FileSource {

    private final ContainerPart container;

    public ContainerImageSource(ContainerPart container) {
        this.container = container;
    }

    @Override
    public final String getName3() {
        return container.getPath();
    }

    @Override
    public final boolean isLocal() {
        // The extension check ignores case, so a path ending in .wmf or .emf, such as
        // "media/image1.EMF", is reported as not local. Every other path, including one with no
        // extension, counts as local.
        return !container.getPath().toLowerCase().endsWith(".wmf")
                && !container.getPath().toLowerCase().endsWith(".emf");
    }

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        return container.openStream();
    }

    @Override
    public final File getFile() {
        return container.getFile();
    }

    @Override
    public final String getUrl() {
        // Only the last name component of the part's file is returned, not a URL or a full path.
        // For example, a file at /tmp/x/image1.png gives "image1.png".
        return container.getFile().getName();
    }

}
