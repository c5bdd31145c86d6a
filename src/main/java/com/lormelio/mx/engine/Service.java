package com.lormelio.mx.engine;

import java.io.Serializable;
import java.util.Map;

/**
 * A service identified by a key, with a map of options.
 */
public abstract class Service implements Serializable {

    /**
     * Subclass fields must also be serializable, since the base class is Serializable.
     */
    private static final long serialVersionUID = 6790778624019697737L;

    public abstract String getKey();

    public abstract Map getOptions();
}
