package com.lormelio.mx;

import android.app.Application;

import unnamed.FileSystemManager;

public class MxApplication extends Application {

   private FileSystemManager fileSystemManager;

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

   /**
    * Clean up the app.
    */
   @Override
   public void onTerminate() {
      MxApplication2.getInstance3().shutdown();
      super.onTerminate();
   }

}
