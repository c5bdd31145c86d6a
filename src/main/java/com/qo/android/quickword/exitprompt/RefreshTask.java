/*
 * Posted when speech ends; when it runs, it fades the owning listener out.
 */
package com.qo.android.quickword.exitprompt;

final class RefreshTask implements Runnable {
  private PageViewListener owner;

  RefreshTask(final PageViewListener aOwner) {
    owner = aOwner;
  }

  /** {@inheritDoc} */
  @Override
  public final void run() {
    owner.fadeOut();
  }
}
