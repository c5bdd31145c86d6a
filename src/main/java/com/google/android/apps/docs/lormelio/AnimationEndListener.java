/*
 * Animator listener that tells the owning fragment to dismiss its panel when an animation ends
 * with the fragment container shifted sideways.
 */
package com.google.android.apps.docs.lormelio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndListener
  extends AnimatorListenerAdapter
{
  private DocumentInfoOverlayFragment host;
  
  AnimationEndListener(DocumentInfoOverlayFragment fragment)
  {
    this.host = fragment;
  }
  
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    // Dismissal happens only when the container ends away from X translation zero. An animation
    // that ends at zero does nothing.
    if (this.host.fragmentContainer.getTranslationX() != 0.0F) {
      this.host.dismissPanel();
    }
  }
}
