/*
 * Describes one file or folder for the engine. A FileInfo holds the name, mime type, modified date
 * and size, and this object adds its uri, parent uri, creation date, description, labels,
 * restriction strings and the dates the user last changed or viewed it. The restriction strings
 * decide which ServiceAction values are allowed, through isActionAllowed or allows. The uri,
 * parent uri and restrictions are transient: writeObject appends them as strings after the default
 * fields, and readObject reads them back in that order. formatSize and formatModified turn size
 * and date into display text, the size through one shared, lazily built number format.
 */
package com.lormelio.mx.engine;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;

import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

/**
 * Wraps the file name, uri and mime type for a file.
 * 
 */
public class MxFile implements Serializable {

	private static final long serialVersionUID = 3197699063143788036L;

	/**
	 * Not written by default serialization; writeObject stores it as a string, and readObject
	 * rejects a stream without it.
	 */
	private transient Uri uri;
    private transient String[] restrictions; // "no_rename", "no_copy", "no_read", "no_move", "no_write", "write_locked", "no_addfolder", "no_delete"
    /**
     * Set only by the twelve-argument constructor and null otherwise; not transient, so
     * defaultWriteObject writes it.
     */
    private Set<MxLabel> m_lables;

    /**
     * Every constructor sets this, and readObject throws when a stream leaves it null.
     */
    private final FileInfo m_info;
    private final Date m_created;
    private final String m_description;
    /**
     * Both this date and the last-viewed date stay null unless the twelve-argument constructor
     * supplies them.
     */
    private Date m_modifiedByMeDate = null;
    private Date m_lastViewedByMeDate = null;
    /**
     * Cache for formatModified; it is reset to null by the constructors and by readObject, so the
     * text is rebuilt after deserialization.
     */
    private transient String formattedModified;

    // The folder the file resides in.
    private transient Uri parentUri = null;

    /**
     * Shared by all instances and built on first use by getNumberFormat.
     */
    private static NumberFormat numberFormat = null;
    /**
     * Filled on the first call to getExternalSdPath and reused after that.
     */
    private static String externalSdPath = null;

    /**
     * Package access with no setter in this class; it stays null unless set from within the
     * package.
     */
    Date m_lastOpened = null;

    /**
     * Whether the file is selected in the file list that shows it; not kept when serialized.
     */
    private transient boolean selected;
    // Constructors.

    public MxFile(File file) {
      uri = Uri.fromFile(file);
      m_info = new FileInfo(file);
      m_created = null;
      m_description = null;
      formattedModified = null;

      // A File with no parent path, such as new File("a.txt"), returns null here, and parentUri
      // then stays null.
      if (file.getParentFile() != null) {
        parentUri = Uri.fromFile(file.getParentFile());
      }
    }

    public MxFile(String name, String mimeType, Uri uri) {
      this.uri = uri;
      // No modified date, size or parent: getSizeBytes gives 0, formatModified gives "" and
      // getParentUri gives null.
      m_info = new FileInfo(name, mimeType, null, null);
      m_created = null;
      m_description = null;
      formattedModified = null;
    }

    private MxFile(String name, String mimeType, Uri uri, Date created, Date modified, Long size,
                   String description) {
      this.uri = uri;
      this.m_info = new FileInfo(name, mimeType, modified, size);
      this.m_created = created;
      this.m_description = description;

      formattedModified = null;
    }

    public MxFile(String name, String mimeType, Uri uri, Uri parentUri, Date created,
                  Date modified, Long size, String description) {
      this(name, mimeType, uri, created, modified, size, description);
      // The private constructor takes no parent uri, so it is set here after delegating.
      this.parentUri = parentUri;
    };

    public MxFile(String name, String mimeType, Uri uri, Uri parentUri, Date created,
            Date modified, Long size, String description, Set<MxLabel> labels, String[] restrictions, Date modifiedByMeDate, Date lastViewedByMeDate) {
        this(name, mimeType, uri, parentUri, created, modified, size, description);
        this.restrictions = restrictions;
      m_modifiedByMeDate = modifiedByMeDate;
      m_lastViewedByMeDate = lastViewedByMeDate;
      m_lables = labels;
    };
    
    // Accessors.

    /** Returns the file name of the document uri. */
    public final String getFileName() {
      // Read from the uri, so it can differ from getName, which comes from the FileInfo.
      return (uri.getLastPathSegment());
    }

    public final String getName() {
      return m_info.m_name;
    }

    public final String getMimeType() {
      return m_info.m_mimeType;
    }

    public final Uri getUri() {
      return uri;
    }

    public final boolean isDirectory() {
      return m_info.isDirectory();
    }

    public final Date getCreated() {
      return (m_created);
    }

    public final Date getModified() {
      return (m_info.m_modified);
    }

    public final Long getSize() {
      return (m_info.m_size);
    }

    public final long getSizeBytes() {
      // A null size counts as zero bytes.
      return ((m_info.m_size != null) ? m_info.m_size : 0);
    }

    public final String getDescription() {
      return m_description;
    }

    public final Set<MxLabel> getLabels(){
        return m_lables;
    }

    public final Date getLastOpened() {
      return (m_lastOpened);
    }

    public final Date getModifiedByMeDate() {
      return m_modifiedByMeDate;
    }

    public final Date getLastViewedByMeDate() {
      return m_lastViewedByMeDate;
    }

    public final boolean isSelected() {
      return selected;
    }

    public final void setSelected(boolean selected) {
      this.selected = selected;
    }

    /**
     * True for a folder: a folder cannot be sent as an attachment, so a selection that holds one is
     * not shared.
     */
    public final boolean matches() {
      return isDirectory();
    }
    
    public final String[] getRestrictions() {
      return restrictions;
    }

    public final boolean hasRestriction(String restriction) {
      return containsRestriction(restriction, restrictions);
    }

    private static boolean containsRestriction(String restriction, String[] restrictions) {
      // A null or empty array allows every negated check below.
      if (restrictions != null && restrictions.length > 0) {
        // Matches by equals, so the test is exact and case-sensitive.
        if (Arrays.asList(restrictions).contains(restriction)) {
          return true;
        }
      }
      return false;
    }

    public static boolean isActionAllowed(ServiceAction action, String[] restrictions) {
      // Starts as false, so actions without a case here, such as explore_preview and the share_
      // actions, are reported as not allowed.
      boolean allowed = false;
      switch (action) {
      case explore_searchFilename:
      case explore_searchContent:
      case explore_root: {
        // Search and root access are not decided from restrictions; the call logs a warning and
        // returns false.
        Logger2.warning(action + " should be checked on service");
        break;
      }
      case explore_rename: {
        allowed = !containsRestriction("no_rename", restrictions);
        break;
      }
      case explore_copy: {
        allowed = !containsRestriction("no_copy", restrictions);
        break;
      }
      case explore_read: {
        allowed = !containsRestriction("no_read", restrictions);
        break;
      }
      // Listing, like reading and downloading, is governed by no_read.
      case explore_list: {
        allowed = !containsRestriction("no_read", restrictions);
        break;
      }
      case explore_download: {
        allowed = !containsRestriction("no_read", restrictions);
        break;
      }
      case explore_move: {
        allowed = !containsRestriction("no_move", restrictions);
        break;
      }
      case explore_delete: {
        allowed = !containsRestriction("no_delete", restrictions);
        break;
      }
      case explore_addFolder: {
        allowed = !containsRestriction("no_addfolder", restrictions);
        break;
      }
      case explore_write: {
        allowed = !containsRestriction("no_write", restrictions);
        break;
      }
      case explore_write_locked: {
        // Reversed sense: true only when write_locked is present. With restrictions
        // {"write_locked"} this returns true, while explore_write stays true unless no_write is
        // also present.
        allowed = containsRestriction("write_locked", restrictions);
        break;
      }
      }
      return allowed;
    }

    /**
     * Returns whether the cloud action is allowed according the file's cloud restrictions
     * 
     * @param action The cloud action to check for it's allowance
     * @return True if the action is allowed, false otherwise
     */
    public final boolean allows(ServiceAction action) {
      // Uses this file's own restrictions; after deserialization these are the ones parsed from
      // the stream, or null if none were written.
      return isActionAllowed(action, restrictions);
    }

    /** Returns the parent folder uri. */
    public final Uri getParentUri() {
      return (parentUri);
    }

    // Utilities.

    /** {@inheritDoc} */
    @Override
    public String toString() {

      StringBuilder builder = new StringBuilder();
      
      builder.append("name=").append(m_info.m_name).append(", ");
      builder.append("uri=").append(uri).append(", ");
      builder.append("mime=").append(m_info.m_mimeType);
      
      return (builder.toString());
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      // The same five fields decide equals; parentUri, labels, selection, last-opened and by-me
      // dates take part in neither.
      result = prime * result + ((m_created == null) ? 0 : m_created.hashCode());
      result = prime * result + ((m_description == null) ? 0 : m_description.hashCode());
      result = prime * result + ((m_info == null) ? 0 : m_info.hashCode());
      result = prime * result + ((uri == null) ? 0 : uri.hashCode());
      result = prime * result +  ((restrictions == null) ? 0 : Arrays.hashCode(restrictions));
      return result;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      MxFile other = (MxFile) obj;
      if (m_created == null) {
        if (other.m_created != null)
          return false;
      } else if (!m_created.equals(other.m_created))
        return false;
      if (m_description == null) {
        if (other.m_description != null)
          return false;
      } else if (!m_description.equals(other.m_description))
        return false;
      if (!m_info.equals(other.m_info))
        return false;
      if (!android.support.v4.content.a.a(uri, other.uri))
        return false;
      if (restrictions == null) {
        if (other.restrictions != null)
          return false;
      } else if (!Arrays.equals(restrictions,other.restrictions))
        return false;
      return true;
    }

    // Helpers.

    public static String formatSize(long size, Resources res) {

      // Set the size.
      String result;
      // A negative size means the size is unknown.
      if (size < 0) {
        result = res.getString(R.string.unknown_size);
      }
      else {

        // Calculate the best label.
        int labelId = R.string.bytes;
        float viewSize = size;
        // Each unit starts above 900 of the unit below, not at 1024. For example, 950 becomes
        // 950/1024 ≈ 0.93 kilobytes, and 1,500,000 becomes 1,500,000/1,048,576 ≈ 1.43 megabytes.
        if (size > 900000000) {
          labelId = R.string.gigabytes;
          viewSize = viewSize / (1024 * 1024 * 1024);
        }
        else if (size > 900000) {
          labelId = R.string.megabytes;
          viewSize = viewSize / (1024 * 1024);
        }
        else if (size > 900) {
          labelId = R.string.kilobytes;
          viewSize = viewSize / (1024);
        }

        // Generate the label.
        result = getNumberFormat().format(viewSize) + res.getString(labelId);

      }

      return (result);
    }

    public final String formatModified(DateFormat dateFormat, DateFormat timeFormat) {
      Date modified = m_info.m_modified;
      // Only the first call formats. Later calls return the cached text even when given other
      // formats, until a constructor or readObject clears it.
      if (formattedModified == null) {
        // Set the date.
        if (modified == null) {
          // A missing date is cached as an empty string too.
          formattedModified = "";
        }
        else {
          String date = dateFormat.format(modified);
          String time = timeFormat.format(modified);
          formattedModified = date + " " + time;
        }
      }
      return (formattedModified);
    }

    /**
     * Synchronized so the shared format is created and configured only once.
     */
    private synchronized static NumberFormat getNumberFormat() {
      if (numberFormat == null) {
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
      }
      return (numberFormat);
    }

    /**
     * A null uri or restrictions is skipped rather than written as a placeholder; parentUri is
     * always written, as null when absent, so the strings keep their order.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
      // Default fields go first, then in order the uri, parentUri and restrictions strings, which
      // readObject reads in that same order.
      stream.defaultWriteObject();
      if (uri != null) {
        stream.writeObject(uri.toString());
      }
      stream.writeObject(parentUri != null ? parentUri.toString() : null);
      if (restrictions != null) {
        // Joins the entries with commas and no spaces, so {"no_copy","no_read"} becomes
        // "no_copy,no_read".
        String str = "";
        for (int i=0; i < restrictions.length; i++) {
          str = str + restrictions[i];
          if (i < restrictions.length - 1) {
            str = str + ",";
          }
        }
        stream.writeObject(str);
      }
    }
    
    private static String[] parseRestrictions(String str) {
      String[] restriction = null;
      if (str != null) {
        // Splits on commas and trims each entry, so "no_copy, no_read" gives the two restriction
        // names.
        restriction = str.split(",");
        if (restriction != null) {
          for (int i = 0; i < restriction.length; i++) {
            restriction[i] = restriction[i].trim();
          }
        }
      }
      return restriction;
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      // The cache is transient, so it is cleared here to force formatting on first use.
      formattedModified = null;
      String uriString = (String) stream.readObject();

      // A stream without a uri string cannot be turned into a file.
      if (uriString == null) {
        throw new InvalidObjectException("No URI");
      }
      uri = Uri.parse(uriString);
      
      String parentUriString = null;

      // A failed read is only logged; a missing parent string leaves parentUri null.
      try {
        parentUriString = (String) stream.readObject();
      } catch (Exception e) {
        Logger2.debug("No parentUri was found while reading MxFile");
      }
      parentUri = (parentUriString != null) ? Uri.parse(parentUriString) : null;

      // If no restrictions string follows, the read fails or yields null, and restrictions stays
      // null, so every negated check in isActionAllowed passes.
      try {
        Object obj = stream.readObject();
        if (obj != null) {
          restrictions = parseRestrictions((String) obj);
        }
      } catch (Exception e) {
        Logger2.debug("No restrictions was found while reading MxFile");
      }

      // Checked after the transient parts are read, so the stream is consumed in full before
      // rejection.
      if (m_info == null) {
        throw new InvalidObjectException("No FileInfo");
      }

    }

    static String getExternalSdPath() {
      if(externalSdPath == null){
        // Appends "/external_sd" to the primary external storage path and keeps the result for
        // later calls.
        externalSdPath = Environment.getExternalStorageDirectory().getPath() + "/" + "external_sd";
      }
      return externalSdPath;
    }

}
