package com.google.android.apps.docs.lormelio;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Action mode shown while the document info panel is up. Ending the mode (its done button, back,
 * or closeActionMode after an operation) slides the panel away.
 */
final class ActionModeCallback implements ActionMode.Callback {
  private final DocumentInfoOverlayFragment host;

  ActionModeCallback(DocumentInfoOverlayFragment fragment) {
    this.host = fragment;
  }

  @Override
  public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
    return true;
  }

  @Override
  public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    return false;
  }

  @Override
  public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    return false;
  }

  @Override
  public final void onDestroyActionMode(ActionMode mode) {
    this.host.hidePanel();
  }
}
