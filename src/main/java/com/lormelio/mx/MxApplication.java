package com.lormelio.mx;

import android.app.Application;

import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;

import unnamed.AccountStore;
import unnamed.FileSystemManager;
import unnamed.RecentDocsStore;

public class MxApplication extends Application {

   private FileSystemManager fileSystemManager;
   private final AccountStore accountStore = new AccountStore();
   private RecentDocsStore recentDocsStore;
   private ArrayList<MxFile> recentFiles = new ArrayList<MxFile>();
   private boolean accountSyncPending;

   /**
    * Do the actual app creation.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      new MxApplication2().initialize(this);
   }

   /**
    * @return the file systems of the browser screens, made on first use.
    */
   public final FileSystemManager getFileSystemManager() {
      if (fileSystemManager == null) {
         fileSystemManager = new FileSystemManager(this);
      }
      return fileSystemManager;
   }

   public final AccountStore getAccountStore() {
      return accountStore;
   }

   public final RecentDocsStore getRecentDocsStore() {
      if (recentDocsStore == null) {
         recentDocsStore = new RecentDocsStore(this);
      }
      return recentDocsStore;
   }

   /** The files of the browser's recent files pane. */
   public final ArrayList<MxFile> getRecentFiles() {
      return recentFiles;
   }

   public final void setRecentFiles(ArrayList<MxFile> files) {
      recentFiles = files;
   }

   /** Whether the accounts are being synced; the browser keeps out of the drive root meanwhile. */
   public final boolean isAccountSyncPending() {
      return accountSyncPending;
   }

   public final void setAccountSyncPending(boolean pending) {
      accountSyncPending = pending;
   }

   /**
    * Clean up the app.
    */
   @Override
   public void onTerminate() {
      MxApplication2.getInstance3().shutdown();
      super.onTerminate();
   }

}
