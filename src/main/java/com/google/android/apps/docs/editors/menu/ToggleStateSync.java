package com.google.android.apps.docs.editors.menu;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Synchronizes the state of a {@link CheckableMenuItem} with the given {@link AtomicBoolean}.
 */
final class ToggleStateSync implements MenuItemListener {
  private AtomicBoolean showing;

  /**
   * Construct an object which will set the state of a toggle from the given atomic boolean.
   *
   * @param showing the boolean to read the state of the toggle from
   */
  /* package */ ToggleStateSync(AtomicBoolean showing) {
    this.showing = showing;
  }

  @Override
  public void onItemUpdate(MenuItem2 item) {
    CheckableMenuItem topItem = (CheckableMenuItem) item;
    // The item must be a CheckableMenuItem. Its toggle mirrors the shared flag on every update, so
    // it stays toggled while the popup shows.
    topItem.setToggled(showing.get());
  }
}
