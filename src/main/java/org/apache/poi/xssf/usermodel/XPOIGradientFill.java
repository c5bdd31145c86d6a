package org.apache.poi.xssf.usermodel;

import java.util.Arrays;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Представляет Заливку фона градиентом
 *
 */
public class XPOIGradientFill extends XPOIStubObject {
    private String type;
    private Double degree;
    private Double bottom;
    private Double left;
    private Double right;
    private Double top;
    private XPOIColor[] color = null;

    public XPOIGradientFill(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
        String v = h("type");
        if (v != null) {
            type = v;
        }
        // Each of the five numbers is parsed on its own. A value that fails to parse stays null,
        // and the other attributes are still read.
        try {
            v = h("degree");
            if (v != null) {
                degree = parseDouble(v);
            }
            v = h("bottom");
            if (v != null) {
                bottom = parseDouble(v);
            }
            v = h("left");
            if (v != null) {
                left = parseDouble(v);
            }
            v = h("right");
            if (v != null) {
                right = parseDouble(v);
            }
            v = h("top");
            if (v != null) {
                top = parseDouble(v);
            }
        } catch (NumberFormatException ex) {
        }
    }

    private static Double parseDouble(String v) {
        try {
            return Double.valueOf(v);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        // Every child becomes a color, whatever its name, replacing any earlier array. children must
        // not be null here.
        color = new XPOIColor[children.size()];
        for (int i = 0; i < children.size(); i++) {
            color[i] = new XPOIColor(children.get(i));
        }
    }

    /**
     * Тип градиента
     */
    public final String c() {
        return type;
    }

    /**
     * Угол градиента
     */
    public final Double d() {
        return degree;
    }

    /**
     * Получить расстояние до нижней кромки градиента
     */
    public final Double e() {
        return bottom;
    }

    /**
     * Получить расстояние до левой кромки градиента
     */
    public final Double f() {
        return left;
    }

    /**
     * Получить расстояние до правой кромки градиента
     */
    public final Double g() {
        return right;
    }

    /**
     * Получить расстояние до верхней кромки градиента
     */
    public final Double h() {
        return top;
    }

    /**
     * Получение первого цвета из пары градиентов
     *
     */
    public final XPOIColor i() {
        // Needs at least one child color. Before t_() the array is null, and this throws
        // NullPointerException.
        return color[0];
    }

    /**
     * Получить второй цвет из пары градиентов
     */
    public final XPOIColor j() {
        // Needs at least two child colors, or ArrayIndexOutOfBoundsException is thrown.
        return color[1];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XPOIGradientFill that = (XPOIGradientFill) o;

        // Colors are compared element by element through XPOIColor.equals. Two fills whose arrays
        // are both null compare equal on this field.
        if (bottom != null ? !bottom.equals(that.bottom) : that.bottom != null) return false;
        if (!Arrays.equals(color, that.color)) return false;
        if (degree != null ? !degree.equals(that.degree) : that.degree != null) return false;
        if (left != null ? !left.equals(that.left) : that.left != null) return false;
        if (right != null ? !right.equals(that.right) : that.right != null) return false;
        if (top != null ? !top.equals(that.top) : that.top != null) return false;
        return !(type != null ? !type.equals(that.type) : that.type != null);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (degree != null ? degree.hashCode() : 0);
        result = 31 * result + (bottom != null ? bottom.hashCode() : 0);
        result = 31 * result + (left != null ? left.hashCode() : 0);
        result = 31 * result + (right != null ? right.hashCode() : 0);
        result = 31 * result + (top != null ? top.hashCode() : 0);
        result = 31 * result + (color != null ? Arrays.hashCode(color) : 0);
        return result;
    }
}
