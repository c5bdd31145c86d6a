package com.google.android.apps.docs.lormelio.text;

/**
 * Thrown when a font or its character table is loaded before the asset manager was set.
 */
public class AssetManagerNotSetException extends IllegalStateException {

  public AssetManagerNotSetException() {
    super("The asset manager has not been set");
  }
}
