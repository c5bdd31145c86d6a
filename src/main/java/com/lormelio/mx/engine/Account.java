package com.lormelio.mx.engine;

import android.net.Uri;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/// An account for a service
public abstract class Account implements Serializable {

    /**
     * Account ids are compared case-insensitively, but the service key must match exactly.
     */
    private static final long serialVersionUID = 2185491372825837142L;

    /// Service associated with this account
    protected Service mService;

    /// Account identifier
    protected String mAccountId;

    /// Human readable account name
    protected String mAccountName;

    /// Human readable account access level
    protected String mAccountAccess;

    /// Is the account a publisher
    protected boolean mIsPublisher;

    /// Folder Id for a root
    protected String mRootFolderId;

    /// Root access restrictions
    protected String[] mRootRestrictions;


    @Override
    public int hashCode() {
        // The id is lowercased so that accounts equal under the case-insensitive id check in
        // equals also share a hash.
        return mService.getKey().hashCode() + mAccountId.toLowerCase().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other != null && other instanceof Account) {
            Account otherAccount = (Account) other;
            result = mService.getKey().equals(otherAccount.mService.getKey())
                     && mAccountId.equalsIgnoreCase(otherAccount.mAccountId);
        }
        return result;
    }


    /**
     * @return the service for the account
     */
    public final Service getService() {
        return mService;
    }

    /**
     * @return the account identifier
     */
    public final String getId() {
        return mAccountId;
    }

    /**
     * android.net.Uri is not Serializable, so this field is transient and written out as its
     * string form instead.
     */
    private transient Uri rootUri;

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        s.writeObject(rootUri == null ? null : rootUri.toString());
    }

    /**
     * Reads must mirror writeObject: first the default fields, then the root URI string. A null
     * string leaves the root URI unset.
     */
    private void readObject(ObjectInputStream s) throws IOException,
                                                        ClassNotFoundException {
        s.defaultReadObject();

        final String rootUriString = (String) s.readObject();
        if (rootUriString != null) rootUri = Uri.parse(rootUriString);
    }
}
