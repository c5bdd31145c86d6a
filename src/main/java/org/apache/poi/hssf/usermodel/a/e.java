/*
 * Inherits every accessor and the constructor's parent cast from n.
 */
package org.apache.poi.hssf.usermodel.a;

public final class e extends n implements org.apache.poi.ssf.a.e {

    public e(org.apache.poi.hssf.usermodel.g parent, org.apache.poi.ssf.o sheet) {
        super(parent, sheet);
    }

}
