/*
 * Drives a ViewFader from speech and redraw events. Speech start and speech end post tasks to the
 * page control instead of fading right away. A reset fades out at once, and a redraw fades back in
 * only while speech is active.
 */
package com.qo.android.quickword.exitprompt;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.TtsListener;
import com.qo.android.quickword.TtsSpeaker;
import com.qo.android.quickword.ViewFader;
import com.qo.android.quickword.editors.RedrawListener;

/**
 * Fades the page view in and out in response to speech start/end and redraw events.
 */
public final class PageViewListener extends ViewFader implements TtsListener, RedrawListener {
  private final PageControl pageControl;

  public PageViewListener(final PageControl aPageControl) {
    pageControl = aPageControl;
  }

  /** {@inheritDoc} */
  @Override
  public final void onSpeakStart() {
    // When ReflowTask runs later on the page control's queue, it skips the fade-in if a selection
    // is active.
    pageControl.post(new ReflowTask(this));
  }

  /** {@inheritDoc} */
  @Override
  public final void onSpeakEnd() {
    pageControl.post(new RefreshTask(this));
  }

  /** {@inheritDoc} */
  @Override
  public final void onReset() {
    fadeOut();
  }

  /** {@inheritDoc} */
  @Override
  public final void onRedraw() {
    if (TtsSpeaker.isSpeaking()) {
      fadeIn();
    }
  }
}
