/*
 * Image view that, on construction, shows the drawable whose id ResourceLookup returns for the
 * resource name abs_separator.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.qo.android.res.ResourceLookup;

public class ABSSeparatorView extends ImageView {
	public ABSSeparatorView(Context context){
		super(context);
		Resources r = getResources();
		setImageDrawable(r.getDrawable(ResourceLookup.getId("abs_separator")));
	}
}
