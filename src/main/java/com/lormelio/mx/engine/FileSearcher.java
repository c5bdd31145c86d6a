package com.lormelio.mx.engine;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FileSearcher {

	private LocalFileSystem owner;
	private FileFoundListener sink;
	private String[] patterns = null;
	private boolean noPatterns = false;

	public FileSearcher(LocalFileSystem owner, String pattern, FileFoundListener sink) {
		this.owner = owner;
		this.sink = sink;
		// split never returns null; an empty pattern gives one empty term, so noPatterns is driven
		// by the length check.
		patterns = pattern.split(" ");
		noPatterns = (patterns == null || pattern.length() <= 0) ? true : false;
	}

	/** Returns true if the file name contains any of the space separated search terms, ignoring case. */
	private boolean matchesPattern(String child) {
		if (!noPatterns) {
			// Compile and use regular expression
			for (String pattern : patterns) {
				if (pattern.length() == 0) {
					continue;
				}
				// Quoting makes each term literal, so characters like "." or "*" in a search term
				// match only themselves.
				Pattern p = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(child);
				if (m.find()) {
					return true;
				}
			}
			return false;
		}
		
		return false;
	}

	final void scanDirectory(String subDir, File startDir) {
		if (startDir.isFile()) {
			return;
		}
		if (!startDir.isDirectory()) {
			return;
		}
		// skip the external SD card directory unless it is the root of this file system
		if (startDir.getPath().equals(MxFile.getExternalSdPath()) && !startDir.getPath().equals(owner.uri.getPath())) {
			return;
		}
		String[] localList = startDir.list();
		// list() returns null when the directory cannot be read; such a directory is skipped, not
		// an error.
		if (localList == null) {
			return;
		}

		for (int i = 0; i < localList.length; i++) {
			String child = localList[i];
			// Built from subDir, not startDir, so subDir must be the path of startDir.
			String sub = subDir + File.separatorChar + child;
			File f = new File(sub);
			// A hidden directory is skipped with its whole subtree.
			if (f.isHidden()) {
				continue;
			}
			if (f.isFile()) {
				if (matchesPattern(child)) {
					MxFile mxFile = new MxFile(f);
					sink.onFileFound(mxFile);
				}
			}
			// Files recurse too but return at once through the isFile check.
			scanDirectory(sub, f); // parse subdirs too
		}
	}
}
