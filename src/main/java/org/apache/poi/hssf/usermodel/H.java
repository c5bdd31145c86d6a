package org.apache.poi.hssf.usermodel;

import java.util.List;

/**
 * Elements come back in a raw List, so callers must cast each one.
 */
public interface H {

    /**
     * @return the held elements as a list
     */
    List a();

}
