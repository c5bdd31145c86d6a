/*
 * Progress overlay fragment whose view starts hidden; show and dismiss toggle its visibility, and
 * isShowing reports it.
 */
package com.google.android.libraries.googlehelp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormelio.android.R;

/**
 * The progress overlay shown while help content loads.
 */
public class ContentLoadingFragment extends Fragment {
  private View mView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.gh_content_loading_fragment, container, false);
    // Starts hidden, so nothing shows until show is called.
    mView.setVisibility(View.GONE);
    return mView;
  }

  public void show() {
    // Before onCreateView has run, mView is null: show and dismiss do nothing and isShowing
    // returns false.
    if (mView != null) {
      mView.setVisibility(View.VISIBLE);
    }
  }

  public void dismiss() {
    if (mView != null) {
      mView.setVisibility(View.GONE);
    }
  }

  public boolean isShowing() {
    return mView != null && mView.getVisibility() == View.VISIBLE;
  }
}
