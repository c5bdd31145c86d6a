package com.lormelio.mx;

import android.app.Application;

public class MxApplication extends Application {

   /**
    * Do the actual app creation.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      new MxApplication2().initialize(this);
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
