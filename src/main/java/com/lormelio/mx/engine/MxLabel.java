package com.lormelio.mx.engine;

import java.io.Serializable;

/**
 * A label that a cloud drive attaches to a file (MxFile.getLabels). Local files have none.
 */
public final class MxLabel implements Serializable {
    private static final long serialVersionUID = 1L;
}
