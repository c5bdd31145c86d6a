package com.lormelio.mx.engine;

/**
 * What a file system can do with a given file or folder (see FileSystem.getCapabilities).
 */
public enum FileSystem$Capability {
    CREATE_FILE,
    CREATE_FOLDER,
    DELETE,
    GET_FILE,
    RENAME,
    SEARCH,
    CREATE_ARCHIVE
}
