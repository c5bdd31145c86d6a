package unnamed;

/**
 * Resource ids looked up by name in the app's R class, for code that names its resources as
 * strings. A name that is not there gives 0.
 */
public final class ResourceIds {

    private static final String[] RESOURCE_TYPES = { "color", "dimen", "drawable", "string", "integer", "layout" };

    private ResourceIds() {
    }

    public static int getViewId(String name) {
        return lookup("id", name);
    }

    public static int getLayoutId(String name) {
        return lookup("layout", name);
    }

    public static int getDrawableId(String name) {
        return lookup("drawable", name);
    }

    public static int getStringId(String name) {
        return lookup("string", name);
    }

    /** A resource of any value type (colour, dimension, drawable, string, integer, layout). */
    public static int getResourceId(String name) {
        for (String type : RESOURCE_TYPES) {
            int id = lookup(type, name);
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    /** Short names the PDF screen calls them by. */
    public static int id(String name) {
        return lookup("id", name);
    }

    public static int menuItemId(String name) {
        return lookup("id", name);
    }

    public static int string(String name) {
        return lookup("string", name);
    }

    public static int layout(String name) {
        return lookup("layout", name);
    }

    public static int getMenuId(String name) {
        return lookup("id", name);
    }

    /** The attribute ids of a declared styleable, or none when it is not declared. */
    public static int[] getStyleableIds(String name) {
        try {
            return (int[]) Class.forName("com.lormelio.android.R$styleable").getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return new int[0];
        }
    }

    /** The index of a styleable's attribute (Name_attr), or -1 when it is not declared. */
    public static int getStyleableIndex(String name) {
        try {
            return Class.forName("com.lormelio.android.R$styleable").getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    public static int menu(String name) {
        return lookup("menu", name);
    }

    public static int anim(String name) {
        return lookup("anim", name);
    }

    public static int array(String name) {
        return lookup("array", name);
    }

    public static int drawable(String name) {
        return lookup("drawable", name);
    }

    private static int lookup(String type, String name) {
        try {
            return Class.forName("com.lormelio.android.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
