package com.google.android.apps.docs.lormelio.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lormelio.android.R;

/**
 * An ArrayAdapter implementation which shows names of fonts rendered in their own
 * appearance.  Each row also shows an indicator if the typeface was substituted for
 * another.
 *
 */
public final class FontPickerAdapter extends ArrayAdapter<FontEntry> {

  private final LayoutInflater inflater;

  public FontPickerAdapter(Context context) {
    // Resource id 0 is passed because getView inflates its own row layout.
    super(context, 0);
    inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FontItemHolder holder;

    // A recycled row keeps its holder in the tag, so its views are looked up only once.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.typeface_picker_item, parent, false);
      holder = new FontItemHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (FontItemHolder) convertView.getTag();
    }

    FontEntry font = getItem(position);
    holder.bind(font);

    return convertView;
  }
}
