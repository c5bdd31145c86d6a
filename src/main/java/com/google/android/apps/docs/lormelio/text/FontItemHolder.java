/*
 * Caches a list row's name view and substitution indicator so each rebind avoids findViewById,
 * then draws the entry's name in its own bundled typeface.
 */
package com.google.android.apps.docs.lormelio.text;

import android.view.View;
import android.widget.TextView;

import com.lormelio.android.R;

/**
 * Binds and presents font names to the ListView.
 *
 */
final class FontItemHolder {
  private final TextView nameView;
  private final View substitutedIndicator;

  public FontItemHolder(View root) {
    nameView = (TextView) root.findViewById(R.id.typeface_name);
    substitutedIndicator = root.findViewById(R.id.substituted);
  }

  public void bind(FontEntry font) {
    nameView.setText(font.getName());
    nameView.setTypeface(font.getFont().loadTypeface());
    // Set both ways so a recycled row does not keep the previous entry's indicator.
    substitutedIndicator.setVisibility(font.isSubstituted() ? View.VISIBLE : View.GONE);
  }
}
