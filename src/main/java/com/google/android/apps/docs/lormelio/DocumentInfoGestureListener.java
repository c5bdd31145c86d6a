/*
 * Turns horizontal gestures on the info panel into panel movement: scrolls slide the overlay's
 * container right by up to its panel width while fading the background to match, flings dismiss or
 * reopen the panel, and lifting the finger either finishes the action mode or animates the panel
 * back.
 */
package com.google.android.apps.docs.lormelio;

import android.view.MotionEvent;

final class DocumentInfoGestureListener
  extends DefaultScrollGestureListener
{
  private DocumentInfoOverlayFragment fragment;

  DocumentInfoGestureListener(DocumentInfoOverlayFragment fragment)
  {
    this.fragment = fragment;
  }

  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // Mostly vertical scrolls and missing events are left unhandled by returning false.
    if (Math.abs(paramFloat1) < Math.abs(paramFloat2))
      return false;
    if ((paramMotionEvent1 == null) || (paramMotionEvent2 == null))
      return false;
    // Offset from the gesture start, clamped to 0..panelWidth; with panelWidth 400, a 500 px drag
    // right gives 400 and any drag left gives 0.
    float f1 = paramMotionEvent2.getRawX() - paramMotionEvent1.getRawX();
    float f2 = 0.0F;
    if (!(f1 < 0.0F))
    {
      if (f1 > this.fragment.panelWidth)
        f2 = this.fragment.panelWidth;
      else
        f2 = f1;
    }
    this.fragment.fragmentContainer.setTranslationX(f2);
    this.fragment.background.setAlpha(this.fragment.computeAlpha(f2));
    return true;
  }

  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    if (Math.abs(paramFloat1) > Math.abs(paramFloat2))
    {
      // A rightward fling finishes the action mode; a leftward one animates the panel fully back
      // in.
      if (paramFloat1 > 0.0F)
        this.fragment.actionMode.finish();
      else
        this.fragment.showPanel();
      return true;
    }
    return false;
  }

  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return true;
  }

  public final boolean onTouchEnded()
  {
    // Releasing beyond a quarter of the width, e.g. past 100 of 400 px, finishes the action mode.
    if (this.fragment.fragmentContainer.getTranslationX() > this.fragment.panelWidth / 4.0F)
      this.fragment.actionMode.finish();
    else
      this.fragment.showPanel();
    return true;
  }
}
