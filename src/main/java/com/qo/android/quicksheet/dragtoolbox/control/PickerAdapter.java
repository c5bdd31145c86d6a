/*
 * ArrayAdapter over format label strings that shows each label in the option_name TextView of a
 * listview_picker_item row. Rows passed back by the list are reused, so only the text is set again
 * for each position.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lormelio.android.R;

public final class PickerAdapter extends ArrayAdapter<String>
{
  private final LayoutInflater inflater;
  
  
  public PickerAdapter(Context context, String[] objects)
    {
      // Resource 0 is passed because getView inflates its own row layout instead of using
      // ArrayAdapter's default.
      super(context, 0, objects);
      
      inflater = LayoutInflater.from(context);
    }
  
  
  @Override
  public final View getView(int position, View view, ViewGroup parent)
    {
      if (view == null)
        {
          // Passing parent with attachToRoot false gives the row the list's layout params without
          // adding it; the ListView adds the row itself.
          view = inflater.inflate(R.layout.listview_picker_item,
                                  parent,
                                  false);
        }
      
      final TextView label = (TextView)view.findViewById(R.id.option_name);
      label.setText(getItem(position));
      
      return view;
    }
}
