/*
 * Copies key/value pairs from a fixed properties file on external storage into the properties map
 * of the given LoggerConfig. It runs as an AsyncTask whose result is always null, so its only
 * effect is on that shared map. When the file is absent, the map is left untouched.
 */
package com.qo.logger;

import com.qo.android.AsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

/**
 * Async task for loading properties into LoggerConfig
 */
final class PropertiesLoadTask extends AsyncTask {
    private LoggerConfig config;

    /**
     * Constructor.
     *
     * @param loggerConfig
     */
    PropertiesLoadTask(LoggerConfig loggerConfig) {
        super();
        config = loggerConfig;
    }

    /**
     * Tries to load the properties file from the sd-card.
     */
    @Override
    protected final Object doInBackground(final Object[] args) {
        return loadPropertiesFile();
    }

    /**
     * Reads and load properties.
     *
     * @return Nothing.
     */
    private Void loadPropertiesFile() {

        FileInputStream fis = null;
        File file = new File("/sdcard/.Lormelio/properties.props");
        Properties prop = new Properties();
        if (!file.exists()) {
            // With no file, the config keeps an empty map, and every getProperty lookup returns
            // null.
            return null;
        }
        try
        {
            try
            {
                fis = new FileInputStream(file);
                // Copying starts only after load returns, so an IOException while reading adds no
                // keys at all.
                prop.load(fis);

                if (prop.size() != 0) {
                    // The raw keySet is cast because Properties keys are Objects; load only ever
                    // puts String keys.
                    Set<String> names = (Set<String>) (Set) prop.keySet();
                    for (String name : names) {
                        // put replaces any value already stored under the same key.
                        config.properties.put(name, prop.getProperty(name));
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            // Also runs when opening the file failed, in which case fis is still null.
            android.support.v4.content.a.a((Closeable) fis);
        }

        return null;
    }
}
