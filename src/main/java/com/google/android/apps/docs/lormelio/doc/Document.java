/*
 * Immutable description of an opened file: its URI, file name, name without extension, MIME type,
 * writability, size and content hash, as DocumentFactory builds it. The constructor rejects null
 * for every reference field, so hash is "" rather than null when no checksum was taken. The source
 * helpers classify the URI, and getSourceLabel checks them in a fixed priority order. Instances
 * cross Android process boundaries through writeToParcel and CREATOR.
 */
package com.google.android.apps.docs.lormelio.doc;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

public class Document implements Parcelable, Serializable {
    public static final Parcelable.Creator<Document> CREATOR = new DocumentCreator();

    private final Uri uri;
    private final String fileName;
    private final String friendlyName;
    private final String mimeType;
    private final boolean writable;
    private final long size;
    private final String hash;


    Document(Uri uri, String filename, String friendlyName, String mimeType, boolean writable,
            long size, String hash) {
        this.uri = Preconditions.checkNotNull(uri);
        this.fileName = Preconditions.checkNotNull(filename);
        this.friendlyName = Preconditions.checkNotNull(friendlyName);
        this.mimeType = Preconditions.checkNotNull(mimeType);
        this.hash = Preconditions.checkNotNull(hash);
        this.writable = writable;
        this.size = size;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final String getFriendlyName() {
        return friendlyName;
    }

    public final boolean isWritable() {
        return writable;
    }

    public final boolean isInPrototypesDir() {
        // This is a substring test on the URI text, so any URI whose string contains the
        // prototypes directory path counts, including files from Prototype.getOrCreateFile.
        return uri.toString().contains(TempFileStorage.getPrototypesDir());
    }

    public final Uri getUri() {
        return uri;
    }

    public final long getSize() {
        return size;
    }

    public final String getHash() {
        return hash;
    }

    public final boolean isGmail() {
        return FileUtils.isGmailUri(uri);
    }

    public final boolean isDrive() {
        return FileUtils.isGoogleDocsUri(uri);
    }

    public final boolean isLocal() {
        return FileUtils.isFileUri(uri);
    }

    /**
     * The first match wins: a file URI inside the prototypes directory is labelled "new", never
     * "local".
     */
    public final String getSourceLabel() {
        return isInPrototypesDir() ? "new" : isGmail() ? "gmail" : isDrive() ? "drive"
                : isLocal() ? "local" : "3rd party";
    }

    /**
     * Each call opens a fresh stream that the caller must close; a URI with nothing behind it
     * throws FileNotFoundException.
     */
    public final InputStream openInputStream(Context context) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: uri, friendlyName, mimeType, writable as 1 or
        // 0, size, hash, and fileName last. The reading side must consume them in exactly this
        // order.
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.friendlyName);
        dest.writeString(this.mimeType);
        dest.writeInt(this.writable ? 1 : 0);
        dest.writeLong(this.size);
        dest.writeString(this.hash);
        dest.writeString(fileName);
    }
}
