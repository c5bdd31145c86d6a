/*
 * Posted when speech starts; when it runs, it fades the owning listener in unless the selection
 * controller reports that it is active.
 */
package com.qo.android.quickword.exitprompt;

import com.qo.android.quickword.Quickword;

final class ReflowTask implements Runnable {
  private PageViewListener owner;

  ReflowTask(final PageViewListener aOwner) {
    owner = aOwner;
  }

  /** {@inheritDoc} */
  @Override
  public final void run() {
    if (!Quickword.getInstance().getPageControl().getSelectionController().isActive()) {
      owner.fadeIn();
    }
  }
}
