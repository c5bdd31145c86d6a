/*
 * Holds a file's name, MIME type, modification date and size as an immutable, serializable value,
 * built from raw fields or from a java.io.File. Equality and hashing cover all four fields.
 * Deserialization rejects data that lacks a name or a MIME type, the two fields that equals reads
 * without null checks.
 */
package com.lormelio.mx.engine;

import com.qo.android.utils.mime.MimeTypes;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * Basic information about a file bundled into a class.
 */
public class FileInfo implements Serializable {

    private static final long serialVersionUID = 7243104108004908210L;

    /// MIME type of the file
    public final String m_mimeType;

    /// Name of the file
    public final String m_name;

    /// Date when file was last modified
    public final Date m_modified;

    /// File size in bytes
    public final Long m_size;


    public FileInfo(String name, String mimeType, Date modified, Long size) {
        m_name = name;
        // Octet-stream MIME types say nothing about the content, so the
        // type is derived from the file name instead.
        String lowerCaseMimeType = mimeType.toLowerCase();
        // The lowered copy makes the check case-insensitive, so "Application/Octet-Stream" also
        // triggers the lookup. A null mimeType throws NullPointerException here.
        if (lowerCaseMimeType.equals("binary/octet-stream")
            || lowerCaseMimeType.equals("application/octet-stream")) {
            mimeType = MimeTypes.getMimeTypeForFileName(m_name);
        }
        m_mimeType = mimeType;
        m_modified = modified;
        m_size = size;
    }

    public FileInfo(File file) {
        m_name = file.getName();
        m_mimeType = MimeTypes.getMimeType(file);
        m_modified = new Date(file.lastModified());
        // Directories carry a null size; only other entries record File.length().
        m_size = file.isDirectory() ? null : file.length();
    }

    public final boolean isDirectory() {
        // The match is exact and case-sensitive, so a type such as "Application/Directory" is not
        // treated as a directory.
        return m_mimeType.equals("application/directory");
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_mimeType == null) ? 0 : m_mimeType.hashCode());
        result = prime * result + ((m_modified == null) ? 0 : m_modified.hashCode());
        result = prime * result + ((m_name == null) ? 0 : m_name.hashCode());
        result = prime * result + ((m_size == null) ? 0 : m_size.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FileInfo other = (FileInfo) obj;
        // There is no null check, so m_mimeType and m_name must be non-null; readObject enforces
        // this for deserialized instances.
        if (m_mimeType.equals(other.m_mimeType) == false)
            return false;
        if (m_modified == null) {
            if (other.m_modified != null)
                return false;
        } else if (!m_modified.equals(other.m_modified))
            return false;
        if (m_name.equals(other.m_name) == false)
            return false;
        if (m_size == null) {
            if (other.m_size != null)
                return false;
        } else if (!m_size.equals(other.m_size))
            return false;
        return true;
    }

    /**
     * Only the default field data is written, since String, Date and Long are all serializable;
     * readObject adds the validation.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException,
            ClassNotFoundException {
        s.defaultReadObject();

        // A stream whose name was null when written fails here, instead of yielding an object that
        // equals would dereference.
        if (m_name == null) throw new InvalidObjectException(
                "No name");
        if (m_mimeType == null) throw new InvalidObjectException(
                "No MIME type");
    }
}
