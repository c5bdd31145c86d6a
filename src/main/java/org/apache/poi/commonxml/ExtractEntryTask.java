/*
 * Callable run on the unzip executor that extracts one entry through its owner; the File or
 * IOException reaches getFile through the Future.
 */
package org.apache.poi.commonxml;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;

final class ExtractEntryTask implements Callable<File> {

    private AsyncOOXMLFile owner;
    private ZipEntry entry;

    ExtractEntryTask(AsyncOOXMLFile owner, ZipEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final File call() throws IOException {
        return owner.extractEntry(entry);
    }

}
