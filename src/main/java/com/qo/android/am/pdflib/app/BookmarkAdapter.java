/*
 * Turns a list of BookmarkItem rows into views for a bookmark list, inflating the cer_bookmark_row
 * layout only when no recycled view is passed in. Each row shows the outline title and an icon
 * that reflects the item's expanded state and nesting depth. getView only reads BookmarkItem
 * fields, so expanding or collapsing an entry is done by whatever code edits the items and
 * refreshes the list.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.resource.ResourceHelper;

public final class BookmarkAdapter extends ArrayAdapter<BookmarkItem> {
    private Context context;

    public BookmarkAdapter(BookmarksDialogFragment dialog, Context context) {
        super(context, ResourceHelper.getLayout("cer_bookmark_row"));
        this.context = context;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; otherwise a fresh row is inflated, so every call returns
        // a view that has its cer_icon and cer_name children.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(ResourceHelper.getLayout("cer_bookmark_row"), null);
        }

        BookmarkItem item = this.getItem(position);
        ImageView iconView = (ImageView)view.findViewById(ResourceHelper.getId("cer_icon"));
        int iconVisibility;
        // An expanded item always shows its collapse icon. A collapsed item shows the expand icon
        // only when its outline has children; otherwise the icon is INVISIBLE rather than GONE, so
        // it keeps its space and leaf titles line up with their siblings.
        if (item.expanded) {
            iconView.setImageResource(ResourceHelper.getDrawable("cer_ic_list_collapse"));
            iconVisibility = View.VISIBLE;
        } else {
            iconView.setImageResource(ResourceHelper.getDrawable("cer_ic_list_expand"));
            iconVisibility = item.outline.hasChildren() ? View.VISIBLE : View.INVISIBLE;
        }

        // Since + binds tighter than <<, the padding is (depth + 1) * 16: depth 0 pads 16 and
        // depth 2 pads 48.
        iconView.setVisibility(iconVisibility);
        // Indent the icon by 16 pixels per nesting level
        iconView.setPadding(item.depth + 1 << 4, 0, 0, 0);
        ((TextView)view.findViewById(ResourceHelper.getId("cer_name"))).setText(item.outline.getTitle());
        return view;
    }
}
