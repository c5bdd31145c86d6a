package org.apache.poi.xssf.b;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xssf.usermodel.XPOIColor;

/**
 * Writes a colour element of a style or a rich text run: one of auto, theme, indexed or rgb, in
 * that order of preference, and the tint when it is not 0. A null colour writes nothing.
 */
final class i {

    private i() {
    }

    static void a(String name, XPOIColor color, OutputStream out) throws IOException {
        if (color == null) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append('<').append(name).append(' ');
        if (color.isAuto()) {
            sb.append("auto=\"1\"");
        } else if (color.isTheme()) {
            sb.append("theme=\"").append(color.getTheme()).append('"');
        } else if (color.isIndexed()) {
            sb.append("indexed=\"").append(color.getIndex()).append('"');
        } else {
            sb.append("rgb=\"").append(color.getRgb()).append('"');
        }
        if (color.getTint() != 0) {
            sb.append(" tint=\"").append(color.getTint()).append('"');
        }
        sb.append("/>");
        out.write(sb.toString().getBytes("UTF-8"));
    }
}
