package com.lormelio.mx.engine;

import android.content.Context;
import com.qo.android.filesystem.StorageEventListener;

/** Gives access to the {@link LocalFileSystem}s and lets StorageEventListeners be registered.
 */
public abstract class EngineManager{
  private static EngineManager instance;

  /** Returns an instance of <code>EngineManager</code>. You will get the same instance
   * on every call, even multithreaded. Useful to access the {@link LocalFileSystem}s and
   * register StorageEventListener*/
  public synchronized static EngineManager getInstance(Context context) {
	  // The Context from the first call builds the only instance; later Contexts are ignored.
	  if (instance == null) {
		  instance = new MountedStorageScanner(context);
	  }
	  return instance;
  }

  /** Get a list of available "filesystems". */
  public abstract LocalFileSystem[] getRoots();
 
  /** Adds a new StorageEventListener */
  public abstract void addListener(StorageEventListener listener);
  /** Removes a previously added StorageEventListener */
  public abstract void removeListener(StorageEventListener listener);

}
