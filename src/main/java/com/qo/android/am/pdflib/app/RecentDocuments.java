/*
 * Keeps the recently used document list in shared preferences as strings under numbered keys
 * cer_recent_doc_info_1, _2 and onward, most recent first. Every change loads the full list, edits
 * it in memory and writes it back through save. load and clear walk keys from 1 upward until the
 * first missing number, so the numbering must stay without gaps.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a utility class for managing recent documents
 */

public class RecentDocuments
{
	public static void add(Context context, RecentDocuments$RecentDocumentInfo objectInfo)
	{
		Vector info = load(context);

		// find & remove existing object
		RecentDocuments$RecentDocumentInfo existing = find(info, objectInfo.pathName);
		if (existing != null)
		{
			info.remove(existing);
		}

		// add insert item at beginning then limit recent doc info
		info.insertElementAt(objectInfo, 0);
		int maxNum = Prefs.getNumRecentDocs(context);
		if (info.size() > maxNum)
		{
			info.removeElementAt(info.size() - 1);
		}

		// save recent doc info
		save(context, info);
	}

	public static void clear(Context context)
	{
		SharedPreferences sharedPrefs = Prefs.getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();

		int num = 1;
		String settingName = "cer_recent_doc_info_" + num;
		while (sharedPrefs.contains(settingName))
		{
			editor.remove(settingName);
			settingName = "cer_recent_doc_info_" + ++num;
		}
		editor.commit();
	}

	public static RecentDocuments$RecentDocumentInfo find(Context context, String pathName)
	{
		return find(load(context), pathName);
	}

	/**
	 * The path match ignores case, so "/Docs/A.pdf" matches "/docs/a.pdf"; null is returned when
	 * nothing matches.
	 */
	private static RecentDocuments$RecentDocumentInfo find(Vector info, String pathName)
	{
		RecentDocuments$RecentDocumentInfo objectInfo = null;
		Enumeration e = info.elements();
		while (e.hasMoreElements())
		{
			objectInfo = (RecentDocuments$RecentDocumentInfo) e.nextElement();
			if (objectInfo.pathName.equalsIgnoreCase(pathName))
			{
				return objectInfo;
			}
		}
		return null;
	}

	/**
	 * Files come out in list order, most recent first.
	 */
	public static File[] getFiles(Context context)
	{
		Vector docInfo = load(context);
		File files[] = new File[docInfo.size()];

		int num = 0;
		RecentDocuments$RecentDocumentInfo objectInfo = null;
		Enumeration e = docInfo.elements();
		while (e.hasMoreElements())
		{
			objectInfo = (RecentDocuments$RecentDocumentInfo) e.nextElement();
			files[num++] = new File(objectInfo.pathName);
		}
		return files;
	}

	public static Vector<RecentDocuments$RecentDocumentInfo> load(Context context)
	{
		Vector<RecentDocuments$RecentDocumentInfo> info = new Vector<RecentDocuments$RecentDocumentInfo>();

		// load recent doc info
		SharedPreferences sharedPrefs = Prefs.getSharedPreferences(context);
		int num = 1;
		String settingName = "cer_recent_doc_info_" + num;
		// Stops at the first missing key, so any entry after a gap is never loaded.
		while (sharedPrefs.contains(settingName))
		{
			info.add(new RecentDocuments$RecentDocumentInfo(sharedPrefs.getString(settingName, "")));
			settingName = "cer_recent_doc_info_" + ++num;
		}
		return info;
	}

	public static void remove(Context context, String pathName)
	{
		// remove the object info from recent doc info
		Vector info = load(context);
		RecentDocuments$RecentDocumentInfo objectInfo = find(info, pathName);
		// save only overwrites keys 1 to n, so the stored list is cleared first; otherwise the
		// last old key would survive and be loaded again.
		if (objectInfo != null)
		{
			// clear old object info
			RecentDocuments.clear(context);

			// remove recent doc info & resave
			info.remove(objectInfo);
			save(context, info);
		}
	}

	public static void rename(Context context, String pathName, String newPathName)
	{
		// rename the object in recent doc info
		Vector info = load(context);
		RecentDocuments$RecentDocumentInfo objectInfo = find(info, pathName);
		if (objectInfo != null)
		{
			// modify & resave recent doc info
			objectInfo.pathName = newPathName;
			// The entry keeps its position in the list; only its path changes.
			save(context, info);
		}
	}

	private static void save(Context context, Vector<RecentDocuments$RecentDocumentInfo> docInfo)
	{
		// save recent doc info
		SharedPreferences sharedPrefs = Prefs.getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		int num = 1;
		RecentDocuments$RecentDocumentInfo objectInfo;
		Enumeration<RecentDocuments$RecentDocumentInfo> e = docInfo.elements();
		while (e.hasMoreElements())
		{
			objectInfo = e.nextElement();
			// Numbering restarts at 1 on every save, giving consecutive keys that load can read
			// back.
			editor.putString("cer_recent_doc_info_" + num++, objectInfo.toString());
		}
		editor.commit();
	}
}
