package com.lormelio.mx.engine;

import android.content.Context;
import android.net.Uri;

import com.lormelio.android.R;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

public final class SearchResultFileSystem implements FileSystem {
  /**
   * The prefix includes the trailing slash.
   */
  private static Uri ROOT_URI = Uri.parse("searchrslt://root/");
  private Context context;

  public SearchResultFileSystem(Context context) {
    this.context = context;
  }

  @Override
  public Uri getRootUri() {
    return ROOT_URI;
  }

  @Override
  public String getName2() {
    return context.getString(R.string.text_search_results);
  }

  @Override
  public FileSystemInfo getInfo() {
    return new FileSystemInfo(R.string.text_search_results, ROOT_URI, null);
  }

  @Override
  public boolean exists(Uri uri) {
    return uri != null && uri.toString().startsWith(ROOT_URI.toString());
  }

  @Override
  public MxFile[] getChildren(Uri uri) {
    // Returns null rather than an empty array, so callers must check for null.
    return null;
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  @Override
  public Uri getParent(Uri uri) {
    // Null for every uri, so there is no parent to navigate up to.
    return null;
  }

  /**
   * Uses the same prefix test as exists and needs no instance.
   */
  public static boolean isSearchResultUri(Uri uri) {
    return uri != null && uri.toString().startsWith(ROOT_URI.toString());
  }

  @Override
  public FileTransferInfo copyFile(MxFile file, ProgressListener progressListener) {
    // This and each method below throw for every input.
    throw new UnsupportedOperationException("SearchRsltFileSystem does not support #openFile(FileInfo)");
  }

  @Override
  public void deleteFile(MxFile file) {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support delete.");
  }

  @Override
  public UriAndName renameFile(Uri from, String newName, boolean override) {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support rename.");
  }

  @Override
  public void moveFile(MxFile sourceFileInfo, Uri destUri, FileSystem destinationFileSystem, boolean copy, boolean override, ProgressListener progressListener) {
      throw new UnsupportedOperationException("SearchResultFileSystem does not support copyTo.");
  }

  @Override
  public Uri writeFileWithOptions(Uri destination, FileInfo destInfo, InputStream source,
      boolean overwrite, ProgressListener progressListener, boolean convertFromNative) {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support createFile.");
  }

  @Override
  public Uri createFolder(Uri srcUri, String name, Date modifiedDate, boolean overwrite) {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support folder creation.");
  }

  @Override
  public EnumSet<FileSystem$Capability> getCapabilities(Uri uri) {
    // No capability is offered for any uri.
    return EnumSet.noneOf(FileSystem$Capability.class);
  }

  @Override
  public void listFiles(Uri uri, String filter, FileFoundListener fileFoundListener) {
    throw new UnsupportedOperationException("SearchResultFileSystem does not support search.");
  }

  @Override
  public Uri writeFile(Uri destination, FileInfo destFileInfo, InputStream processedFileInputStream, ProgressListener progressListener) {
      throw new UnsupportedOperationException("SearchResultFileSystem does not supprot file replacing.");
  }

  @Override
  public void createArchive(MxFile[] files, Uri filesUri, String zipName, Boolean convertFromNetive, ProgressListener progressLine) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not support creating archive");
  }
}
