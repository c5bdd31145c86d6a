/*
 * Application startup calls three static initializers with this application, in order, and only
 * then builds the AppServices instance that getServices hands out.
 */
package com.google.android.apps.docs.lormelio;

import android.app.Application;
import android.support.v4.content.a;

import com.qo.android.core.AppSetup;
import com.qo.android.core.Initializer;

public class QoApplication extends Application {
  private AppServices services;

  @Override
  public void onCreate() {
    super.onCreate();
    a.init(this);
    Initializer.initialize(this);
    AppSetup.setUp(this, "qo");
    
    services = new AppServices(this);
  }

  public final AppServices getServices() {
    return services;
  }
}
