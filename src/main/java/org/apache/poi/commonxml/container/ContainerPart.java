package org.apache.poi.commonxml.container;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import com.qo.android.utils.StreamSource;
import com.qo.android.utils.bom.BomSkippingInputStream;
import org.apache.poi.util.exceptions.StorageException;

public class ContainerPart implements StreamSource {

    protected static final String  RELS_DIRECTORY;

    protected String               path;

    private File                   file;

    protected RelationshipsPart    relationships;

    static {
        final String separator = File.separator;
        RELS_DIRECTORY = separator + "_rels" + separator;
    }

    /**
     * Constructor based on path name
     * 
     * @param pathname path to the element represented by this part
     *
     */

    public ContainerPart(String pathname) {
        try {
            this.path = pathname;

            this.file = new File(pathname);
            // the relationship part lives in the _rels folder beside the part
            final File partRelationships;
            if (file.isDirectory()) {
                final String filePath = this.file.getPath();
                final String directory = RELS_DIRECTORY;
                final String filename = ".rels";
                partRelationships = new File(filePath, directory + filename);
            } else {
                final String folderName = this.file.getParent();
                final String relsDir = RELS_DIRECTORY;
                final String fileName = this.file.getName();
                final String relsName = ".rels";
                partRelationships = new File(folderName, relsDir + fileName + relsName);
            }

            if (partRelationships.exists()) {
                this.relationships = new RelationshipsPart(partRelationships, true);
            }
        } catch (IOException e) {
            throw new StorageException("Can't save stream, sdcard might be full", e);
        }

    }

    public ContainerPart() {
    }

    /**
     * Get part by relationship id
     * 
     * @param id given id
     * @return {@link ContainerPart} instance or <code>null</code>
     *
     */

    public ContainerPart getPartById(String id) {
        return this.relationships != null ? this.relationships.getPartById(id) : null;
    }

    /**
     * Get target path of a part with given id
     * 
     * @param partTargetId target part id
     * @return {@link String}
     *
     *
     */

    public final String getTargetById(String partTargetId) {
        return this.relationships != null ? this.relationships
            .getAbsoluteTargetById(partTargetId) : null;
    }

    /**
     * Get part by given type
     * 
     * @param type full type
     * @return {@link ContainerPart} instance or <code>null</code>
     *
     */

    public ContainerPart getPartByType(String type) {
        return this.relationships != null ? this.relationships
            .getPartByType(type) : null;
    }

    /**
     * Get raw target part path by part id
     * 
     * @param id part id to be found
     * @return {@link String} instance or <code>null</code>
     *
     */

    public final String getRawTargetById(String id) {
        return this.relationships != null ? this.relationships.getRawTargetById(id) : null;
    }

    /**
     * Return list of parts ids found in current relationship parts with given type
     * 
     * @param type full target type
     * @return {@link List} instance or <code>null</code>
     *
     */

    public List<String> listIdsByType(String type) {
        return this.relationships != null ? this.relationships.listIdsByType(type) : null;
    }

    /**
     * Get the {@link File} and return it's {@link InputStream} 
     * 
     * @return an {@link InputStream} of this class file
     * @throws FileNotFoundException
     *
     */

    @Override
    public InputStream openStream() throws FileNotFoundException {
        InputStream inputStream;
        if (org.apache.commons.b.b.getInstance().contains(this.path)) {
            inputStream = org.apache.commons.b.b.getInstance().getPart(this.path).openStream();
        } else {
            inputStream = new BomSkippingInputStream(new FileInputStream(this.file));
        }

        return inputStream;
    }

    /**
     * Get the {@link File} and return it's {@link OutputStream} 
     * 
     * @return an {@link OutputStream} of this class file
     * @throws IOException
     * 
     */

    public OutputStream openOutputStream() throws IOException {
        if (!this.file.exists()) {
            if (!this.file.getParentFile().exists()) {
                this.file.getParentFile().mkdirs();
            }
            this.file.createNewFile();
        }
        return new FileOutputStream(this.file);
    }

    /**
     * Get the relationship part of this part, loading it when not loaded yet
     * 
     * @return Returns the relationships.
     *
     */

    public final RelationshipsPart getRelationships() {
        if (this.relationships == null) {
            this.loadRelationships();
        }
        return this.relationships;
    }

    /**
     * Deletes the underlying file from the system
     * 
     *
     */

    public void delete() {
        if (this.file != null) {
            this.file.delete();
        }
    }

    /**
     * Get file object of this part
     * 
     * @return Returns the {@link File} part of this class.
     *
     */

    public File getFile() {
        return this.file;
    }

    /**
     * Get part path name of this part
     * 
     * @return Returns the path name.
     *
     */

    public String getPath() {
        return path;
    }

    /**
     * Get part file name of this part
     * 
     * @return Returns the file name.
     *
     */

    public final String getName() {
        return this.path.substring(this.path.lastIndexOf(File.separator) + 1);
    }

    /**
     * Compare this {@link ContainerPart}'s to another 
     * 
     * @param obj {@link Object} to be compared to
     *
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof ContainerPart) {
            ContainerPart part = (ContainerPart) obj;
            result = this.path.equals(part.path);
        } else {
            result = super.equals(obj);
        }
        return result;
    }

    /**
     * Get value of hash code of this class object
     * 
     *
     *
     * @see java.lang.Object#hashCode()
     */

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

    /**
     * Deliver file relationships and keep them in cache
     * 
     */

    protected void loadRelationships() {
        if (this.file != null) {
            final String parentFolder = this.file.getParent();
            final String relsDir = RELS_DIRECTORY;
            final String fileName = this.file.getName();
            final String relsName = ".rels";
            File sourcePartRelationshipsFile = new File(parentFolder, relsDir + fileName
                + relsName);
            try {
                boolean fileExists = sourcePartRelationshipsFile.exists();
                relationships = new RelationshipsPart(sourcePartRelationshipsFile, fileExists);
            } catch (IOException ioExc) {
                throw new StorageException("Can't read relationships", ioExc);
            }
        }
    }
}
