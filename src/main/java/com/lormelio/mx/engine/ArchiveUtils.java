package com.lormelio.mx.engine;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.lormelio.EventContext;
import com.google.android.libraries.googlehelp.GoogleHelp;
import com.lormelio.android.R;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helper class for dealing with archived files and URI's.
 */
public class ArchiveUtils implements ClickAction {

  private final Activity activity;
  private final EventContext eventContext;

  public ArchiveUtils(Activity activity, EventContext eventContext) {
    this.activity = com.google.common.base.Preconditions.checkNotNull(activity);
    this.eventContext = eventContext;
  }

  /**
   * Creates the action menu item that invokes the help page.
   */
  public ActionMenuItem createHelpMenuItem() {
    // The item's click action is this object, so choosing it calls run().
    return new ActionMenuItem(R.string.help_and_feedback, 0, this, "Help");
  }

  @Override
  public void run() {
    // The help context is the string form of eventContext, and the screenshot is taken from the
    // stored activity.
    GoogleHelp.newInstance(eventContext.toString()).setScreenshot(
        GoogleHelp.getScreenshot(activity)).launch(activity);
  }

  /**
   * Utility method to determine if a URI is really a URI that points to an
   * archive entry.
   * 
   * @param uri The URI that may or may not point to an archived file.
   * 
   * @return True if the URI specifies where to find an entry in an archive.
   */
  public static boolean isArchiveUri(Uri uri) {
    // Both query parameters must be present. If either is missing, the URI is treated as an
    // ordinary file URI.
    return uri.getQueryParameter("pathToArchive") != null
        && uri.getQueryParameter("pathInArchive") != null;
  }

  /**
   * Utility method to open a stream that reads the bytes of a file contained in
   * an archive.
   * 
   * @param fileUri The URI that points to the archived file.
   * 
   * @return A stream that can be used to read the bytes of the archived file.
   * 
   * @throws FileNotFoundException If the URI does not point to an archive
   *           entry.
   */
  public static InputStream openArchiveStream(Uri fileUri)
      throws FileNotFoundException, UnreadableZipException,
      CloneNotSupportedException {
    // A non-archive URI is reported as a missing file named after the last segment of its path.
    if (!isArchiveUri(fileUri)) {
      File f = new File(fileUri.getPath());
      throw new FileNotFoundException(f.getName());
    }
    return ArchiveEntryStream.open(fileUri);
  }

  /**
   * fileUri is a chain of archive names followed by an inner path, split at each ".zip" found
   * case-insensitively. Example: "a.zip/b.zip/docs/" gives root "a.zip", nested "b.zip" and inner
   * path "docs/". Returns null when listing or when no entry matches. All failures surface as
   * UnreadableZipException.
   */
  private static ZipInputStream findZipEntryStream(File file, String fileUri,
      HashMap<String, MxFile> map, boolean listAllContent)
      throws UnreadableZipException {
    ZipFile zipFile = null;
    try {

      zipFile = new ZipFile(file);

      String rootZipFileUri = fileUri.substring(0,
          fileUri.toLowerCase().indexOf(".zip") + ".zip".length());

      // Math.min keeps the start inside the string when nothing follows ".zip". "a.zip" gives an
      // empty inner path, meaning the archive root.
      String innerZipFileUri = fileUri.substring(Math.min(fileUri.length(),
          fileUri.toLowerCase().indexOf(".zip") + ".zip".length() + 1));

      // Closing the stream handed to the caller closes the archive file as well.
      final ZipFile archive = zipFile;
      InputStream is = new FilterInputStream(zipFile.getInputStream(zipFile.getEntry(rootZipFileUri))) {
        @Override
        public void close() throws IOException {
          try {
            super.close();
          } finally {
            archive.close();
          }
        }
      };
      ZipInputStream zin = new ZipInputStream(is);
      ZipEntry ze = zin.getNextEntry();

      if (innerZipFileUri.toLowerCase().contains(".zip")) {
        String currentZipName = innerZipFileUri.substring(0, innerZipFileUri
            .toLowerCase().indexOf(".zip")
            + ".zip".length());

        innerZipFileUri = innerZipFileUri.substring(Math.min(innerZipFileUri
            .length(), innerZipFileUri.toLowerCase().indexOf(".zip")
            + ".zip".length() + 1));

        // Entry names must equal the nested archive name exactly. On a match the current stream is
        // wrapped to read that archive's entries, descending one level per ".zip" segment.
        while (ze != null) {
          if (ze.getName().equals(currentZipName)) {
            // Create a stream for this nested zip entry
            zin = new ZipInputStream(zin);

            if (innerZipFileUri.toLowerCase().contains(".zip")) {
              currentZipName = innerZipFileUri.substring(0, innerZipFileUri
                  .toLowerCase().indexOf(".zip")
                  + ".zip".length());
              innerZipFileUri = innerZipFileUri.substring(Math.min(
                  innerZipFileUri.length(), innerZipFileUri.toLowerCase()
                      .indexOf(".zip")
                      + ".zip".length() + 1));
            } else {
              // Last nesting level reached, so the stream is positioned on its first entry.
              ze = zin.getNextEntry();
              break;
            }
          }
          ze = zin.getNextEntry();
        }
      }

      while (ze != null) {
        String entryName = ze.getName();

        if (listAllContent) {
          zin.closeEntry();
          // Parent directory prefix, ignoring a trailing slash: "docs/a.txt" and "docs/sub/" both
          // give "docs/", and "a.txt" gives "". Only direct children of the inner path are
          // therefore listed.
          String importantPartOfThisEntry = entryName.substring(0, entryName
              .lastIndexOf('/', entryName.length() - 2) + 1);
          if (importantPartOfThisEntry.equals(innerZipFileUri)) {
            ZipArchiveEntry zipEntry = new ZipArchiveEntry(ze);
            MxFile entryFile = LocalFileSystem
                .createArchiveEntryFile(
                    file,
                    fileUri.substring(
                        0,
                        fileUri.toLowerCase().lastIndexOf(".zip")
                            + ".zip".length()), zipEntry);
            // A later entry with the same name replaces an earlier one in the map.
            map.put(entryFile.getName(), entryFile);
          }
        } else if (entryName.equals(innerZipFileUri)) {
          // The caller receives the open stream, positioned at this entry. The archive file stays
          // open because the stream reads from it, and closing the stream closes it.
          zipFile = null;
          return zin;
        }

        ze = zin.getNextEntry();
      }
    } catch (Exception e) {
      throw new UnreadableZipException(file.getName(), e);
    } finally {
      ZipFile.closeQuietly(zipFile);
    }
    return null;
  }

  /**
   * Collects all entries of the nested archive into the given map.
   * Example-File-Paths:
   * 
   * file-layout/
   * outer-layout/content
   * outer-layout/MXArchive.zip/content
   * outer-layout/MXArchive.zip/MXArchive.zip/content
   * 
   * @param file - base file containing the requested zip-archive
   * @param zipEntryKey - unique identifier for accessing zip-archive
   * @param map - hash-map to store the specified zip-file contents. 
   * @throws UnreadableZipException
   */
  public static void collectArchiveEntries(File file, String zipEntryKey,
      HashMap<String, MxFile> map) throws UnreadableZipException {

    if (map != null) {
      findZipEntryStream(file, zipEntryKey, map, true);
    } else {
      // A null map is only logged. Nothing is read and no exception is thrown.
      Log.e("ArchiveUtils", "result Hashmap is null");
    }
  }

  /**
   * Returns a stream positioned at the nested entry.
   * 
   * @param file
   * @param zipEntryKey
   * @throws UnreadableZipException
   */
  public static ZipInputStream openZipEntryStream(File file,
      String zipEntryKey) throws UnreadableZipException {
    // Returns null when no entry matches the inner path.
    return findZipEntryStream(file, zipEntryKey, null, false);
  }
}
