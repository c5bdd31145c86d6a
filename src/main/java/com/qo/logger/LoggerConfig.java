package com.qo.logger;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * Logger properties configurator
 */
public final class LoggerConfig {

    /**
     * Filled by PropertiesLoadTask with String keys and values.
     */
    final HashMap properties = new HashMap();

    private static LoggerConfig instance;

    /**
     * Get the singleton instance.
     * 
     * @return LoggerConfig instance.
     */
    private static synchronized LoggerConfig getInstance() {
        // The file is read only on the first call. Later changes to it are not seen.
        if (instance == null) {
            instance = new LoggerConfig();
            instance.loadProperties();
        }
        return instance;
    }

    /**
     * Loads the properties file on a background task and waits for it to finish.
     */
    private synchronized void loadProperties() {
        try {
            // get() blocks the caller until loading has finished.
            new PropertiesLoadTask(this).execute(new Void[0]).get();
        } catch (InterruptedException e) {
            // On failure the map stays empty or partly filled, and lookups return null.
            Logger2.error("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            Logger2.error("ExecutionException in AsyncTask ", e);
        }
    }

    /**
     * get some property
     * 
     * @param key
     * @return The property object.
     */
    public static String getProperty(String key) {

        // Returns null for keys that are absent from the file.
        return (String)LoggerConfig.getInstance().properties.get(key);
    }

}
