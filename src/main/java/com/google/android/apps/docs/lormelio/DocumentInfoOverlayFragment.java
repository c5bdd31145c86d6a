/*
 * Hosts the slide-in information panel over a dimmed background. onCreateView adds a
 * DocumentInfoFragment as a child only if none is already restored, gives it a gesture listener,
 * starts an action mode and registers a layout listener. The panel moves by translating its
 * container on X, where 0 is fully shown and panelWidth fully hidden, and the background alpha
 * follows computeAlpha for the same offset. Gestures and onDestroy finish the action mode;
 * dismissPanel hides the host container, removes this fragment and finishes the host when it is a
 * DocumentInfoActivity.
 */
package com.google.android.apps.docs.lormelio;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.lormelio.android.R;

/**
 * Fragment which shows the information panel overlay for a single document.
 * 
 */
public final class DocumentInfoOverlayFragment
  extends Fragment
{
  View background;
  /**
   * Read from the container's width on the first showPanel call while still 0; the gesture
   * listener clamps drags to it.
   */
  float panelWidth;
  View fragmentContainer;
  ActionMode actionMode;
  ViewGroup container;
  /**
   * The current panel animation; animatePanel ends it before starting a new one so two never drive
   * the same properties.
   */
  private AnimatorSet animatorSet;

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
      Bundle paramBundle)
  {
    // Kept so dismissPanel can hide the host container that is made visible here.
    this.container = paramViewGroup;
    paramViewGroup.setVisibility(View.VISIBLE);
    ViewGroup localViewGroup = (ViewGroup) paramLayoutInflater.inflate(R.layout.document_info_overlay, null);
    this.background = localViewGroup.findViewById(R.id.background);
    this.fragmentContainer = localViewGroup.findViewById(R.id.fragment_container);
    FragmentManager localFragmentManager = getChildFragmentManager();
    // After recreation the manager restores the child under this tag, so a new one is added only
    // when none exists; the listener is set in both cases because it lives in a plain field.
    Fragment localFragment = localFragmentManager.findFragmentByTag("tagDocumentInfoFragment");
    if (localFragment == null)
    {
      Bundle localBundle = getArguments();
      Uri localUri = (Uri) localBundle.getParcelable("keyUri");
      boolean bool = localBundle.getBoolean("isOpenedFromEditor");
      localFragment = new DocumentInfoFragment();
      Bundle localArguments = new Bundle();
      localArguments.putBoolean("isOpenedFromEditor", bool);
      localArguments.putParcelable("keyUri", localUri);
      localFragment.setArguments(localArguments);
      localFragmentManager.beginTransaction()
        .add(R.id.fragment_container, localFragment, "tagDocumentInfoFragment")
        .commit();
    }
    ((DocumentInfoFragment) localFragment).setListener(new DocumentInfoGestureListener(DocumentInfoOverlayFragment.this));
    this.background.setOnClickListener(new FinishClickListener(DocumentInfoOverlayFragment.this));
    this.actionMode = getActivity().startActionMode(new ActionModeCallback(DocumentInfoOverlayFragment.this));
    this.fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new OnceLayoutListener(DocumentInfoOverlayFragment.this));
    return localViewGroup;
  }

  public final void onDestroy()
  {
    // Ending the action mode here keeps it from outliving the overlay.
    this.actionMode.finish();
    super.onDestroy();
  }

  final void showPanel()
  {
    // The width is cached once it is non-zero.
    if (this.panelWidth == 0.0F)
      this.panelWidth = this.fragmentContainer.getWidth();
    // A visible panel animates from its current offset; a hidden one starts fully off at
    // panelWidth.
    animatePanel(this.fragmentContainer.getVisibility() == View.VISIBLE ? this.fragmentContainer.getTranslationX() : this.panelWidth, 0.0F);
  }

  final void hidePanel()
  {
    animatePanel(this.fragmentContainer.getTranslationX(), this.panelWidth);
  }

  final void dismissPanel()
  {
    this.container.setVisibility(View.GONE);
    FragmentActivity localFragmentActivity = getActivity();
    if (localFragmentActivity != null)
      localFragmentActivity.getSupportFragmentManager().beginTransaction().remove(this).commit();
    // Only a DocumentInfoActivity host is finished; other hosts keep running with the overlay
    // removed.
    if (localFragmentActivity instanceof DocumentInfoActivity)
      localFragmentActivity.finish();
  }

  private void animatePanel(float paramFloat1, float paramFloat2)
  {
    // end() jumps the previous animation to its final values so the new one starts from a settled
    // state.
    if (this.animatorSet != null)
      this.animatorSet.end();
    this.animatorSet = new AnimatorSet();
    ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(this.fragmentContainer, View.TRANSLATION_X.getName(), new float[] { paramFloat1, paramFloat2 });
    float f1 = computeAlpha(paramFloat1);
    float f2 = computeAlpha(paramFloat2);
    ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(this.background, View.ALPHA.getName(), new float[] { f1, f2 });
    this.animatorSet.playTogether(localObjectAnimator1, localObjectAnimator2);
    this.animatorSet.setInterpolator(new DecelerateInterpolator());
    this.animatorSet.setDuration(220L);
    this.animatorSet.addListener(new AnimationEndListener(DocumentInfoOverlayFragment.this));
    this.animatorSet.start();
    this.fragmentContainer.setVisibility(View.VISIBLE);
  }

  public final void closeActionMode()
  {
    this.actionMode.finish();
  }

  public final void refreshDocument(Uri paramUri)
  {
    DocumentInfoFragment localDocumentInfoFragment = (DocumentInfoFragment) getChildFragmentManager().findFragmentByTag("tagDocumentInfoFragment");
    if (localDocumentInfoFragment != null)
      localDocumentInfoFragment.refreshDocument(paramUri);
  }

  float computeAlpha(float paramFloat)
  {
    // Linear from 0.7 when fully shown to 0 when fully hidden; with panelWidth 400 and offset 100,
    // 0.7 * 300 / 400 = 0.525.
    return 0.7F * (this.panelWidth - paramFloat) / this.panelWidth;
  }

  /**
   * Both arguments are copied into the child DocumentInfoFragment's arguments in onCreateView.
   */
  public static DocumentInfoOverlayFragment newInstance(Uri paramUri, boolean paramBoolean)
  {
    DocumentInfoOverlayFragment localDocumentInfoOverlayFragment = new DocumentInfoOverlayFragment();
    Bundle localBundle = new Bundle();
    localBundle.putBoolean("isOpenedFromEditor", paramBoolean);
    localBundle.putParcelable("keyUri", paramUri);
    localDocumentInfoOverlayFragment.setArguments(localBundle);
    return localDocumentInfoOverlayFragment;
  }
}
