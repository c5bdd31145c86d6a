/*
 * STAND-IN for Google Play services (GoogleApiClient) of the cloud-drive stand-in. Connecting
 * succeeds when the account is on the device (AccountManager, type com.google); otherwise it fails
 * with SIGN_IN_REQUIRED and the account chooser as resolution. The folder needs no waiting, so the
 * callbacks run at once, on the caller's thread (callers that block for them may be on any thread).
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class d {
  private final Context context;
  private final String accountName;
  private final List<com.google.android.gms.common.b> callbacks =
      new ArrayList<com.google.android.gms.common.b>();
  private final List<com.google.android.gms.common.c> failureListeners =
      new ArrayList<com.google.android.gms.common.c>();
  private boolean connected;

  d(Context context, String accountName) {
    this.context = context;
    this.accountName = accountName;
  }

  public void a(com.google.android.gms.common.b callback) {
    callbacks.add(callback);
  }

  public void a(com.google.android.gms.common.c listener) {
    failureListeners.add(listener);
  }

  /** Connects. */
  public void a() {
    deliver(new Runnable() {
      @Override
      public void run() {
        if (hasAccount()) {
          connected = true;
          for (com.google.android.gms.common.b callback : new ArrayList<com.google.android.gms.common.b>(callbacks)) {
            callback.a(new Bundle());
          }
        } else {
          com.google.android.gms.common.a result = new com.google.android.gms.common.a(
              com.google.android.gms.common.a.SIGN_IN_REQUIRED,
              PendingIntent.getActivity(context, 0, AccountManager.newChooseAccountIntent(null, null,
                  new String[] {"com.google"}, false, null, null, null, null),
                  PendingIntent.FLAG_IMMUTABLE));
          for (com.google.android.gms.common.c listener : new ArrayList<com.google.android.gms.common.c>(failureListeners)) {
            listener.a(result);
          }
        }
      }
    });
  }

  /** Disconnects. */
  public void b() {
    if (connected) {
      connected = false;
      for (com.google.android.gms.common.b callback : new ArrayList<com.google.android.gms.common.b>(callbacks)) {
        callback.a();
      }
    }
  }

  public boolean isConnected() {
    return connected;
  }

  public Context getContext() {
    return context;
  }

  /** The account this client works for: the one asked for, or the device's first one. */
  public String getAccountName() {
    if (accountName != null) {
      return accountName;
    }
    Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
    return accounts.length == 0 ? null : accounts[0].name;
  }

  private boolean hasAccount() {
    String name = getAccountName();
    for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
      if (account.name.equals(name)) {
        return true;
      }
    }
    return false;
  }

  private static void deliver(Runnable runnable) {
    runnable.run();
  }
}
