/*
 * Holds what the home screen shows about one document: its URI, file name, optional MIME type, two
 * optional thumbnail URIs, last-access time, and a base name derived from the file name. It
 * travels by Parcel through HomeDocumentItemCreator and the private parcel constructor, or by Java
 * serialization, where writeReplace swaps in the Builder proxy, which writes fields in a fixed
 * order and rebuilds the item in readResolve. Equality and hash code use only the URI, so two
 * items for the same document compare equal even when their names or times differ.
 */
package com.google.android.apps.docs.lormelio.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.docs.lormelio.DocumentUris;
import com.google.common.base.Preconditions;
import com.qo.android.filesystem.FileSystemUris;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public final class HomeDocumentItem implements Parcelable, Serializable {
    public static final Creator<HomeDocumentItem> CREATOR = new HomeDocumentItemCreator();
    private static final long serialVersionUID = 4;
    /**
     * Transient and recomputed from fileName in both constructors, so neither the Parcel form nor
     * the serial form has to store it.
     */
    private final transient String baseName;
    private final String fileName;
    private final Uri homeThumbnailUri;
    private final Uri infoPanelThumbnailUri;
    /**
     * Both writeToParcel and Builder.writeObject call getTime on this value, so both forms need it
     * non-null.
     */
    private final Date lastAccessedTime;
    /**
     * May be null; the serial form stores null as an empty string and Builder.readObject turns it
     * back into null.
     */
    private final String mimeType;
    private final Uri uri;

    // Serialization proxy for HomeDocumentItem.
    private static final class Builder implements Serializable {
        private static final long serialVersionUID = 4;
        private String fileName;
        private Uri infoPanelThumbnail;
        private Date lastAccessedTime;
        private String mimeType;
        private Uri thumbnail;
        private Uri uri;

        private Builder() {
        }

        public final Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public final Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public final Builder setThumbnail(Uri thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public final Builder setInfoPanelThumbnail(Uri infoPanelThumbnail) {
            this.infoPanelThumbnail = infoPanelThumbnail;
            return this;
        }

        public final Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public final Builder setLastAccessedTime(Date lastAccessedTime) {
            this.lastAccessedTime = lastAccessedTime;
            return this;
        }

        /**
         * Java serialization calls this after readObject, so callers receive a real
         * HomeDocumentItem whose constructor reruns the null checks on uri and fileName and
         * recomputes baseName.
         */
        private Object readResolve() {
            return new HomeDocumentItem(this.uri, this.mimeType, this.fileName, this.thumbnail, this.infoPanelThumbnail, this.lastAccessedTime);
        }

        /**
         * Writes six values in a fixed order that readObject must read back identically; null
         * optional values become empty strings because writeUTF cannot take null, while uri,
         * fileName and lastAccessedTime are dereferenced directly and must be set.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.writeUTF(this.uri.toString());
            out.writeUTF(this.mimeType != null ? this.mimeType : "");
            out.writeUTF(this.fileName);
            out.writeLong(this.lastAccessedTime.getTime());
            out.writeUTF(this.thumbnail != null ? this.thumbnail.toString() : "");
            out.writeUTF(this.infoPanelThumbnail != null ? this.infoPanelThumbnail.toString() : "");
        }

        /**
         * Reads in writeObject's order; an empty string for the MIME type or either thumbnail
         * becomes null, so a MIME type that really was "" comes back as null.
         */
        private void readObject(ObjectInputStream in) throws IOException {
            this.uri = Uri.parse(in.readUTF());
            String mime = in.readUTF();
            this.mimeType = mime.isEmpty() ? null : mime;
            this.fileName = in.readUTF();
            this.lastAccessedTime = new Date(in.readLong());
            this.thumbnail = parseOptionalUri(in.readUTF());
            this.infoPanelThumbnail = parseOptionalUri(in.readUTF());
        }

        private static Uri parseOptionalUri(String value) {
            return value.isEmpty() ? null : Uri.parse(value);
        }
    }

    // Lets the creator reach the private parcel constructor.
    HomeDocumentItem(Parcel source, byte ignored) {
        this(source);
    }

    /**
     * uri and fileName must be non-null, since checkNotNull throws NullPointerException on null;
     * every other argument may be null.
     */
    public HomeDocumentItem(Uri uri, String mimeType, String fileName, Uri thumbnailUri, Uri infoPanelThumbnailUri, Date lastAccessedTime) {
        this.uri = Preconditions.checkNotNull(uri);
        this.fileName = Preconditions.checkNotNull(fileName);
        this.homeThumbnailUri = thumbnailUri;
        this.infoPanelThumbnailUri = infoPanelThumbnailUri;
        this.mimeType = mimeType;
        this.baseName = stripExtension(fileName);
        this.lastAccessedTime = lastAccessedTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with the access time last as
     * epoch milliseconds, and derives baseName from the file name just read.
     */
    private HomeDocumentItem(Parcel source) {
        this.uri = (Uri) source.readParcelable(null);
        this.mimeType = source.readString();
        this.fileName = source.readString();
        this.homeThumbnailUri = (Uri) source.readParcelable(null);
        this.infoPanelThumbnailUri = (Uri) source.readParcelable(null);
        this.baseName = stripExtension(this.fileName);
        this.lastAccessedTime = new Date(source.readLong());
    }

    public final boolean isOpenable(Context context) {
        // A URI for which this helper returns true is never openable, whatever the checks below
        // would say.
        if (android.support.v4.content.a.a(this.uri)) {
            return false;
        }
        // Otherwise the document is openable when its URI is local, is a storage URI, or
        // DocumentUris reports it available; the checks short-circuit left to right, so the
        // context-based check runs only when both URI checks fail.
        if (FileSystemUris.isLocalUri(this.uri) || FileSystemUris.isStorageUri(this.uri) || DocumentUris.isAvailable(context, this.uri)) {
            return true;
        }
        return false;
    }

    private static String stripExtension(String name) {
        // Example: "report.final.docx" gives "report.final"; ".hidden" stays whole because the dot
        // is at index 0, which is not above 0; "notes" has no dot, gives -1 and stays unchanged.
        int i = name.lastIndexOf('.');
        return i > 0 ? name.substring(0, i) : name;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getBaseName() {
        return this.baseName;
    }

    public final Uri getThumbnailUri() {
        return this.homeThumbnailUri;
    }

    public final Uri getInfoPanelThumbnailUri() {
        return this.infoPanelThumbnailUri;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final Date getLastAccessedTime() {
        return this.lastAccessedTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeDocumentItem)) {
            return false;
        }
        return this.uri.equals(((HomeDocumentItem) obj).uri);
    }

    @Override
    public final int hashCode() {
        return this.uri.hashCode();
    }

    @Override
    public final String toString() {
        // getLastPathSegment may return null, which String.valueOf turns into "null"; a URI ending
        // in "/a.pdf" with a thumbnail prints as "HomeDocumentItem[a.pdf, hasThumbnail=true]".
        String valueOf = String.valueOf(String.valueOf(this.uri.getLastPathSegment()));
        boolean z = this.homeThumbnailUri != null;
        // The 38 extra characters cover the fixed text: 17 for "HomeDocumentItem[", 15 for ",
        // hasThumbnail=", up to 5 for "false" and 1 for "]".
        StringBuilder stringBuilder = new StringBuilder((valueOf.length() + 38));
        stringBuilder.append("HomeDocumentItem[").append(valueOf).append(", hasThumbnail=").append(z).append("]");
        return stringBuilder.toString();
    }

    // Instances are only deserialized through the Builder proxy.
    private void readObject(ObjectInputStream in) throws InvalidObjectException {
        throw new InvalidObjectException("Builder required");
    }

    /**
     * Serialization writes a Builder in place of this item, copying every stored field except the
     * derived base name.
     */
    private Object writeReplace() {
        return new Builder().setUri(this.uri).setMimeType(this.mimeType).setFileName(this.fileName).setThumbnail(this.homeThumbnailUri).setInfoPanelThumbnail(this.infoPanelThumbnailUri).setLastAccessedTime(this.lastAccessedTime);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.uri, flags);
        parcel.writeString(this.mimeType);
        parcel.writeString(this.fileName);
        parcel.writeParcelable(this.homeThumbnailUri, flags);
        parcel.writeParcelable(this.infoPanelThumbnailUri, flags);
        // Written last because the parcel constructor reads it last; the Date is flattened to
        // epoch milliseconds.
        parcel.writeLong(this.lastAccessedTime.getTime());
    }
}
