package org.apache.poi.commonxml.container;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.qo.logger.XPOILogger;
import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.writer.PartWriter;

public class RelationshipsPart extends XmlStubReader {

    private List<XPOIStubObject>                relationships      = new ArrayList<XPOIStubObject>();

    private final HashMap<String, ContainerPart> partCache         = new HashMap<String, ContainerPart>();

    private String                              basePath;
    private File                                file;
    private int                                 lastRelationId;

    public RelationshipsPart() {
    }

    /**
     * Constructor based on input file representing relationship
     * 
     *
     *
     * @param inputFile relationship file descriptor
     * @param isFilePresent flag for locating the real relationship part file
     * @throws FileNotFoundException 
     *
     */

    public RelationshipsPart(File inputFile, boolean isFilePresent) throws FileNotFoundException {
        this.file = inputFile;
        this.basePath = inputFile.getParentFile().getParent() + "/";

        // register relationship parser
        this.addHandlerIfAbsent(new RelationshipParser());
        // open reader
        if (isFilePresent) {
            InputStream inputStream = null;
            try {
                if (org.apache.commons.b.b.getInstance().contains(inputFile.getPath())) {
                    inputStream = org.apache.commons.b.b.getInstance().getPart(inputFile.getPath()).openStream();
                } else {
                    inputStream = new FileInputStream(inputFile);
                }
                // load relationships
                this.relationships = parseStubs(inputStream);
                if (this.relationships == null) {
                    this.relationships = new ArrayList<XPOIStubObject>();
                }
            } finally {
                android.support.v4.content.a.a((Closeable) inputStream);
            }
        }
    }

    /**
     * Find a target part by it's type.
     * <p>
     * The target path is combined with the base path; the part for that path is taken
     * from the cache or created and cached.
     * 
     * @param type given type
     * @return {@link ContainerPart} instance or <code>null</code>
     *
     */

    public final ContainerPart getPartByType(String type) {
        final Iterator<XPOIStubObject> iter = this.relationships.iterator();
        while (iter.hasNext()) {
            final XPOIStubObject xpoiRelation = iter.next();
            if (type.equals(((XPOIRelationship) xpoiRelation).getType())) {
                final String filepath = this.resolveTarget(((XPOIRelationship) xpoiRelation).getTarget());
                ContainerPart xpoiPart;
                if (this.partCache.containsKey(filepath)) {
                    xpoiPart = this.partCache.get(filepath);
                } else {
                    xpoiPart = this.getOrCreatePart(filepath);
                }
                return xpoiPart;
            }
        }
        return null;
    }

    /**
     * Find a relationship by its type
     * 
     * @param targetPartType given type
     * 
     */

    public final XPOIRelationship getRelationshipByType(String targetPartType) {
        final Iterator<XPOIStubObject> iter = this.relationships.iterator();
        while (iter.hasNext()) {
            final XPOIStubObject xpoiRelation = iter.next();
            if (targetPartType.equals(((XPOIRelationship) xpoiRelation).getType())) {
                return (XPOIRelationship) xpoiRelation;
            }
        }
        return null;
    }

    /**
     * Find a relationship by a target (relation part file path)
     * 
     * @param targetRelFile given targetPartPath
     * 
     */
    public final XPOIRelationship getRelationshipByTarget(String targetRelFile) {
        final Iterator<XPOIStubObject> iter = this.relationships.iterator();
        while (iter.hasNext()) {
            final XPOIStubObject xpoiRelation = iter.next();
            if (targetRelFile.equals(((XPOIRelationship) xpoiRelation).getTarget())) {
                return (XPOIRelationship) xpoiRelation;
            }
        }
        return null;
    }

    /**
     * A target is given from the folder of the source part, or, when it starts with "/", from the
     * package root: the folder whose _rels folder holds ".rels".
     */
    private String resolveTarget(String target) {
        if (!target.startsWith("/")) {
            return this.basePath + target;
        }
        File root = this.file.getParentFile();
        while (root != null && !new File(root, "_rels/.rels").exists()) {
            root = root.getParentFile();
        }
        return (root != null ? root.getPath() : this.basePath) + target;
    }

    private ContainerPart getOrCreatePart(String path) {
        final ContainerPart part = createPart(path);
        // save part to the hash map
        this.partCache.put(path, part);
        return part;
    }

    protected ContainerPart createPart(String path) {
        return new ContainerPart(path);
    }

    /** 
     * Find inner relationship ID that matches the given one and return
     * the object with that id represented as {@link ContainerPart} instance.
     * 
     * @param id ID that will be searched.
     * @return {@link ContainerPart} instance or <code>null</code>
     * 
     *
     */
    public final ContainerPart getPartById(String id) {
        final Iterator<XPOIStubObject> iter = this.relationships.iterator();
        while (iter.hasNext()) {
            final XPOIStubObject xpoiRelation = iter.next();
            if ((id != null) && id.equals(((XPOIRelationship) xpoiRelation).getId())) {
                final String filepath = this.resolveTarget(((XPOIRelationship) xpoiRelation).getTarget());
                ContainerPart xpoiPart;
                if (this.partCache.containsKey(filepath)) {
                    xpoiPart = this.partCache.get(filepath);
                } else {
                    xpoiPart = this.getOrCreatePart(filepath);
                }
                return xpoiPart;
            }
        }
        return null;
    }

    /**
     * Find container target by its id, it doesn't matter if it's external or internal
     * 
     * @param id given id
     * @return the {@link String} path of the searched target
     */
    public final String getAbsoluteTargetById(String id) {
        final Iterator<XPOIStubObject> iter = this.relationships.iterator();
        while (iter.hasNext()) {
            final XPOIStubObject xpoiRelation = iter.next();
            if (id.equals(((XPOIRelationship) xpoiRelation).getId())) {
                return ((XPOIRelationship) xpoiRelation).isExternal() ? (((XPOIRelationship) xpoiRelation)
                    .getTarget()) : (this.resolveTarget(((XPOIRelationship) xpoiRelation).getTarget()));
            }
        }
        return null;
    }

    /**
     * Find container target by its type, it doesn't matter if it's external or internal
     * 
     * @param type the specific container target type
     * @return the {@link String} path of the searched target
     *  
     */

    public final String getAbsoluteTargetByType(String type) {
        final Iterator<XPOIStubObject> iter = this.relationships.iterator();
        while (iter.hasNext()) {
            final XPOIStubObject xpoiRelation = iter.next();
            if (type.equals(((XPOIRelationship) xpoiRelation).getType())) {
                return ((XPOIRelationship) xpoiRelation).isExternal() ? (((XPOIRelationship) xpoiRelation)
                    .getTarget()) : (this.resolveTarget(((XPOIRelationship) xpoiRelation).getTarget()));
            }
        }
        return null;
    }

    /**
     * Find inner target relationship that matches the given id and return it's target path as {@link String}
     * unparsed
     * 
     * @param id given id
     * 
     */

    public final String getRawTargetById(String id) {
        final Iterator<XPOIStubObject> iter = this.relationships.iterator();
        while (iter.hasNext()) {
            final XPOIStubObject xpoiRelation = iter.next();
            if ((id != null) && id.equals(((XPOIRelationship) xpoiRelation).getId())) {
                return (((XPOIRelationship) xpoiRelation).getTarget());
            }
        }
        return null;
    }

    /** 
     * Find inner relationship IDs that matches the type of relationship and return 
     * list of found inner relationships attributes <code>id</code> to {@link List} instance.
     * 
     * @param type type of inner relationship searched
     * @return {@link List} instance with elements as inner relationship <code>id</code> attributes
     * 
     *
     */

    public final List<String> listIdsByType(String type) {
        final Iterator<XPOIStubObject> iter = this.relationships.iterator();
        final List<String> result = new ArrayList<String>(this.relationships.size());
        while (iter.hasNext()) {
            final XPOIStubObject xpoiRelation = iter.next();
            if (type.equals(((XPOIRelationship) xpoiRelation).getType())) {
                result.add(((XPOIRelationship) xpoiRelation).getId());
            }
        }
        return result;
    }

    /** 
     * Get relationships of this package.
     * 
     * @return {@link List} list with {@link XPOIStubObject} instances of relationships
     * 
     */

    public final List<XPOIStubObject> getRelationships() {
        return this.relationships;
    }

    /**
     * Create new {@link XPOIRelationship} instance and add the created 
     * {@link XPOIRelationship} to the current relationship content.
     * <p>
     * The <code>id</code> is built from the index given by {@link #nextRelationIndex()}.
     * 
     * 
     * @param type the {@link XPOIRelationship} object type
     * @param target the {@link XPOIRelationship} target
     * @param isExternal whether the target is external
     * @return created {@link XPOIRelationship}
     */
    public final XPOIRelationship addRelationship(String type, String target, boolean isExternal) {
        return addRelationship(0, type, target, isExternal);
    }

    /**
     * Same as {@link #addRelationship(String, String, boolean)}, but with a requested id index;
     * relationships with the same or a higher index are shifted up by one.
     * @param requestedId requested id index, or 0 or less for the next free index
     * @param type the {@link XPOIRelationship} object type
     * @param target the {@link XPOIRelationship} target
     * @param isExternal whether the target is external
     * @return created {@link XPOIRelationship}
     */
    public final XPOIRelationship addRelationship(int requestedId, String type, String target,
            boolean isExternal) {
        lastRelationId = requestedId > 0 ? requestedId : nextRelationIndex();
        String id = "rId" + lastRelationId;
        XPOIRelationship _relationship = XPOIRelationship.create(id);
        _relationship.setType(type);
        _relationship.setTarget(target);
        _relationship.setExternal(isExternal);
        if (requestedId > 0) {
            renumberRelationships(_relationship.getId(), 1);
        }
        this.relationships.add(_relationship);
        XPOILogger.debug("XPOI: Created relation: " + _relationship.getId() + "(" + target + ")"
            + " in: " + this.file.getName());
        return _relationship;
    }

    /**
     * Add created relationship to the current relationship content  
     * 
     * @param relationship {@link XPOIRelationship} instance
     * 
     */
    public final void addRelationship(XPOIRelationship relationship) {
        this.relationships.add(relationship);
    }

    /**
     * Find the next header number
     * @return the highest header number plus one
     */

    public final int nextHeaderIndex() {
        String headerType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/header";
        int headerCount = 0;
        for (XPOIStubObject xpoiRelation : relationships) {
            if (((XPOIRelationship) xpoiRelation).getType().equals(headerType)) {
                String _strHeaderCount = ((XPOIRelationship) xpoiRelation).getTarget();
                int _headerCount = Integer.parseInt(_strHeaderCount.substring(
                    _strHeaderCount.indexOf("header") + 6, _strHeaderCount.indexOf('.')));
                headerCount = _headerCount > headerCount ? _headerCount : headerCount;
            }
        }
        return ++headerCount;
    }

    /**
     * Find the next footer number
     * @return the highest footer number plus one
     */

    public final int nextFooterIndex() {
        String footerType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/footer";
        int footerCount = 0;
        for (XPOIStubObject xpoiRelation : relationships) {
            if (((XPOIRelationship) xpoiRelation).getType().equals(footerType)) {
                String _strHeaderCount = ((XPOIRelationship) xpoiRelation).getTarget();
                int _headerCount = Integer.parseInt(_strHeaderCount.substring(
                    _strHeaderCount.indexOf("footer") + 6, _strHeaderCount.indexOf('.')));
                footerCount = _headerCount > footerCount ? _headerCount : footerCount;
            }
        }
        return ++footerCount;
    }

    /**
     * Get next relation id
     * @return the highest relation id number in this relationship part plus one
     * 
     */

    public final int nextRelationIndex() {
        int maxId = 0;
        for (XPOIStubObject xpoiStub : relationships) {
            if ((xpoiStub != null) && xpoiStub instanceof XPOIRelationship) {
                if (((XPOIRelationship) xpoiStub).getId() == null) {
                    continue;
                }
                String strIDs = ((XPOIRelationship) xpoiStub).getId();
                if (strIDs != null && strIDs.length() > 3) {
                    int iId;
                    try {
                        iId = Integer.parseInt(strIDs.substring(strIDs.indexOf("rId") + 3));
                    } catch (NumberFormatException nfe) {
                        XPOILogger.error("Error while parsing relationId !", nfe);
                        iId = 0;
                    }
                    if (iId > maxId) {
                        maxId = iId;
                    }
                }
            }
        }
        return maxId + 1;
    }

    /**
     * Create new {@link OutputStream} on the file of this relationship part
     * 
     * @return created {@link OutputStream} instance
     * @throws IOException
     * 
     */

    public final OutputStream openOutputStream() throws IOException {
        if (!this.file.exists()) {
            if (!this.file.getParentFile().exists()) {
                this.file.getParentFile().mkdirs();
            }
            this.file.createNewFile();
        }
        return new FileOutputStream(this.file);
    }

    /** 
     * Remove relationship from  the current relationship content
     * 
     * @param relationId - id of the removed relationship 
     * 
     */

    public final void removeRelationship(String relationId) {
        removeRelationship(relationId, false);
    }

    /** 
     * Remove relationship from  the current relationship content
     * 
     * @param relationId - id of the removed relationship 
     * @param autoFixIds - auto fix id of the relationship after remove it
     * 
     */

    public final void removeRelationship(String relationId, boolean autoFixIds) {
        Iterator<XPOIStubObject> _iter = relationships.iterator();
        while (_iter.hasNext()) {
            if (((XPOIRelationship) _iter.next()).getId().equals(relationId)) {
                _iter.remove();
            }
        }
        if (autoFixIds) {
            renumberRelationships(relationId, -1);
        }
    }

    /**
     * Shift the ids of relationships whose id is not below the given one.
     * 
     * 
     * @param relationId
     * @param idAdjustmentValue
     */

    private void renumberRelationships(String relationId, int idAdjustmentValue) {
        int removedRelationId;
        try {
            removedRelationId = Integer.parseInt(relationId.substring(relationId.indexOf("rId") + 3));
        } catch (NumberFormatException nfe) {
            XPOILogger.error("Error while parsing relationId !", nfe);
            return;
        }
        int foundId;
        for (XPOIStubObject xpoiStub : relationships) {
            if ((xpoiStub != null) && xpoiStub instanceof XPOIRelationship) {
                if (((XPOIRelationship) xpoiStub).getId() == null) {
                    continue;
                }
                XPOIRelationship xpoiRelation = (XPOIRelationship) xpoiStub;
                String strIDs = ((XPOIRelationship) xpoiStub).getId();
                if (strIDs != null && strIDs.length() > 3) {
                    try {
                        foundId = Integer.parseInt(strIDs.substring(strIDs.indexOf("rId") + 3));
                    } catch (NumberFormatException nfe) {
                        XPOILogger.error("Error while parsing relationId !", nfe);
                        foundId = 0;
                    }
                    if (foundId >= removedRelationId) {
                        xpoiRelation.setId("rId" + (foundId + idAdjustmentValue));
                        if (xpoiRelation.getTarget().startsWith("worksheets/sheet")) {
                            xpoiRelation.setTarget("worksheets/sheet"
                                + (foundId + idAdjustmentValue) + ".xml");
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the relationship file
     * 
     * @return this {@link RelationshipsPart} file
     * 
    */

    public final File getFile() {
        return this.file;
    }

    /**
     * Start the saving process of this relationship part
     * 
     * @throws IOException
     * 
     */

    public final void save() throws IOException {
        final PartWriter mainWriter = PartWriter.getInstance();
        mainWriter.write(this);
    }

    /** 
     * Find inner relationship ID that matches the given one and return
     * the object with that id represented as {@link XPOIRelationship} instance.
     *  
     * 
     * @param id ID that will be searched.
     * @return {@link XPOIRelationship} instance or <code>null</code>
     * 
     */
    public final XPOIRelationship getRelationshipById(String id) {
        final Iterator<XPOIStubObject> iter = this.relationships.iterator();
        while (iter.hasNext()) {
            final XPOIStubObject xpoiRelation = iter.next();
            if ((id != null) && id.equals((((XPOIRelationship) xpoiRelation).getId()))) {
                return (XPOIRelationship) xpoiRelation;
            }
        }
        return null;
    }

}
