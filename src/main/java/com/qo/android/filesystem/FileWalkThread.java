/*
 * Walks the scanner's root depth-first on its own thread. Each non-directory path goes into the
 * scanner's queue, and then an empty string tells the scanner to disconnect.
 */
package com.qo.android.filesystem;

import java.io.File;

final class FileWalkThread extends Thread {
    private FileScanner scanner;

	FileWalkThread(FileScanner parent) {
		this.scanner = parent;
	}

	@Override
	public final void run() {
		walkFile(scanner.root);
		try {
			scanner.pendingPaths.put("");
		} catch (InterruptedException e) {

		}
	}

	private void walkFile(final File file) {
		try {
			if (file.isDirectory()) {
				final File[] contents = file.listFiles();
				if (contents != null) {
					for (File nextFile : contents) {
						walkFile(nextFile);
					}
				}
			} else {
				// Blocks until the scanner takes the path.
				scanner.pendingPaths.put(file.getPath());
			}
		} catch (InterruptedException e) {

		}
	}
}
