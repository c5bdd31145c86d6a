/*
 * Describes one file system for display and sorting: a literal name or a name resource id, an icon
 * resource id, the owning Account, a read-only flag, and the root Uri. The root Uri is transient
 * because android.net.Uri is not Serializable. writeObject stores it as a string after the default
 * fields, and readObject parses it back and requires it to be present. Each constructor derives
 * the sort bucket from the root Uri once. Equality uses the account, name, name resource id and
 * root Uri, and leaves out the icon, sort index and read-only flag.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileSystemInfo implements Serializable {

    private static final long serialVersionUID = -1711840227821817415L;

    /**
     * Sort buckets: 1 when there is no Uri, 2 for file-scheme roots, 5 for search results, and 6
     * for any other Uri.
     */
    private static int NO_URI_INDEX = 1;
    private static int LOCAL_INDEX = 2;
    private static int REMOTE_INDEX = 5;
    private static int OTHER_INDEX = 6;

    public final String m_name;

    public final int m_nameResId;
    public int m_iconResId;

    public int m_indexToSort;

    public final Account m_account;
    public boolean mountedROnly;

    private transient Uri rootUri;
    
    private FileSystemInfo(String name, Uri rootUri, Account account) {
        m_name = name;
        // -1 means no name resource id is set. The icon id starts at the same value until a
        // constructor overrides it.
        m_nameResId = -1;
        this.rootUri = rootUri;
        m_account = account;

        m_iconResId = -1;
        // The index is computed once here. m_indexToSort is an ordinary serialized field, so it is
        // restored from the stream, not recomputed.
        m_indexToSort = indexForUri(this.rootUri);
    }

    public FileSystemInfo(int nameResId, Uri rootUri, Account account) {
        m_name = null;
        m_nameResId = nameResId;
        this.rootUri = rootUri;
        m_account = account;

        m_iconResId = -1;
        m_indexToSort = indexForUri(this.rootUri);
    }

    private FileSystemInfo(int nameResId, int iconResId, Uri rootUri, Account account) {
        this(nameResId, rootUri, account);
        m_iconResId = iconResId;
    }

    /**
     * Constructor for file systems that may be mounted read-only
     */
    public FileSystemInfo(int nameResId, int iconResId, Uri rootUri, Account account, boolean mountedROnly) {
        this(nameResId, iconResId, rootUri, account);
        this.mountedROnly = mountedROnly;
    }

    private FileSystemInfo(String name, int iconResId, Uri rootUri, Account account) {
        this(name, rootUri, account);
        m_iconResId = iconResId;
    }

    /**
     * Constructor for file systems that may be mounted read-only
     */
    public FileSystemInfo(String name, int iconResId, Uri rootUri, Account account, boolean mountedROnly) {
        this(name, iconResId, rootUri, account);
        this.mountedROnly = mountedROnly;
    }

    public final boolean hasAccount() {
        return m_account != null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FileSystemInfo other = (FileSystemInfo) obj;
        if (m_account == null) {
            if (other.m_account != null)
                return false;
        } else if (!m_account.equals(other.m_account))
            return false;
        if (m_name == null) {
            if (other.m_name != null)
                return false;
        } else if (!m_name.equals(other.m_name))
            return false;
        if (m_nameResId != other.m_nameResId)
            return false;
        if (rootUri == null) {
            if (other.rootUri != null)
                return false;
        } else if (!rootUri.equals(other.rootUri))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_account == null) ? 0 : m_account.hashCode());
        result = prime * result + ((m_name == null) ? 0 : m_name.hashCode());
        result = prime * result + m_nameResId;
        result = prime * result + ((rootUri == null) ? 0 : rootUri.hashCode());
        return result;
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        // Serializing requires a non-null root Uri, which matches the check in readObject.
        s.writeObject(rootUri.toString());
    }

    private void readObject(ObjectInputStream s) throws IOException,
                                                        ClassNotFoundException {
        s.defaultReadObject();

        // Fields are read in the order writeObject wrote them: the default fields first, then the
        // Uri string.
        final String rootUriString = (String) s.readObject();
        if (rootUriString != null) rootUri = Uri.parse(rootUriString);

        if (rootUri == null) throw new InvalidObjectException(
                "No root URI");
    }

    private static int indexForUri(Uri uri) {
        int indexToSort = OTHER_INDEX;
        if (uri != null) {
          if (SearchResultFileSystem.isSearchResultUri(uri)) {
            indexToSort = REMOTE_INDEX;
          } else if ("file".equals(uri.getScheme())) {
            indexToSort = LOCAL_INDEX;
          } 
        } else {
            indexToSort = NO_URI_INDEX;
        }
        return indexToSort;
    }
}
