/*
 * Shows one list row per entry of the static CommentsScreen.annotations vector, reusing row views
 * when the list supplies one. Each row gets a page-number title, the annotation's contents or else
 * its subject, and an icon built from the annotation's type and color.
 */
package com.qo.android.am.pdflib.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.resource.ResourceHelper;

final class CommentsAdapter extends BaseAdapter {
	private CommentsScreen screen;

	public CommentsAdapter(CommentsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final int getCount() {
		// The count is read from the static vector shared with the screen on every call. No copy
		// is held here.
		return CommentsScreen.annotations.size();
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered. Every field below is
			// rewritten, so a reused row keeps nothing from its earlier entry.
			convertView = LayoutInflater.from(screen).inflate(ResourceHelper.getLayout("cer_comment_row"), null);
		}

		PdfAnnot pa = (PdfAnnot) CommentsScreen.annotations.elementAt(position);

		TextView title = (TextView) convertView.findViewById(ResourceHelper.getId("cer_title"));
		title.setText(Utils.getFormattedString(screen, "cer_misc_page_num", "%1", Integer.toString(pa.getPageNum())));

		TextView details = (TextView) convertView.findViewById(ResourceHelper.getId("cer_details"));
		String annotContent = pa.getContents();
		// Contents wins when non-empty, then a non-null, non-empty subject. Otherwise the text is
		// cleared, so a reused row does not show an older comment.
		if (annotContent.length() > 0) {
			details.setText(annotContent);
		} else {
			String annotSubject = pa.getSubject();
			if (annotSubject != null && annotSubject.length() > 0) {
				details.setText(annotSubject);
			} else {
				details.setText(null);
			}
		}

		// OR-ing 0xff000000 into the color below forces its alpha byte to 255. For example,
		// 0x00336699 is drawn as 0xff336699.
		ImageView icon = (ImageView) convertView.findViewById(ResourceHelper.getId("cer_icon"));
		// Opaque colors.
		icon.setImageDrawable(new CommentIconDrawable(screen, screen, pa.getType(), 0xff000000 | pa.getColor().toArgb()));
		return convertView;
	}
}
