package com.qo.android.am.pdflib.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qo.android.resource.ResourceHelper;

public class NameHelper {

	public static String getName(final Context context, final Uri uri) {
		String res = context.getResources().getString(ResourceHelper.getString("cer_unknown_name"));
		Cursor cr = null;
		ContentResolver cs = context.getContentResolver();

		try {
			String columns[] = { "_display_name" };
			cr = cs.query(uri, columns, null, null, null);
			if (cr != null && cr.moveToFirst()) {
				String name = cr.getString(cr.getColumnIndex("_display_name"));
				if (name != null) {
					return name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cr != null) {
				cr.close();
			}
		}

		// fall back to the URI itself or to the mail attachment's display name
		Cursor mailCursor = null;
		String name;
		try {
			String scheme = uri.toString();
			if (!scheme.startsWith("content://mail/")) {
				// Example: a URI ending in report.PDF yields its last path segment, since the
				// check ignores case.
				return scheme.toLowerCase().endsWith(".pdf") ? uri.getLastPathSegment() : res;
			}
			mailCursor = cs.query(uri, null, null, null, null);
			if (mailCursor == null) {
				return res;
			}
			int nameIndex = mailCursor.getColumnIndex("_display_name");
			if (-1 != nameIndex && mailCursor.moveToFirst()) {
				name = mailCursor.getString(nameIndex);
				// The .pdf test ignores case and matches anywhere in the name.
				if (!name.toLowerCase().contains(".pdf")) {
					name = res;
				}
			} else {
				name = res;
			}
		} catch (Exception ex) {
			if (mailCursor != null) {
				mailCursor.close();
			}
			return res;
		}
		try {
			mailCursor.close();
		} catch (Exception e) {
			// ignore close failures
		}
		return name;
	}
}
