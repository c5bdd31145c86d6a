/*
 * Gathers Drive API client work behind two kinds of calls: blocking read, save and metadata calls,
 * and callback-driven launches. The blocking calls go through connect. It builds a client,
 * registers a ConnectionListener and a ConnectionFailureListener that share one SettableFuture,
 * and then blocks on that future for up to CONNECT_TIMEOUT seconds. Each blocking method passes
 * its client to disconnect in a finally block, so one client serves one operation. The launch
 * methods instead register listeners such as a GoKartAction or ConnectedCallback, which post their
 * own disconnect after running, and return without waiting.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.b;
import com.google.android.gms.drive.e;
import com.google.android.gms.drive.f;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.SettableFuture;
import com.qo.android.filesystem.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Construct and save to a single place all the complicated logic around GoKart.
 */
public final class GoKartAccessor {
  /**
   * General timeout for waiting for Drive Client API response.
   */
  private static final long CONNECT_TIMEOUT = 3;
  private static final String TAG = "GoKartAccessor";
  /** Drive file open mode for reading. */
  private static final int MODE_READ_ONLY = 268435456;
  /** Drive file open mode for writing. */
  private static final int MODE_WRITE_ONLY = 536870912;

  /**
   * Only the future's outcome matters, not its value. ConnectionListener setting it lets connect
   * return the client. ConnectionFailureListener failing it makes get throw ExecutionException. If
   * neither happens within the timeout, the client is disconnected and the TimeoutException is
   * rethrown wrapped in an ExecutionException.
   */
  private d connect(final Context context, String accountName)
      throws InterruptedException, ExecutionException {
    SettableFuture<d> future = SettableFuture.create();
    d client = buildClient(context, accountName);
    com.google.android.gms.common.b connectionListener = new ConnectionListener(future, client);
    client.a(connectionListener);
    client.a(new ConnectionFailureListener(future));
    client.a();

    try {
      future.get(CONNECT_TIMEOUT, TimeUnit.SECONDS);
    } catch (TimeoutException e) {
      disconnect(client);
      throw new ExecutionException(e);
    }
    return client;
  }

  /**
   * Disconnect a connection to Drive Client API.
   */
  static void disconnect(d client) {
    // Null is accepted so finally blocks can call this even when connect threw before the client
    // variable was assigned.
    if (client != null) {
      client.b();
    }
  }

  private static d buildClient(Context context, String accountName) {
    return new com.google.android.gms.common.api.h(context).a(b.c, null)
        .a(b.b).a(accountName).a();
  }

  /**
   * Open the DriveFile through Drive Client API.
   */
  public InputStream openForRead(Context context, DriveId file, String accountName)
      throws FileNotFoundException, InterruptedException {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(file);
    d client = null;
    try {
      client = connect(context, accountName);
      f driveFile = b.d.a(client, file);
      // The file is opened with MODE_READ_ONLY. If the result status's e() is false, the status
      // text becomes a FileNotFoundException.
      e result = (e) driveFile.a(client, MODE_READ_ONLY, null).c();
      Status status = result.a();
      if (!status.e()) {
        throw new FileNotFoundException(status.toString());
      }
      Contents contents = result.b();
      ParcelFileDescriptor fileDescriptor = contents.a();
      // The stream wraps the contents' file descriptor and is created before the contents go back
      // through driveFile.a and before the finally disconnects. The caller receives it and is
      // responsible for closing it.
      InputStream dste = new FileInputStream(fileDescriptor.getFileDescriptor());
      driveFile.a(client, contents);
      return dste;
    } catch (ExecutionException e) {
      Log.e(TAG, "Open for reading failed.", e);
      // Connect failures and timeouts are logged and surface as a bare FileNotFoundException, the
      // same type used for a failed open.
      throw new FileNotFoundException();
    } finally {
      disconnect(client);
    }
  }

  /**
   * Save through Drive Client API.
   */
  public void save(Context context, DriveId file, String accountName,
      InputStream src, long srcLength) throws IOException, InterruptedException {
    Contents contents = null;
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(file);
    f driveFile = null;
    d client = null;
    try {
      client = connect(context, accountName);
      driveFile = b.d.a(client, file);
      e result =
        (e) driveFile.a(client, MODE_WRITE_ONLY, null).c();
      // A failed open throws before contents is assigned, so the IOException catch below rethrows
      // without calling driveFile.b.
      if (!result.a().e()) {
        String lies = String.valueOf(result.a());
        StringBuilder errorMessage =
            new StringBuilder(34 + lies.length()).append("Failed to open document to write. ")
                .append(lies);
        throw new IOException(errorMessage.toString());
      }
      contents = result.b();
      // written must equal srcLength. For example, a source that ends after 100 bytes with
      // srcLength 120 copies 100 bytes and fails here, before the commit call on driveFile.a.
      long written = FileUtils.copyStream(src, contents.b());
      if (srcLength != written) {
        throw new IOException("Failed to copy entire stream.");
      }
      Status commitStatus = (Status)driveFile.a(client, contents).c();
      if (!commitStatus.e()) {
        String gotosleep = String.valueOf(commitStatus.toString());
        throw new IOException(gotosleep.length() != 0 ? "Failed to commit contents. ".concat(
            gotosleep) : new String("Failed to commit contents. "));
      }
    } catch (ExecutionException e) {
      throw new IOException("Save failed", e);
    } catch (IOException e) {
      // Both this catch and the InterruptedException catch call driveFile.b only when the file and
      // its contents were both obtained, then rethrow the same exception. This runs before the
      // finally disconnects the client.
      if (driveFile != null && contents != null) {
        driveFile.b(client, contents);
      }
      throw e;
    } catch (InterruptedException e) {
      if (driveFile != null && contents != null) {
        driveFile.b(client, contents);
      }
      throw e;
    } finally {
      disconnect(client);
    }
  }

  /**
   * Connects, fetches metadata through driveFile.a(client) and returns b() of the result, with the
   * same status check and finally-disconnect as openForRead.
   */
  public com.google.android.gms.drive.i getMetadata(Context context, DriveId file, String accountName)
      throws FileNotFoundException, InterruptedException {
    // The outer catch rethrows every Throwable unchanged through sneakyThrow, including the
    // declared FileNotFoundException and InterruptedException, so callers see exactly what the
    // inner block threw.
    try {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(file);
      d client = null;
      try {
        client = connect(context, accountName);
        com.google.android.gms.drive.h metadataResult =
            (com.google.android.gms.drive.h) b.d.a(client, file).a(client).c();
        Status status = metadataResult.a();
        if (!status.e()) {
          throw new FileNotFoundException(status.toString());
        }
        return metadataResult.b();
      } catch (ExecutionException e) {
        throw new FileNotFoundException(e.toString());
      } finally {
        disconnect(client);
      }
    } catch (Throwable t) {
      // Checked exceptions are passed on without being declared.
      throw GoKartAccessor.<RuntimeException>sneakyThrow(t);
    }
  }

  /**
   * Returns as soon as the listeners are registered. Results come back under requestCode when
   * OpenDocumentAction starts its intent, and under startIntentSenderForResultCode when
   * ResolutionStarter starts a resolution.
   */
  public void launchOpenDocument(Activity activity, String accountName, String[] mimeTypes, int requestCode, int startIntentSenderForResultCode) {
    d client = buildClient(activity, accountName);
    client.a(new OpenDocumentAction(activity, client, mimeTypes,
        requestCode));
    client.a(new ResolutionStarter(activity, startIntentSenderForResultCode));
    client.a();
  }

  public void launchNewDocument(
      final Activity activity, Uri uri, String mimeType, String title, 
      String accountName, int requestCode, int startIntentSenderForResultCode, ErrorToast errorToast) {
    d client = buildClient(activity, accountName);

    client.a(new NewDocumentAction(activity, client, requestCode, uri, 
        title, mimeType, errorToast));
    client.a(new ResolutionStarter(activity, startIntentSenderForResultCode));
    client.a();
  }

  /**
   * onConnected goes to both callbacks, so it runs after a(Bundle) on the success path and also
   * when a failure result's a() is true. The dismiss listener only applies to the dialog that is
   * shown when a() is false.
   */
  public void connectOrPrompt(
      final Activity activity, String accountName, final Runnable onConnected,
      DialogInterface.OnDismissListener onDismissListener) {
    d client = buildClient(activity, accountName);
    client.a(new ConnectedCallback(this, onConnected, client));
    client.a(new ConnectionFailedHandler(this, activity,
        onDismissListener, onConnected));
    client.a();
  }

  /**
   * The cast to T is unchecked and erased at runtime, so any Throwable is rethrown as is. The
   * RuntimeException return type only lets callers write throw sneakyThrow(t); the method never
   * returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
