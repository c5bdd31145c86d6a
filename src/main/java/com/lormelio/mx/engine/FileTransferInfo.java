/*
 * Immutable record of one transfer: a source and a target file, a uri and a name, as returned by
 * FileSystem.copyFile. The public constructor is the only caller of the private one and always
 * passes FALSE, so every instance built here reports getReplace as FALSE.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

public final class FileTransferInfo {
    private final MxFile source;
    private final MxFile target;
    private final Uri uri;
    private final String name;
    private final Boolean replace;

    public FileTransferInfo(MxFile source, MxFile target, Uri uri, String name) {
        this(source, target, uri, name, Boolean.FALSE);
    }

    private FileTransferInfo(MxFile source, MxFile target, Uri uri, String name, Boolean replace) {
        this.source = source;
        this.target = target;
        this.uri = uri;
        this.name = name;
        this.replace = replace;
    }

    public MxFile getSource() {
        return source;
    }

    public MxFile getTarget() {
        return target;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public Boolean getReplace() {
        return replace;
    }
};
