package com.lormelio.mx.engine;

import android.net.Uri;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

/**
 * Collects MxFile attributes. Only name, MIME type and uri are required. All other attributes may
 * stay null.
 */
public final class MxFileBuilder {
    /// Name of the file
    private String m_name;

    /// MIME type of the file
    private String m_mimeType;

    /// Uri of the file
    private Uri m_uri;

    /// Uri of the parent
    private Uri m_parent;

    /// Date when file was created (if known)
    private Date m_created;

    /// Date when file was last modified
    private Date m_modified;

    /// Date when file was last opened
    private Date m_lastOpened;

    /// Size of file in bytes (if known)
    private Long m_size;

    /// Description of file (if known)
    private String m_description;

    /// Labels of file (if known)
    private Set<MxLabel> m_labels;

    /// Restrictions of file (if known)
    private String[] m_restrictions;

    @Override
    public final String toString() {

        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("Builder");
        // The id and the two by-me dates have no field in this builder, so they always print as
        // null.
        stringBuilder.append("{m_id='").append((String) null).append('\'');
        stringBuilder.append(", m_name='").append(m_name).append('\'');
        stringBuilder.append(", m_mimeType='").append(m_mimeType).append('\'');
        stringBuilder.append(", m_uri=").append(m_uri);
        stringBuilder.append(", m_parent=").append(m_parent);
        stringBuilder.append(", m_created=").append(m_created);
        stringBuilder.append(", m_modified=").append(m_modified);
        stringBuilder.append(", m_lastOpened=").append(m_lastOpened);
        stringBuilder.append(", m_size=").append(m_size);
        stringBuilder.append(", m_modifiedByMeDate=").append((Date) null);
        stringBuilder.append(", m_lastViewedByMeDate=").append((Date) null);
        stringBuilder.append(", m_description='").append(m_description).append('\'');
        stringBuilder.append(", m_lables=").append(m_labels);
        // Arrays.asList is used so the restriction values are printed rather than the array's
        // identity.
        stringBuilder.append(", m_restrictions=").append(m_restrictions == null ? "null" : Arrays.asList(m_restrictions).toString());
        stringBuilder.append('}');

        return stringBuilder.toString();
    }

    /**
     * Initializes a {@link MxFileBuilder} object with no attributes
     */
    public MxFileBuilder() {
    }

    /**
     * Initializes a {@link MxFileBuilder} object with the attributes of the given file
     */
    public MxFileBuilder(MxFile copyFrom) {
        // lastOpened is copied too, so building from a copy keeps the source's time instead of
        // taking the current time.
        m_name = copyFrom.getName();
        m_mimeType = copyFrom.getMimeType();
        m_uri = copyFrom.getUri();
        m_parent = copyFrom.getParentUri();
        m_created = copyFrom.getCreated();
        m_modified = copyFrom.getModified();
        m_size = copyFrom.getSize();
        m_description = copyFrom.getDescription();
        m_labels = copyFrom.getLabels();
        m_lastOpened = copyFrom.getLastOpened();
        m_restrictions = copyFrom.getRestrictions();
    }

    /**
     * Returns the constructed {@link MxFile}
     * 
     * @exception IllegalStateException
     *                if the name, the MIME type or the uri is missing
     */
    public final MxFile build() {

        // Any missing required field throws before anything is defaulted or built.
        final boolean allSet = m_name != null
                               && m_mimeType != null
                               && m_uri != null;

        if (!allSet) {
            throw new IllegalStateException("Missing a required parameter MxFile.");
        }

        // The default is stored back in the builder. Repeated build() calls therefore share the
        // first call's time rather than taking a new one each time.
        if (m_lastOpened == null) {
            m_lastOpened = Calendar.getInstance().getTime();
        }

        // The last two constructor arguments are always null from this builder.
        MxFile returnFile =  new MxFile(m_name,
                                        m_mimeType,
                                        m_uri,
                                        m_parent,
                                        m_created,
                                        m_modified,
                                        m_size,
                                        m_description,
                                        m_labels,
                                        m_restrictions,
                                      null,
                                      null);
        returnFile.m_lastOpened = m_lastOpened;
        return returnFile;
    }

    /**
     * Setters return this so calls can be chained before build().
     */
    public final MxFileBuilder setName(String name) {
        m_name = name;
        return this;
    }

    public final MxFileBuilder setMimeType(String mimeType) {
        m_mimeType = mimeType;
        return this;
    }

    public final MxFileBuilder setUri(Uri uri) {
        m_uri = uri;
        return this;
    }

    public final MxFileBuilder setParent(Uri parent) {
        m_parent = parent;
        return this;
    }

    public final MxFileBuilder setModified(Date modified) {
        m_modified = modified;
        return this;
    }

    public final MxFileBuilder setSize(Long size) {
        m_size = size;
        return this;
    }

}
