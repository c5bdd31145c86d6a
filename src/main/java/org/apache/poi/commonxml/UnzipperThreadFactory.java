/*
 * Thread factory for the unzip executor, making minimum-priority threads named "Unzipper"; the
 * package passed to the constructor is not kept.
 */
package org.apache.poi.commonxml;

import java.util.concurrent.ThreadFactory;

final class UnzipperThreadFactory implements ThreadFactory {

    UnzipperThreadFactory(AsyncOOXMLFile file) {
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("Unzipper");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
