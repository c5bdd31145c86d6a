/*
 * Last task queued by preloadAll: after the extractions ahead of it, it stops the executor and
 * closes the archive, so getFile then reads from disk.
 */
package org.apache.poi.commonxml;

import java.io.IOException;
import java.util.concurrent.Callable;

final class ShutdownTask implements Callable<Object> {

    private AsyncOOXMLFile owner;
    
    ShutdownTask(AsyncOOXMLFile file) {
        this.owner = file;
    }
    
    @Override
    public final Object call() throws IOException {
        
        owner.executor.shutdown();
        
        owner.zipFile.close();
        owner.zipFile = null;
        
        return null;
    }

}
