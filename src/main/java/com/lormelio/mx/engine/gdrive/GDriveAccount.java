package com.lormelio.mx.engine.gdrive;

import android.content.Context;

import com.lormelio.mx.engine.Account;

import unnamed.DriveAuthorizer;

/** The cloud drive account of the file browser; it is authorized while its sign-in holds. */
public final class GDriveAccount extends Account {
    private static final long serialVersionUID = 1L;

    public GDriveAccount(String accountId) {
        mAccountId = accountId;
        mAccountName = accountId;
    }

    public boolean isAuthorized(Context context) {
        return DriveAuthorizer.getInstance(context).getAuthState().isSignedIn(context);
    }
}
