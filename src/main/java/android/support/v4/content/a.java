package android.support.v4.content;

/**
 * Static helpers of the whole program kept in one class: I/O, platform checks, units, colours,
 * preset shape path commands and per-editor helpers. Overloads are told apart by their argument
 * types; each part keeps its helpers in its own section.
 */
public final class a {

    private a() {
    }

    // ---- shared: I/O, platform, units, colours, URIs ----
    // I/O

    /** Closes c, ignoring a null and any IOException. */
    public static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (java.io.IOException e) {
            // ignored: the stream is done with either way
        }
    }

    /** Closes c quietly (closeQuietly). */
    public static void a(java.io.Closeable c) {
        closeQuietly(c);
    }

    /** Closes an object stream quietly (it is both an ObjectInput and a Closeable). */
    public static void a(java.io.ObjectInputStream c) {
        closeQuietly(c);
    }

    /** Copies in to out and returns the number of bytes copied. Neither stream is closed. */
    public static long a(java.io.InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    /** Copies in to out and returns the number of chars copied. Neither is closed. */
    public static long a(java.io.Reader in, java.io.Writer out) throws java.io.IOException {
        char[] buffer = new char[4096];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    /**
     * Copies in to out until the end or until task is cancelled, then closes both. A cancelled copy
     * throws an InterruptedIOException.
     */
    public static void a(java.io.InputStream in, java.io.OutputStream out, android.os.AsyncTask<?, ?, ?> task)
            throws java.io.IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (task != null && task.isCancelled()) {
                    throw new java.io.InterruptedIOException("copy cancelled");
                }
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Joins the arrays in order into one. */
    public static byte[] a(byte[][] arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        return result;
    }

    /**
     * Reads the serialVersionUID that an Externalizable wrote first and fails if it is not the one
     * the reading class has.
     */
    public static void a(long serialVersionUID, Object owner, java.io.ObjectInput in) throws java.io.IOException {
        long stored = in.readLong();
        if (stored != serialVersionUID) {
            throw new java.io.InvalidClassException(owner.getClass().getName(),
                    "stream uid " + stored + " does not match " + serialVersionUID);
        }
    }

    /** Reads one object, a missing class reported as an IOException. */
    public static Object a(java.io.ObjectInput in) throws java.io.IOException {
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new java.io.IOException(e);
        }
    }

    // platform

    private static android.content.Context appContext;

    /** Keeps the application context for the helpers that need one. */
    public static void init(android.content.Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Whether the platform can print (android.print, API 19). */
    public static boolean a() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    /** Whether documents can be saved through the storage access framework (API 19). */
    public static boolean c() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    /** Bytes the heap can still grow by. */
    public static long d() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /** Whether bytes more can be allocated now; tag names the caller in the log when not. */
    public static boolean a(int bytes, String tag) {
        if (bytes < 0 || bytes > d()) {
            android.util.Log.w(tag, "not enough memory for " + bytes + " bytes");
            return false;
        }
        return true;
    }

    /** A new empty file for a camera picture, in the pictures folder. */
    public static java.io.File e() throws java.io.IOException {
        java.io.File dir = appContext != null
                ? appContext.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)
                : android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            throw new java.io.IOException("no pictures folder");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        return java.io.File.createTempFile("IMG_", ".jpg", dir);
    }

    /** The camera intent that writes its picture to file. */
    public static android.content.Intent a(java.io.File file) {
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(file));
        return intent;
    }

    // units

    /** dp to pixels, rounded. */
    public static int a(int dp, android.content.res.Resources res) {
        return Math.round(dp * res.getDisplayMetrics().density);
    }

    /** dp to pixels. */
    public static float a(float dp, android.content.res.Resources res) {
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    // colours

    /** HSL (hue in degrees, saturation and luminance in percent) to red, green and blue 0..255. */
    public static short[] a(double hue, double saturation, double luminance) {
        double h = ((hue % 360.0) + 360.0) % 360.0 / 360.0;
        double s = Math.max(0.0, Math.min(100.0, saturation)) / 100.0;
        double l = Math.max(0.0, Math.min(100.0, luminance)) / 100.0;
        double r, g, b;
        if (s == 0.0) {
            r = g = b = l;
        } else {
            double q = l < 0.5 ? l * (1.0 + s) : l + s - l * s;
            double p = 2.0 * l - q;
            r = hueToRgb(p, q, h + 1.0 / 3.0);
            g = hueToRgb(p, q, h);
            b = hueToRgb(p, q, h - 1.0 / 3.0);
        }
        return new short[] {(short) Math.round(r * 255.0), (short) Math.round(g * 255.0), (short) Math.round(b * 255.0)};
    }

    private static double hueToRgb(double p, double q, double t) {
        if (t < 0.0) {
            t += 1.0;
        }
        if (t > 1.0) {
            t -= 1.0;
        }
        if (t < 1.0 / 6.0) {
            return p + (q - p) * 6.0 * t;
        }
        if (t < 0.5) {
            return q;
        }
        if (t < 2.0 / 3.0) {
            return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
        }
        return p;
    }

    /** Red, green and blue 0..255 to HSL: hue in degrees, saturation and luminance in percent. */
    public static double[] b(short red, short green, short blue) {
        double r = red / 255.0, g = green / 255.0, b = blue / 255.0;
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        double l = (max + min) / 2.0;
        double h = 0.0, s = 0.0;
        if (max != min) {
            double d = max - min;
            s = l > 0.5 ? d / (2.0 - max - min) : d / (max + min);
            if (max == r) {
                h = (g - b) / d + (g < b ? 6.0 : 0.0);
            } else if (max == g) {
                h = (b - r) / d + 2.0;
            } else {
                h = (r - g) / d + 4.0;
            }
            h *= 60.0;
        }
        return new double[] {h, s * 100.0, l * 100.0};
    }

    /** Opaque ARGB from red, green and blue 0..255. */
    public static Integer a(short red, short green, short blue) {
        return Integer.valueOf(0xFF000000 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
    }

    /** Opaque ARGB from red, green and blue 0..255; a missing part counts as 0. */
    public static int a(Integer red, Integer green, Integer blue) {
        int r = red != null ? red.intValue() : 0;
        int g = green != null ? green.intValue() : 0;
        int b = blue != null ? blue.intValue() : 0;
        return 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    /** The 16 highlight colours of word processing documents. */
    private static final String[] HIGHLIGHT_COLORS = {
        "black", "000000", "blue", "0000FF", "cyan", "00FFFF", "green", "00FF00", "magenta", "FF00FF",
        "red", "FF0000", "yellow", "FFFF00", "white", "FFFFFF", "darkBlue", "000080", "darkCyan", "008080",
        "darkGreen", "008000", "darkMagenta", "800080", "darkRed", "800000", "darkYellow", "808000",
        "darkGray", "808080", "lightGray", "C0C0C0",
    };

    /** The preset colours of DrawingML (names as written, RGB). */
    private static final String[] PRESET_COLORS = (
        "aliceBlue F0F8FF antiqueWhite FAEBD7 aqua 00FFFF aquamarine 7FFFD4 azure F0FFFF beige F5F5DC "
        + "bisque FFE4C4 black 000000 blanchedAlmond FFEBCD blue 0000FF blueViolet 8A2BE2 brown A52A2A "
        + "burlyWood DEB887 cadetBlue 5F9EA0 chartreuse 7FFF00 chocolate D2691E coral FF7F50 "
        + "cornflowerBlue 6495ED cornsilk FFF8DC crimson DC143C cyan 00FFFF darkBlue 00008B darkCyan 008B8B "
        + "darkGoldenrod B8860B darkGray A9A9A9 darkGreen 006400 darkKhaki BDB76B darkMagenta 8B008B "
        + "darkOliveGreen 556B2F darkOrange FF8C00 darkOrchid 9932CC darkRed 8B0000 darkSalmon E9967A "
        + "darkSeaGreen 8FBC8F darkSlateBlue 483D8B darkSlateGray 2F4F4F darkTurquoise 00CED1 "
        + "darkViolet 9400D3 deepPink FF1493 deepSkyBlue 00BFFF dimGray 696969 dodgerBlue 1E90FF "
        + "firebrick B22222 floralWhite FFFAF0 forestGreen 228B22 fuchsia FF00FF gainsboro DCDCDC "
        + "ghostWhite F8F8FF gold FFD700 goldenrod DAA520 gray 808080 green 008000 greenYellow ADFF2F "
        + "honeydew F0FFF0 hotPink FF69B4 indianRed CD5C5C indigo 4B0082 ivory FFFFF0 khaki F0E68C "
        + "lavender E6E6FA lavenderBlush FFF0F5 lawnGreen 7CFC00 lemonChiffon FFFACD lightBlue ADD8E6 "
        + "lightCoral F08080 lightCyan E0FFFF lightGoldenrodYellow FAFAD2 lightGray D3D3D3 lightGreen 90EE90 "
        + "lightPink FFB6C1 lightSalmon FFA07A lightSeaGreen 20B2AA lightSkyBlue 87CEFA lightSlateGray 778899 "
        + "lightSteelBlue B0C4DE lightYellow FFFFE0 lime 00FF00 limeGreen 32CD32 linen FAF0E6 magenta FF00FF "
        + "maroon 800000 medAquamarine 66CDAA medBlue 0000CD medOrchid BA55D3 medPurple 9370DB "
        + "medSeaGreen 3CB371 medSlateBlue 7B68EE medSpringGreen 00FA9A medTurquoise 48D1CC "
        + "medVioletRed C71585 midnightBlue 191970 mintCream F5FFFA mistyRose FFE4E1 moccasin FFE4B5 "
        + "navajoWhite FFDEAD navy 000080 oldLace FDF5E6 olive 808000 oliveDrab 6B8E23 orange FFA500 "
        + "orangeRed FF4500 orchid DA70D6 paleGoldenrod EEE8AA paleGreen 98FB98 paleTurquoise AFEEEE "
        + "paleVioletRed DB7093 papayaWhip FFEFD5 peachPuff FFDAB9 peru CD853F pink FFC0CB plum DDA0DD "
        + "powderBlue B0E0E6 purple 800080 red FF0000 rosyBrown BC8F8F royalBlue 4169E1 saddleBrown 8B4513 "
        + "salmon FA8072 sandyBrown F4A460 seaGreen 2E8B57 seaShell FFF5EE sienna A0522D silver C0C0C0 "
        + "skyBlue 87CEEB slateBlue 6A5ACD slateGray 708090 snow FFFAFA springGreen 00FF7F steelBlue 4682B4 "
        + "tan D2B48C teal 008080 thistle D8BFD8 tomato FF6347 turquoise 40E0D0 violet EE82EE wheat F5DEB3 "
        + "white FFFFFF whiteSmoke F5F5F5 yellow FFFF00 yellowGreen 9ACD32").split(" ");

    private static java.util.Map<String, Integer> colorsByName;

    private static synchronized java.util.Map<String, Integer> colorsByName() {
        if (colorsByName == null) {
            java.util.Map<String, Integer> map = new java.util.HashMap<String, Integer>();
            for (int i = 0; i < PRESET_COLORS.length; i += 2) {
                map.put(PRESET_COLORS[i].toLowerCase(java.util.Locale.US), 0xFF000000 | Integer.parseInt(PRESET_COLORS[i + 1], 16));
            }
            // a name of both lists keeps its preset colour (green 008000, darkGray A9A9A9); v reads highlights
            for (int i = 0; i < HIGHLIGHT_COLORS.length; i += 2) {
                String key = HIGHLIGHT_COLORS[i].toLowerCase(java.util.Locale.US);
                if (!map.containsKey(key)) {
                    map.put(key, 0xFF000000 | Integer.parseInt(HIGHLIGHT_COLORS[i + 1], 16));
                }
            }
            colorsByName = map;
        }
        return colorsByName;
    }

    /**
     * Parses a colour: hex RRGGBB or AARRGGBB, or a preset or highlight name in any case ("dk",
     * "lt" and "med" stand for dark, light and medium). Anything else throws
     * IllegalArgumentException.
     */
    public static Integer g(String value) {
        if (value == null) {
            throw new IllegalArgumentException("no colour");
        }
        String v = value.trim();
        if (v.startsWith("#")) {
            v = v.substring(1);
        }
        if ((v.length() == 6 || v.length() == 8) && v.matches("[0-9a-fA-F]+")) {
            long argb = Long.parseLong(v, 16);
            return Integer.valueOf((int) (v.length() == 6 ? 0xFF000000L | argb : argb));
        }
        String name = v.toLowerCase(java.util.Locale.US);
        Integer color = colorsByName().get(name);
        if (color == null) {
            if (name.startsWith("dk")) {
                color = colorsByName().get("dark" + name.substring(2));
            } else if (name.startsWith("lt")) {
                color = colorsByName().get("light" + name.substring(2));
            } else if (name.startsWith("medium")) {
                color = colorsByName().get("med" + name.substring(6));
            }
        }
        if (color == null) {
            throw new IllegalArgumentException("unknown colour: " + value);
        }
        return color;
    }

    /** Parses a highlight colour: one of the 16 highlight names in any case (green 00FF00), else as g. */
    public static Integer v(String value) {
        for (int i = 0; i < HIGHLIGHT_COLORS.length; i += 2) {
            if (HIGHLIGHT_COLORS[i].equalsIgnoreCase(value)) {
                return Integer.valueOf(0xFF000000 | Integer.parseInt(HIGHLIGHT_COLORS[i + 1], 16));
            }
        }
        return g(value);
    }

    /** The preset colour name of value, or its hex RRGGBB when no preset has that colour. */
    public static String h(Integer value) {
        int rgb = value.intValue() & 0xFFFFFF;
        for (int i = 0; i < PRESET_COLORS.length; i += 2) {
            if (Integer.parseInt(PRESET_COLORS[i + 1], 16) == rgb) {
                return PRESET_COLORS[i];
            }
        }
        return String.format(java.util.Locale.US, "%06X", value.intValue() & 0xFFFFFF);
    }

    /** Hex RRGGBB of value, upper case. */
    public static String i(Integer value) {
        return String.format(java.util.Locale.US, "%06X", value.intValue() & 0xFFFFFF);
    }

    /** The highlight colour name of color, or "auto" when it is none of the 16. */
    public static String h(int color) {
        int rgb = color & 0xFFFFFF;
        for (int i = 0; i < HIGHLIGHT_COLORS.length; i += 2) {
            if (Integer.parseInt(HIGHLIGHT_COLORS[i + 1], 16) == rgb) {
                return HIGHLIGHT_COLORS[i];
            }
        }
        return "auto";
    }

    // OOXML values

    /** xsd:boolean: "1" and "true" are true. */
    public static boolean u(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    /** Escapes text for an XML element or attribute value. */
    public static String i(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int n = 0; n < text.length(); n++) {
            char ch = text.charAt(n);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /** Escapes a formula for the body of an f element. */
    public static String j(String formula) {
        if (formula == null) {
            return null;
        }
        return formula.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Escapes shared-string text for a t element: the XML specials, and control characters that
     * XML cannot hold as _xHHHH_.
     */
    public static String k(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int n = 0; n < text.length(); n++) {
            char ch = text.charAt(n);
            if (ch == '&') {
                sb.append("&amp;");
            } else if (ch == '<') {
                sb.append("&lt;");
            } else if (ch == '>') {
                sb.append("&gt;");
            } else if (ch < 0x20 && ch != '\t' && ch != '\n' && ch != '\r') {
                sb.append(String.format(java.util.Locale.US, "_x%04X_", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    // content URIs and intents

    /** Whether the two URIs are equal, both null counting as equal. */
    public static boolean a(android.net.Uri first, android.net.Uri second) {
        return first == null ? second == null : first.equals(second);
    }

    /** The display name of uri: the provider's, else its last path segment. */
    public static String a(android.content.ContentResolver resolver, android.net.Uri uri) {
        return displayName(resolver, uri);
    }

    private static String displayName(android.content.ContentResolver resolver, android.net.Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            android.database.Cursor cursor = null;
            try {
                cursor = resolver.query(uri, new String[] {android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // the provider does not answer: the path gives the name
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return name != null ? name : uri.getLastPathSegment();
    }

    /** The size of uri in bytes: the file's, else the provider's; null when unknown. */
    public static Long b(android.content.ContentResolver resolver, android.net.Uri uri) {
        if ("file".equals(uri.getScheme())) {
            java.io.File file = new java.io.File(uri.getPath());
            return file.exists() ? Long.valueOf(file.length()) : null;
        }
        android.database.Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {android.provider.OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return Long.valueOf(cursor.getLong(0));
            }
        } catch (RuntimeException e) {
            // unknown size
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The MIME type of uri: the provider's, else the one of name's extension. */
    public static String a(android.content.ContentResolver resolver, android.net.Uri uri, String name) {
        return mimeType(resolver, uri, name);
    }

    private static String mimeType(android.content.ContentResolver resolver, android.net.Uri uri, String name) {
        String type = null;
        if ("content".equals(uri.getScheme())) {
            try {
                type = resolver.getType(uri);
            } catch (RuntimeException e) {
                type = null;
            }
        }
        if (type == null && name != null) {
            type = com.qo.android.utils.mime.MimeTypes.getMimeTypeForFileName(name);
        }
        return type;
    }

    /**
     * The MIME type of the document at uri, from its provider or its name. Throws
     * FileNotFoundException when a file URI names no file.
     */
    public static String a(android.net.Uri uri, android.content.ContentResolver resolver) throws java.io.FileNotFoundException {
        if ("file".equals(uri.getScheme()) && !new java.io.File(uri.getPath()).exists()) {
            throw new java.io.FileNotFoundException(uri.getPath());
        }
        return mimeType(resolver, uri, displayName(resolver, uri));
    }

    /**
     * The best known MIME type of the stream at uri: PDF when the stream starts so, else the type
     * its name gives, else the provider's, else given. Throws FileNotFoundException when the stream
     * cannot be opened.
     */
    public static String a(android.net.Uri uri, String given, android.content.ContentResolver resolver) throws java.io.FileNotFoundException {
        java.io.InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new java.io.FileNotFoundException(String.valueOf(uri));
        }
        byte[] head = new byte[4];
        int n = 0;
        try {
            n = in.read(head);
        } catch (java.io.IOException e) {
            n = 0;
        } finally {
            closeQuietly(in);
        }
        if (n == 4 && head[0] == '%' && head[1] == 'P' && head[2] == 'D' && head[3] == 'F') {
            return "application/pdf";
        }
        String fromName = com.qo.android.utils.mime.MimeTypes.getMimeTypeForFileName(displayName(resolver, uri));
        if (fromName != null && !com.qo.android.utils.mime.MimeTypes.isUnknown(fromName)) {
            return fromName;
        }
        String type = mimeType(resolver, uri, null);
        return type != null ? type : given;
    }

    /** Whether this app may write to uri. */
    public static boolean a(android.app.Activity activity, android.net.Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new java.io.File(uri.getPath()).canWrite();
        }
        return activity.checkCallingOrSelfUriPermission(uri, android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** The intent that hands the file at uri to Google Drive to be saved there under name. */
    public static android.content.Intent a(android.app.Activity activity, android.net.Uri uri, String mimeType, String name) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setPackage("com.google.android.apps.docs");
        intent.setType(mimeType);
        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        intent.putExtra(android.content.Intent.EXTRA_TITLE, name);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
    // ---- end shared ----

    // ---- home and file manager ----

    /**
     * Whether uri is a file of the app's private storage: a temporary copy, or a new document not
     * yet saved (the temporary storage and the templates are kept there).
     */
    public static boolean a(android.net.Uri uri) {
        if (uri == null || appContext == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        String path = new java.io.File(uri.getPath()).getAbsolutePath();
        return path.startsWith(appContext.getFilesDir().getAbsolutePath() + java.io.File.separator);
    }

    /** Whether uri is not a local file, so the app may not rename or delete it. */
    public static boolean b(android.net.Uri uri) {
        return uri == null || !"file".equals(uri.getScheme());
    }

    /** Whether the Google Drive app is installed to pick documents from. */
    public static boolean a(android.app.Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.google.android.apps.docs", 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /** Free bytes on the storage that holds the folder uri; Long.MAX_VALUE when it cannot be told. */
    public static long c(android.net.Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return Long.MAX_VALUE;
        }
        java.io.File dir = new java.io.File(uri.getPath());
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir == null ? Long.MAX_VALUE : dir.getUsableSpace();
    }

    /**
     * Writes files, folders with all they hold, into the new zip archive archiveName in the folder
     * parentDirUri of fs, reporting to listener. When the thread is interrupted, the partial
     * archive is deleted, the folder gets back its time dirModified and CancellationException is
     * thrown.
     */
    public static void a(com.lormelio.mx.engine.MxFile[] files, android.net.Uri parentDirUri, String archiveName,
            com.lormelio.mx.engine.FileSystem fs, long dirModified, com.lormelio.mx.engine.ProgressListener listener)
            throws com.lormelio.mx.exceptions.ArchiveCreationException, com.lormelio.mx.exceptions.FileNotFoundException,
            com.lormelio.mx.exceptions.UnreadableZipException, CloneNotSupportedException {
        java.io.File archive = new java.io.File(parentDirUri.getPath(), archiveName);
        org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream out = null;
        boolean done = false;
        try {
            out = new org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream(archive);
            for (com.lormelio.mx.engine.MxFile file : files) {
                addToZip(out, file, "", fs, listener);
            }
            out.finish();
            done = true;
        } catch (java.io.IOException e) {
            throw new com.lormelio.mx.exceptions.ArchiveCreationException(archiveName);
        } finally {
            a((java.io.Closeable) out);
            if (!done) {
                archive.delete();
                archive.getParentFile().setLastModified(dirModified);
            }
        }
    }

    private static void addToZip(org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream out,
            com.lormelio.mx.engine.MxFile file, String prefix, com.lormelio.mx.engine.FileSystem fs,
            com.lormelio.mx.engine.ProgressListener listener) throws java.io.IOException,
            com.lormelio.mx.exceptions.FileNotFoundException, com.lormelio.mx.exceptions.UnreadableZipException,
            CloneNotSupportedException {
        String name = prefix + file.getName();
        if (file.isDirectory()) {
            org.apache.commons.compress.archivers.zip.ZipArchiveEntry entry =
                    new org.apache.commons.compress.archivers.zip.ZipArchiveEntry(name + "/");
            if (file.getModified() != null) {
                entry.setTime(file.getModified().getTime());
            }
            out.putArchiveEntry(entry);
            out.closeArchiveEntry();
            for (com.lormelio.mx.engine.MxFile child : fs.getChildren(file.getUri())) {
                addToZip(out, child, name + "/", fs, listener);
            }
            return;
        }
        long size = file.getSizeBytes();
        if (listener != null) {
            listener.onProgress(size);
        }
        org.apache.commons.compress.archivers.zip.ZipArchiveEntry entry =
                new org.apache.commons.compress.archivers.zip.ZipArchiveEntry(name);
        if (file.getModified() != null) {
            entry.setTime(file.getModified().getTime());
        }
        out.putArchiveEntry(entry);
        String archivePath = file.getUri().getQueryParameter("pathToArchive");
        org.apache.commons.compress.archivers.zip.ZipFile archive = null;
        java.io.InputStream in;
        if (archivePath == null) {
            in = openLocal(file);
        } else {
            // An entry of a zip archive is read straight out of the archive.
            org.apache.commons.compress.archivers.zip.ZipArchiveEntry source = null;
            try {
                archive = new org.apache.commons.compress.archivers.zip.ZipFile(new java.io.File(archivePath));
                source = archive.getEntry(file.getUri().getQueryParameter("pathInArchive"));
            } catch (java.io.IOException e) {
                a((java.io.Closeable) archive);
                throw new com.lormelio.mx.exceptions.UnreadableZipException(new java.io.File(archivePath).getName(), e);
            }
            if (source == null) {
                a((java.io.Closeable) archive);
                throw new com.lormelio.mx.exceptions.FileNotFoundException(file.getName());
            }
            try {
                in = archive.getInputStream(source);
            } catch (java.io.IOException e) {
                a((java.io.Closeable) archive);
                throw e;
            }
        }
        try {
            byte[] buffer = new byte[8192];
            long copied = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new java.util.concurrent.CancellationException();
                }
                out.write(buffer, 0, n);
                copied += n;
                if (listener != null) {
                    listener.onItemProgress(file.getName(), copied, size);
                }
            }
        } finally {
            a((java.io.Closeable) in);
            a((java.io.Closeable) archive);
        }
        out.closeArchiveEntry();
    }

    private static java.io.InputStream openLocal(com.lormelio.mx.engine.MxFile file)
            throws com.lormelio.mx.exceptions.FileNotFoundException {
        try {
            return new java.io.FileInputStream(file.getUri().getPath());
        } catch (java.io.FileNotFoundException e) {
            throw new com.lormelio.mx.exceptions.FileNotFoundException(file.getName());
        }
    }
    /**
     * Shows the document info of the recent document uri: in its own activity (container -1), or
     * as an overlay in the container view of activity.
     */
    public static void a(android.support.v4.app.FragmentActivity activity, android.net.Uri uri,
            boolean openedFromEditor, int container) {
        if (container == -1) {
            android.content.Intent intent = new android.content.Intent();
            intent.setClassName(activity, "com.google.android.apps.docs.lormelio.DocumentInfoActivity");
            intent.setData(uri);
            activity.startActivity(intent);
        } else {
            android.os.Bundle args = new android.os.Bundle();
            args.putBoolean("isOpenedFromEditor", openedFromEditor);
            args.putParcelable("keyUri", uri);
            activity.getSupportFragmentManager().beginTransaction().add(container,
                    android.support.v4.app.Fragment.instantiate(activity,
                            "com.google.android.apps.docs.lormelio.DocumentInfoOverlayFragment", args),
                    "tagDocumentInfoOverlayFragment").commit();
        }
    }

    // ---- end home and file manager ----

    // ---- presentation: preset shape paths ----
    // Path commands of the legacy preset shapes, in the shapes' 21600 x 21600 space. Each takes the
    // path, the pen (the current point, kept up to date) and the command's values; n is how many
    // values to read.

    /** Bezier factor of a quarter ellipse. */
    private static final float QUADRANT_KAPPA = 0.5522848f;

    /** moveTo the first point. */
    public static void a(android.graphics.Path path, android.graphics.PointF pen, float[] v) {
        path.moveTo(v[0], v[1]);
        pen.set(v[0], v[1]);
    }

    /** lineTo through n / 2 points. */
    public static void a(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        for (int i = 0; i + 1 < n; i += 2) {
            path.lineTo(v[i], v[i + 1]);
            pen.set(v[i], v[i + 1]);
        }
    }

    /** Cubic curveTo, six values a curve: two control points and the end point. */
    public static void b(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        for (int i = 0; i + 5 < n; i += 6) {
            path.cubicTo(v[i], v[i + 1], v[i + 2], v[i + 3], v[i + 4], v[i + 5]);
            pen.set(v[i + 4], v[i + 5]);
        }
    }

    /** lineTo by offsets from the pen. */
    public static void c(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        for (int i = 0; i + 1 < n; i += 2) {
            pen.offset(v[i], v[i + 1]);
            path.lineTo(pen.x, pen.y);
        }
    }

    /** Cubic curveTo with all three points given as offsets from the pen at the curve's start. */
    public static void d(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        for (int i = 0; i + 5 < n; i += 6) {
            final float x = pen.x;
            final float y = pen.y;
            path.cubicTo(x + v[i], y + v[i + 1], x + v[i + 2], y + v[i + 3], x + v[i + 4], y + v[i + 5]);
            pen.set(x + v[i + 4], y + v[i + 5]);
        }
    }

    /**
     * Elliptical arcs by angle, six values each: centre x, y, radii x, y, start angle and sweep in
     * 65536ths of a degree. A line joins the pen to each arc's start; an empty path starts there.
     */
    public static void e(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        for (int i = 0; i + 5 < n; i += 6) {
            final float start = v[i + 4] / 65536f;
            final float sweep = v[i + 5] / 65536f;
            final android.graphics.RectF oval = new android.graphics.RectF(v[i] - v[i + 2], v[i + 1] - v[i + 3],
                    v[i] + v[i + 2], v[i + 1] + v[i + 3]);
            path.arcTo(oval, start, sweep, path.isEmpty());
            final double end = Math.toRadians(start + sweep);
            pen.set(v[i] + v[i + 2] * (float) Math.cos(end), v[i + 1] + v[i + 3] * (float) Math.sin(end));
        }
    }

    /** Counterclockwise arcs, eight values each (box, start ray, end ray), joined by a line. */
    public static void f(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        arcs(path, pen, v, n, false, false);
    }

    /** Counterclockwise arcs, each starting a new contour. */
    public static void g(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        arcs(path, pen, v, n, false, true);
    }

    /** Clockwise arcs joined by a line. */
    public static void h(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        arcs(path, pen, v, n, true, false);
    }

    /** Clockwise arcs, each starting a new contour. */
    public static void i(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        arcs(path, pen, v, n, true, true);
    }

    /** Quarter ellipses through n / 2 points, the first leaving the pen along x, then y, then x... */
    public static void j(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        quadrants(path, pen, v, n, true);
    }

    /** Quarter ellipses through n / 2 points, the first leaving the pen along y, then x, then y... */
    public static void k(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n) {
        quadrants(path, pen, v, n, false);
    }

    private static void arcs(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n,
            boolean clockwise, boolean moveTo) {
        for (int i = 0; i + 7 < n; i += 8) {
            final android.graphics.RectF oval = new android.graphics.RectF(v[i], v[i + 1], v[i + 2], v[i + 3]);
            final float cx = oval.centerX();
            final float cy = oval.centerY();
            final float rx = oval.width() / 2f;
            final float ry = oval.height() / 2f;
            // The rays through the start and end points cut the ellipse where the arc starts and ends.
            final double start = Math.atan2((v[i + 5] - cy) / ry, (v[i + 4] - cx) / rx);
            final double end = Math.atan2((v[i + 7] - cy) / ry, (v[i + 6] - cx) / rx);
            float sweep = (float) Math.toDegrees(end - start);
            if (clockwise && sweep <= 0f) {
                sweep += 360f;
            } else if (!clockwise && sweep >= 0f) {
                sweep -= 360f;
            }
            path.arcTo(oval, (float) Math.toDegrees(start), sweep, moveTo || path.isEmpty());
            pen.set(cx + rx * (float) Math.cos(end), cy + ry * (float) Math.sin(end));
        }
    }

    private static void quadrants(android.graphics.Path path, android.graphics.PointF pen, float[] v, int n,
            boolean alongX) {
        for (int i = 0; i + 1 < n; i += 2) {
            final float x0 = pen.x;
            final float y0 = pen.y;
            final float x1 = v[i];
            final float y1 = v[i + 1];
            if (alongX) {
                path.cubicTo(x0 + (x1 - x0) * QUADRANT_KAPPA, y0, x1, y1 + (y0 - y1) * QUADRANT_KAPPA, x1, y1);
            } else {
                path.cubicTo(x0, y0 + (y1 - y0) * QUADRANT_KAPPA, x1 + (x0 - x1) * QUADRANT_KAPPA, y1, x1, y1);
            }
            pen.set(x1, y1);
            alongX = !alongX;
        }
    }

    // Line styles of the presentation: line end (arrow head) types and sizes, dash styles, text
    // direction and placeholder kinds, from their DrawingML names.

    /** Line end type: 0 none, 1 triangle, 2 stealth, 3 diamond, 4 oval, 5 arrow. */
    public static int n(String type) {
        if ("triangle".equals(type)) {
            return 1;
        } else if ("stealth".equals(type)) {
            return 2;
        } else if ("diamond".equals(type)) {
            return 3;
        } else if ("oval".equals(type)) {
            return 4;
        } else if ("arrow".equals(type)) {
            return 5;
        }
        return 0;
    }

    /** Line end length (sm, med, lg) in points at scale 1. */
    public static int o(String len) {
        return lineEndSize(len);
    }

    /** Line end width (sm, med, lg) in points at scale 1. */
    public static int p(String w) {
        return lineEndSize(w);
    }

    private static int lineEndSize(String size) {
        if ("sm".equals(size)) {
            return 12;
        } else if ("lg".equals(size)) {
            return 24;
        }
        return 16;
    }

    /** Preset dash: 0 solid, then dot, dash, lgDash, dashDot, lgDashDot, lgDashDotDot, sysDash, sysDot, sysDashDot, sysDashDotDot. */
    public static int q(String prstDash) {
        final String[] dashes = {"solid", "dot", "dash", "lgDash", "dashDot", "lgDashDot", "lgDashDotDot", "sysDash",
                "sysDot", "sysDashDot", "sysDashDotDot"};
        for (int i = 0; i < dashes.length; i++) {
            if (dashes[i].equals(prstDash)) {
                return i;
            }
        }
        return 0;
    }

    /** The dash and gap lengths of a dash style for a line of the given width. */
    public static float[] a(int dash, float width) {
        final float[][] patterns = {{1, 0}, {1, 1}, {4, 3}, {8, 3}, {4, 3, 1, 3}, {8, 3, 1, 3}, {8, 3, 1, 3, 1, 3},
                {3, 1}, {1, 1}, {3, 1, 1, 1}, {3, 1, 1, 1, 1, 1}};
        final float[] pattern = patterns[dash >= 0 && dash < patterns.length ? dash : 0];
        final float unit = width < 1f ? 1f : width;
        final float[] intervals = new float[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            intervals[i] = pattern[i] * unit;
        }
        return intervals;
    }

    /** Text direction of a table cell: 0 horizontal, then vert, vert270, wordArtVert, eaVert, mongolianVert, wordArtVertRtl. */
    public static int r(String vert) {
        final String[] directions = {"horz", "vert", "vert270", "wordArtVert", "eaVert", "mongolianVert", "wordArtVertRtl"};
        for (int i = 0; i < directions.length; i++) {
            if (directions[i].equals(vert)) {
                return i;
            }
        }
        return 0;
    }

    /** Whether a placeholder type takes the master's title style. */
    public static boolean s(String placeholder) {
        return "title".equals(placeholder);
    }

    /** Whether a placeholder type takes the master's other style (date, footer, slide number, header). */
    public static boolean t(String placeholder) {
        return "dt".equals(placeholder) || "ftr".equals(placeholder) || "sldNum".equals(placeholder)
                || "hdr".equals(placeholder);
    }

    /**
     * The outline of a line end (see n) with its tip at (x, y), reaching len back along the line
     * at angle dir (degrees) and w across.
     */
    public static android.graphics.Path a(int type, float x, float y, int dir, float w, float len, float lineWidth) {
        final android.graphics.Path head = a(type, x, y, w, len, lineWidth);
        final android.graphics.Matrix rotation = new android.graphics.Matrix();
        rotation.setRotate(dir, x, y);
        head.transform(rotation);
        return head;
    }

    /** The outline of a line end (see n) with its tip at (x, y), reaching len along +x and w across. */
    public static android.graphics.Path a(int type, float x, float y, float w, float len, float lineWidth) {
        final android.graphics.Path head = new android.graphics.Path();
        final float half = w / 2f;
        switch (type) {
            case 1:
                head.moveTo(x, y);
                head.lineTo(x + len, y - half);
                head.lineTo(x + len, y + half);
                head.close();
                break;
            case 2:
                head.moveTo(x, y);
                head.lineTo(x + len, y - half);
                head.lineTo(x + len * 0.6f, y);
                head.lineTo(x + len, y + half);
                head.close();
                break;
            case 3:
                head.moveTo(x - len / 2f, y);
                head.lineTo(x, y - half);
                head.lineTo(x + len / 2f, y);
                head.lineTo(x, y + half);
                head.close();
                break;
            case 4:
                head.addOval(new android.graphics.RectF(x - len / 2f, y - half, x + len / 2f, y + half),
                        android.graphics.Path.Direction.CW);
                break;
            case 5:
                final float t = lineWidth < 1f ? 1f : lineWidth;
                head.moveTo(x, y);
                head.lineTo(x + len, y - half);
                head.lineTo(x + len, y - half + t);
                head.lineTo(x + 2f * t, y);
                head.lineTo(x + len, y + half - t);
                head.lineTo(x + len, y + half);
                head.close();
                break;
            default:
                break;
        }
        return head;
    }

    /** The anchor of a shadow from its "algn" value (tl, t, tr, l, ctr, r, bl, b, br). */
    public static com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil.RectAlignment f(String algn) {
        final String[] names = {"tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br"};
        final com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil.RectAlignment[] values =
                com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil.RectAlignment.values();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(algn)) {
                return values[i];
            }
        }
        return com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil.RectAlignment.BOTTOM;
    }
    /** Whether a shape's outline is its bounds, so its bounds need no path to measure. */
    public static boolean a(com.qo.android.drawingml.shapes.PresetGeometry geom) {
        return geom == null || geom instanceof com.qo.android.drawingml.shapes.presets2.RectangleShape;
    }

    /** Bounds of {@code in} turned by {@code degrees} about its centre, into {@code out}. */
    public static void a(android.graphics.RectF out, android.graphics.RectF in, float degrees) {
        final android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setRotate(degrees, in.centerX(), in.centerY());
        matrix.mapRect(out, in);
    }

    /** The vertical anchor of a text body; "t" when none is set. */
    public static String e(String anchor) {
        return anchor == null ? "t" : anchor;
    }

    /** A rectangle in EMU in the 576 dpi master units of a binary presentation (1587.5 EMU each). */
    public static android.graphics.Rect b(android.graphics.Rect emu) {
        return new android.graphics.Rect(Math.round(emu.left / 1587.5f), Math.round(emu.top / 1587.5f),
                Math.round(emu.right / 1587.5f), Math.round(emu.bottom / 1587.5f));
    }

    /** Whether a list style (0 none, bullets 1-9, numbering 101-109, outline 201-207) is bulleted. */
    public static boolean c(int listType) {
        return listType >= 1 && listType <= 9;
    }

    /** Whether a list style is numbered (101-109) or outline numbered (201-207). */
    public static boolean d(int listType) {
        return (listType >= 101 && listType <= 109) || (listType >= 201 && listType <= 207);
    }

    /**
     * The vertical anchor ("t", "ctr" or "b") of a combined alignment code of the paragraph tab
     * (0x01-0x09 left, centre and right by top, middle and bottom; 0x0A, 0x0D, 0x0C justified).
     */
    public static String e(int alignment) {
        switch (alignment) {
            case 0x02: case 0x05: case 0x08: case 0x0D:
                return "ctr";
            case 0x03: case 0x06: case 0x09: case 0x0C:
                return "b";
            default:
                return "t";
        }
    }

    /** The paragraph alignment ("l", "ctr", "r" or "just") of a combined alignment code. */
    public static String f(int alignment) {
        if (alignment >= 0x04 && alignment <= 0x06) {
            return "ctr";
        }
        if (alignment >= 0x07 && alignment <= 0x09) {
            return "r";
        }
        if (alignment >= 0x0A && alignment <= 0x0D) {
            return "just";
        }
        return "l";
    }

    /** EMUs to whole points (12700 EMU a point). */
    public static int e(float emu) {
        return Math.round(emu / 12700f);
    }

    /** The fill's back colour opacity (property 388, 16.16 fixed) as an alpha of 0-255; opaque if unset. */
    public static int a(org.apache.poi.ddf.EscherOptRecord opt) {
        return opacity(opt, 388);
    }

    /** The fill opacity (property 386, 16.16 fixed) as an alpha of 0-255; opaque if unset. */
    public static int b(org.apache.poi.ddf.EscherOptRecord opt) {
        return opacity(opt, 386);
    }

    private static int opacity(org.apache.poi.ddf.EscherOptRecord opt, int propertyNumber) {
        final org.apache.poi.ddf.EscherProperty property = org.apache.poi.hslf.model.q.findProperty(opt, propertyNumber);
        if (property == null) {
            return 255;
        }
        return Math.max(0, Math.min(255, Math.round(property.getPropertyValue() * 255f / 65536f)));
    }

    /**
     * The background a new slide takes from its binary master (a main or title master): a solid
     * fill of the master's background colour, or null when the master's background has none.
     */
    public static org.apache.poi.xslf.model.Fill a(org.apache.poi.hslf.record.M master) {
        final Integer color = master.getBackgroundColor();
        return color == null ? null : new org.apache.poi.xslf.model.SolidFill(new org.apache.poi.xslf.model.SrgbColor(color.intValue()));
    }

    /**
     * A new text body with one empty paragraph; a text box's body (not a placeholder's) wraps its
     * text and grows the shape to fit it.
     */
    public static org.apache.poi.xslf.usermodel.TextBody a(boolean placeholder) {
        final org.apache.poi.xslf.usermodel.TextBody body = new org.apache.poi.xslf.usermodel.TextBody();
        final org.apache.poi.xslf.usermodel.BodyProperties properties = new org.apache.poi.xslf.usermodel.BodyProperties();
        if (!placeholder) {
            properties.setWrap("square");
            properties.setShapeAutoFit(new org.apache.poi.xslf.usermodel.ShapeAutoFit());
        }
        body.setProperties(properties);
        body.setListStyle(new org.apache.poi.xslf.usermodel.ListStyle());
        final org.apache.poi.xslf.usermodel.Paragraph paragraph = new org.apache.poi.xslf.usermodel.Paragraph(new org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties());
        final org.apache.poi.xslf.usermodel.CharacterRun run = new org.apache.poi.xslf.usermodel.CharacterRun();
        run.setText("");
        paragraph.addRun(run);
        body.addParagraph(paragraph, 0);
        return body;
    }

    /**
     * A new preset shape (a DrawingML preset name such as "rect" or "ellipse") of 140 by 140 pt
     * centred on a point given in points, filled with the accent colour and outlined in a darker
     * shade of it, with an empty centred text body. Binary presentations also get the shape type
     * and geometry of their own format.
     */
    public static org.apache.poi.xslf.usermodel.Frame a(String preset, int sid, int x, int y, boolean binary) {
        final org.apache.poi.xslf.usermodel.AbstractShape shape = new org.apache.poi.xslf.usermodel.AbstractShape(org.apache.poi.xslf.drawingml.PmlElementNames.SP);
        final org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic nvSpPr = new org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic(org.apache.poi.xslf.drawingml.PmlElementNames.NV_SP_PR);
        nvSpPr.setId(sid);
        nvSpPr.setName(preset + " " + sid);
        nvSpPr.setCNvSpPr(new org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr(org.apache.poi.xslf.drawingml.PmlElementNames.CNV_SP_PR));
        nvSpPr.setNvPr(new org.apache.poi.xslf.model.nonvisual.NvPr());
        shape.setNonVisualProps(nvSpPr);

        final org.apache.poi.xslf.model.ShapeProperties spPr = new org.apache.poi.xslf.model.ShapeProperties(org.apache.poi.xslf.drawingml.PmlElementNames.SP_PR);
        spPr.setTransformBounds((x - 70) * 12700, (y - 70) * 12700, (x + 70) * 12700, (y + 70) * 12700);
        final org.apache.poi.xslf.model.geom.PrstGeom geometry = new org.apache.poi.xslf.model.geom.PrstGeom();
        geometry.setPrst(preset);
        spPr.setPrstGeom(geometry);
        spPr.setFill(new org.apache.poi.xslf.model.SolidFill(new org.apache.poi.xslf.model.SrgbColor(org.apache.poi.xslf.drawingml.ColorTransforms.accentColor)));
        final org.apache.poi.xslf.model.Line line = new org.apache.poi.xslf.model.Line(org.apache.poi.xslf.drawingml.DrawingMlNames.lnName);
        final java.util.ArrayList<org.apache.poi.xslf.model.effect.color.ColorEffect> effects = new java.util.ArrayList<org.apache.poi.xslf.model.effect.color.ColorEffect>();
        final org.apache.poi.xslf.model.effect.color.Shade shade = new org.apache.poi.xslf.model.effect.color.Shade();
        shade.setVal(50000);
        effects.add(shade);
        final org.apache.poi.xslf.model.Color lineColor = new org.apache.poi.xslf.model.SrgbColor(org.apache.poi.xslf.drawingml.ColorTransforms.accentColor);
        lineColor.setColorEffects(effects);
        line.setFill(new org.apache.poi.xslf.model.SolidFill(lineColor));
        line.setWidth(12700);
        final org.apache.poi.xslf.model.PresetDash dash = new org.apache.poi.xslf.model.PresetDash();
        dash.setVal("solid");
        line.setPrstDash(dash);
        spPr.setLine(line);
        shape.setShapeProperties(spPr);

        if (binary) {
            final org.apache.poi.xslf.usermodel.g style = new org.apache.poi.xslf.usermodel.g();
            final int typeId = org.apache.poi.hslf.model.ShapeTypes.getShapeTypeId(preset);
            style.geometry = com.qo.android.quickpoint.SlideshowOverlay.createShape(typeId);
            style.shapeType = typeId;
            style.adjustValues = new int[0];
            shape.setShapeProperties2003(style);
        }

        final org.apache.poi.xslf.usermodel.TextBody body = a(true);
        body.setAnchor("ctr");
        body.getParagraphs().get(0).s("ctr");
        shape.setTextBody(body);
        return shape;
    }

    /** Ends a running transition on the slide: its offsets, clip paths and shader are dropped. */
    public static void a(org.apache.poi.xslf.usermodel.AbstractSlide slide) {
        if (slide == null) {
            return;
        }
        slide.clearTransitionInfo();
        slide.clearClipPaths();
        slide.setTransitionShader(null, null);
    }

    /** The paragraphs of the shape from the one of from to the one of to, both included. */
    public static java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph> b(com.qo.android.quickpoint.ParagraphPosition from,
            com.qo.android.quickpoint.ParagraphPosition to, org.apache.poi.xslf.usermodel.AbstractShape shape) {
        final java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph> result = new java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph>();
        final java.util.List<org.apache.poi.xslf.usermodel.Paragraph> paragraphs = shape.j();
        final int first = Math.min(from.paragraph, to.paragraph);
        final int last = Math.max(from.paragraph, to.paragraph);
        for (int i = first; i <= last && i < paragraphs.size(); i++) {
            result.add(paragraphs.get(i));
        }
        return result;
    }

    /** The colours and positions (0 to 1) of the stops of a gradient fill; a stop without a colour is black. */
    private static int[] gradientColors(org.apache.poi.xslf.model.GradientFill fill) {
        final int[] colors = new int[Math.max(2, fill.getStopCount())];
        for (int i = 0; i < fill.getStopCount(); i++) {
            final org.apache.poi.xslf.model.Color color = fill.getStop(i).getColor();
            final Integer value = color != null ? color.getValue() : null;
            colors[i] = value != null ? value.intValue() : 0xFF000000;
        }
        if (fill.getStopCount() < 2) {
            colors[1] = colors[0];
        }
        return colors;
    }

    private static float[] gradientPositions(org.apache.poi.xslf.model.GradientFill fill) {
        final float[] positions = new float[Math.max(2, fill.getStopCount())];
        for (int i = 0; i < fill.getStopCount(); i++) {
            positions[i] = Math.max(0f, Math.min(1f, fill.getStop(i).getPos() / 100000f));
        }
        if (fill.getStopCount() < 2) {
            positions[1] = 1f;
        }
        return positions;
    }

    /** The focus rectangle of a path gradient: the rectangle less the fill-to insets (thousandths of a percent). */
    private static android.graphics.RectF gradientFocus(org.apache.poi.xslf.model.GradientFill fill, float left, float top,
            float width, float height) {
        final float l = fill.getFillLeft() != null ? fill.getFillLeft() / 100000f : 0.5f;
        final float t = fill.getFillTop() != null ? fill.getFillTop() / 100000f : 0.5f;
        final float r = fill.getFillRight() != null ? fill.getFillRight() / 100000f : 0.5f;
        final float b = fill.getFillBottom() != null ? fill.getFillBottom() / 100000f : 0.5f;
        return new android.graphics.RectF(left + width * l, top + height * t, left + width * (1 - r), top + height * (1 - b));
    }

    private static boolean sidedGradient(org.apache.poi.xslf.model.GradientFill fill) {
        return "rect".equals(fill.getPathType()) || "shape".equals(fill.getPathType());
    }

    /**
     * The shaders of a gradient fill over a rectangle. A linear gradient runs across the
     * rectangle at its angle (60000ths of a degree); a circle gradient spreads from the centre of
     * its focus rectangle to the farthest corner. A rect or shape gradient gives four shaders, one
     * for each side, that run from the focus rectangle out to that side: shader n paints path n
     * of {@link #a(org.apache.poi.xslf.model.GradientFill, int, int, int, int, boolean)}. The
     * slide background passes true, shapes false; both are laid out the same way.
     */
    public static java.util.Vector<android.graphics.Shader> a(org.apache.poi.xslf.model.GradientFill fill,
            android.graphics.Rect rect, boolean background) {
        final java.util.Vector<android.graphics.Shader> shaders = new java.util.Vector<android.graphics.Shader>();
        final int[] colors = gradientColors(fill);
        final float[] positions = gradientPositions(fill);
        final android.graphics.Shader.TileMode mode = fill.getTileMode();
        if (fill.getPathType() == null) {
            final double angle = Math.toRadians((fill.getLinearAngle() != null ? fill.getLinearAngle().intValue() : 0) / 60000.0);
            final float cos = (float) Math.cos(angle);
            final float sin = (float) Math.sin(angle);
            final float half = (Math.abs(rect.width() * cos) + Math.abs(rect.height() * sin)) / 2f;
            shaders.add(new android.graphics.LinearGradient(rect.exactCenterX() - half * cos, rect.exactCenterY() - half * sin,
                    rect.exactCenterX() + half * cos, rect.exactCenterY() + half * sin, colors, positions, mode));
            return shaders;
        }
        final android.graphics.RectF focus = gradientFocus(fill, rect.left, rect.top, rect.width(), rect.height());
        if (!sidedGradient(fill)) {
            final float dx = Math.max(Math.abs(focus.centerX() - rect.left), Math.abs(rect.right - focus.centerX()));
            final float dy = Math.max(Math.abs(focus.centerY() - rect.top), Math.abs(rect.bottom - focus.centerY()));
            final float radius = Math.max(1f, (float) Math.hypot(dx, dy));
            shaders.add(new android.graphics.RadialGradient(focus.centerX(), focus.centerY(), radius, colors, positions, mode));
            return shaders;
        }
        shaders.add(new android.graphics.LinearGradient(0, focus.top, 0, rect.top, colors, positions, mode));
        shaders.add(new android.graphics.LinearGradient(focus.right, 0, rect.right, 0, colors, positions, mode));
        shaders.add(new android.graphics.LinearGradient(0, focus.bottom, 0, rect.bottom, colors, positions, mode));
        shaders.add(new android.graphics.LinearGradient(focus.left, 0, rect.left, 0, colors, positions, mode));
        return shaders;
    }

    /**
     * The paths the shaders of a rect or shape gradient paint: four pieces from the sides of the
     * focus rectangle out to the top, right, bottom and left sides of the rectangle at left, top.
     * Other gradients need no paths (their one shader covers the rectangle).
     */
    public static java.util.Vector<android.graphics.Path> a(org.apache.poi.xslf.model.GradientFill fill, int width, int height,
            int left, int top, boolean background) {
        final java.util.Vector<android.graphics.Path> paths = new java.util.Vector<android.graphics.Path>();
        if (!sidedGradient(fill)) {
            return paths;
        }
        final android.graphics.RectF focus = gradientFocus(fill, left, top, width, height);
        final float right = left + width;
        final float bottom = top + height;
        final float[][] sides = {
            {left, top, right, top, focus.right, focus.top, focus.left, focus.top},
            {right, top, right, bottom, focus.right, focus.bottom, focus.right, focus.top},
            {right, bottom, left, bottom, focus.left, focus.bottom, focus.right, focus.bottom},
            {left, bottom, left, top, focus.left, focus.top, focus.left, focus.bottom}};
        for (final float[] side : sides) {
            final android.graphics.Path path = new android.graphics.Path();
            path.moveTo(side[0], side[1]);
            path.lineTo(side[2], side[3]);
            path.lineTo(side[4], side[5]);
            path.lineTo(side[6], side[7]);
            path.close();
            paths.add(path);
        }
        return paths;
    }

    /**
     * The matrix that takes a shape in a group from the group's child space to the page. The
     * bounds of a frame in a group are already mapped through its groups (Frame.transformBounds),
     * so nothing is left to map.
     */
    public static android.graphics.Matrix a(android.graphics.Rect bounds, com.qo.android.quickpoint.painter.geometry.Bounds childSpace) {
        return new android.graphics.Matrix();
    }

    /** The scale auto-fit gives the text of a shape (its font scale), 1 when the text is not shrunk. */
    public static float b(org.apache.poi.xslf.usermodel.AbstractShape shape) {
        final org.apache.poi.xslf.usermodel.TextBody body = shape.getTextBody();
        final Integer scale = body != null && body.getProperties() != null ? body.getProperties().getFontScale() : null;
        return scale != null ? scale.intValue() / 100000f : 1f;
    }

    /** The highest outline level a paragraph of the shape may take: 4 in a binary presentation, 8 in a .pptx. */
    public static int a(org.apache.poi.xslf.usermodel.AbstractShape shape) {
        return shape.isFrame2003() ? 4 : 8;
    }

    /** The runs of the shape that hold text from one position to the other (in either order). */
    public static java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun> a(com.qo.android.quickpoint.ParagraphPosition from,
            com.qo.android.quickpoint.ParagraphPosition to, org.apache.poi.xslf.usermodel.AbstractShape shape) {
        final com.qo.android.quickpoint.ParagraphPosition start = from.comparePosition(to) <= 0 ? from : to;
        final com.qo.android.quickpoint.ParagraphPosition end = start == from ? to : from;
        final java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun> runs = new java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun>();
        final java.util.List<org.apache.poi.xslf.usermodel.Paragraph> paragraphs = shape.j();
        for (int i = start.paragraph; paragraphs != null && i <= end.paragraph && i < paragraphs.size(); i++) {
            int offset = 0;
            for (final org.apache.poi.xslf.usermodel.CharacterRun run : paragraphs.get(i).getRuns()) {
                final int length = run.getText() != null ? run.getText().length() : 0;
                final boolean afterStart = i > start.paragraph || offset + length > start.offset;
                final boolean beforeEnd = i < end.paragraph || offset < end.offset;
                if (afterStart && beforeEnd) {
                    runs.add(run);
                }
                offset += length;
            }
        }
        return runs;
    }

    /** The run the cursor stands in (at the end of a run, that run); the first run of an empty paragraph. */
    public static java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun> a(com.qo.android.quickpoint.ParagraphPosition cursor,
            org.apache.poi.xslf.usermodel.AbstractShape shape) {
        final java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun> runs = new java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun>();
        final java.util.List<org.apache.poi.xslf.usermodel.Paragraph> paragraphs = shape.j();
        if (paragraphs == null || cursor.paragraph >= paragraphs.size()) {
            return runs;
        }
        int offset = 0;
        for (final org.apache.poi.xslf.usermodel.CharacterRun run : paragraphs.get(cursor.paragraph).getRuns()) {
            offset += run.getText() != null ? run.getText().length() : 0;
            runs.clear();
            runs.add(run);
            if (offset >= cursor.offset) {
                break;
            }
        }
        return runs;
    }

    /** The start and end offsets of the word around the cursor in the text; both are the cursor's offset outside a word. */
    public static int[] a(String text, com.qo.android.quickpoint.ParagraphPosition cursor) {
        final int at = Math.max(0, Math.min(cursor.offset, text != null ? text.length() : 0));
        int start = at;
        int end = at;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (text != null && end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        return new int[] {start, end};
    }

    /** A rectangle in slide points scaled and moved into view coordinates. */
    public static android.graphics.RectF a(android.graphics.RectF rect, float scaleX, float scaleY, int offsetX, int offsetY) {
        return new android.graphics.RectF(rect.left * scaleX + offsetX, rect.top * scaleY + offsetY,
                rect.right * scaleX + offsetX, rect.bottom * scaleY + offsetY);
    }

    /** The turn, in degrees, a drag by dx, dy of the given corner makes about the centre. */
    public static float a(float dx, float dy, com.qo.android.quickpoint.resizer.Point3F corner,
            com.qo.android.quickpoint.resizer.Point3F center) {
        final double before = Math.atan2(corner.y - center.y, corner.x - center.x);
        final double after = Math.atan2(corner.y + dy - center.y, corner.x + dx - center.x);
        return (float) Math.toDegrees(after - before);
    }

    /**
     * A point of the view taken into the frame's own upright space: turned back by the frame's
     * rotation about its centre on the view, the slide drawn at the given scale and offset. The
     * element says whether the shape or its text is meant, and the flag whether the point comes
     * from a tap; both turn with the frame alike.
     */
    public static com.qo.android.quickpoint.resizer.Point3F a(org.apache.poi.xslf.usermodel.Frame frame, float x, float y, float z,
            float scaleX, float scaleY, int translateX, int translateY, com.qo.android.quickpoint.resizer.ViewUtils.Element element,
            boolean toView) {
        final android.graphics.RectF bounds = frame.getFrameTransform().getDrawnBounds();
        final com.qo.android.quickpoint.resizer.Point3F center = new com.qo.android.quickpoint.resizer.Point3F(
                bounds.centerX() * scaleX + translateX, bounds.centerY() * scaleY + translateY);
        final com.qo.android.quickpoint.resizer.Point3F point = new com.qo.android.quickpoint.resizer.Point3F(x, y, z);
        final float rotation = frame.getAbsoluteRotation();
        point.rotate(-rotation, center);
        return point;
    }

    /**
     * The frame's corners on the slide: its box flipped and turned by the frame, then by each
     * enclosing group from the inner one out (ResizerView.commitFrameChange takes them back).
     */
    public static com.qo.android.quickpoint.resizer.ViewRect a(org.apache.poi.xslf.usermodel.Frame frame, boolean text) {
        final org.apache.poi.xslf.usermodel.FrameTransform xfrm = frame.getFrameTransform();
        final com.qo.android.quickpoint.resizer.ViewRect corners = new com.qo.android.quickpoint.resizer.ViewRect(xfrm.getDrawnBounds());
        corners.flip(xfrm.isFlippedHorizontally(), xfrm.isFlippedVertically());
        corners.rotate(xfrm.getDrawnRotation());
        for (org.apache.poi.xslf.usermodel.ShapeGroup group : frame.getAncestorGroups()) {
            final org.apache.poi.xslf.usermodel.FrameTransform t = group.getShapeTransform();
            final com.qo.android.quickpoint.resizer.Point3F center = new com.qo.android.quickpoint.resizer.ViewRect(t.getDrawnBounds()).center;
            corners.flipAround(t.isFlippedHorizontally(), t.isFlippedVertically(), center);
            corners.rotateAround(t.getDrawnRotation(), center);
        }
        return corners;
    }

    /** A point of the slide view taken into the frame's own upright space (see the form with the view offset), the view at the origin. */
    public static com.qo.android.quickpoint.resizer.Point3F a(org.apache.poi.xslf.usermodel.Frame frame, float x, float y,
            float scaleX, float scaleY, com.qo.android.quickpoint.resizer.ViewUtils.Element element, boolean toView) {
        return a(frame, x, y, 0f, scaleX, scaleY, 0, 0, element, toView);
    }

    /**
     * The paragraphs of a text with spans (pasted or typed): one paragraph a line, its properties
     * from a paragraph properties span; one run for each stretch with the same spans, its
     * properties from a run properties span or else from the fill, style, underline, strike,
     * typeface and size spans of the text. The binary text the paragraphs go into, if any, is not
     * needed for this.
     */
    public static java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph> a(com.qo.android.utils.QOSpannableStringBuilder text,
            org.apache.poi.hslf.model.C binaryText) {
        final java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph> paragraphs = new java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph>();
        int start = 0;
        while (start <= text.length()) {
            int end = text.toString().indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            final com.qo.android.quickpoint.spans.ParagraphPropsHolder[] holders = text.getSpans(start, end,
                    com.qo.android.quickpoint.spans.ParagraphPropsHolder.class);
            final org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties props = holders.length > 0
                    && holders[0].getParagraphProps() != null
                    ? (org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties) holders[0].getParagraphProps().clone()
                    : new org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties();
            final org.apache.poi.xslf.usermodel.Paragraph paragraph = new org.apache.poi.xslf.usermodel.Paragraph(props);
            int from = start;
            do {
                final int to = Math.max(from, text.nextSpanTransition(from, end, Object.class));
                final org.apache.poi.xslf.usermodel.CharacterRun run = new org.apache.poi.xslf.usermodel.CharacterRun();
                run.mergeProps(runProperties(text, from, to));
                run.setText(text.subSequence(from, to).toString());
                paragraph.addRun(run);
                from = to;
            } while (from < end);
            paragraphs.add(paragraph);
            start = end + 1;
        }
        return paragraphs;
    }

    private static org.apache.poi.xslf.usermodel.CharacterRunProperties runProperties(android.text.Spanned text, int from, int to) {
        final com.qo.android.quickpoint.spans.CharacterRunHolder[] holders = text.getSpans(from, to,
                com.qo.android.quickpoint.spans.CharacterRunHolder.class);
        if (holders.length > 0 && holders[0].getRunProperties() != null) {
            return (org.apache.poi.xslf.usermodel.CharacterRunProperties) holders[0].getRunProperties().clone();
        }
        final org.apache.poi.xslf.usermodel.CharacterRunProperties props = new org.apache.poi.xslf.usermodel.CharacterRunProperties();
        for (final Object span : text.getSpans(from, to, Object.class)) {
            if (span instanceof com.qo.android.quickpoint.spans.FillColorSpan && ((com.qo.android.quickpoint.spans.FillColorSpan) span).getFill() != null) {
                props.setFill(((com.qo.android.quickpoint.spans.FillColorSpan) span).getFill());
            } else if (span instanceof android.text.style.StyleSpan) {
                final int style = ((android.text.style.StyleSpan) span).getStyle();
                props.setBold((style & android.graphics.Typeface.BOLD) != 0);
                props.setItalic((style & android.graphics.Typeface.ITALIC) != 0);
            } else if (span instanceof android.text.style.UnderlineSpan) {
                props.setUnderline("sng");
            } else if (span instanceof android.text.style.StrikethroughSpan) {
                props.setSingleStrike(Boolean.TRUE);
            } else if (span instanceof android.text.style.TypefaceSpan && ((android.text.style.TypefaceSpan) span).getFamily() != null) {
                props.setLatinTypeface(((android.text.style.TypefaceSpan) span).getFamily());
            } else if (span instanceof android.text.style.AbsoluteSizeSpan) {
                props.setFontSize(Float.valueOf(((android.text.style.AbsoluteSizeSpan) span).getSize() * 100f));
            }
        }
        return props;
    }

    /** A colour of a binary shape (0xSSBBGGRR; S 8: an index into the scheme) as 0xAARRGGBB with the given alpha. */
    private static int escherColor(int bgr, org.apache.poi.hslf.record.e scheme, int alpha) {
        if ((bgr >>> 24) == 8 && scheme != null && (bgr & 0xFF) < 8) {
            bgr = scheme.getColor(bgr & 0xFF);
        }
        return alpha << 24 | (bgr & 0xFF) << 16 | (bgr & 0xFF00) | (bgr >>> 16) & 0xFF;
    }

    private static Integer escherProperty(org.apache.poi.ddf.EscherOptRecord opt, int propertyNumber) {
        final org.apache.poi.ddf.EscherProperty property = org.apache.poi.hslf.model.q.findProperty(opt, propertyNumber);
        return property != null ? Integer.valueOf(property.getPropertyValue()) : null;
    }

    /** The fill colour (property 385) of a binary shape with its opacity, null when none is set. */
    public static org.apache.poi.xslf.model.SrgbColor a(org.apache.poi.ddf.EscherOptRecord opt, org.apache.poi.hslf.record.e scheme) {
        final Integer color = escherProperty(opt, 385);
        return color != null ? new org.apache.poi.xslf.model.SrgbColor(escherColor(color.intValue(), scheme, b(opt))) : null;
    }

    /** The fill colour (property 385) of a binary shape with its opacity; white when none is set. */
    public static int b(org.apache.poi.ddf.EscherOptRecord opt, org.apache.poi.hslf.record.e scheme) {
        final Integer color = escherProperty(opt, 385);
        return escherColor(color != null ? color.intValue() : 0xFFFFFF, scheme, b(opt));
    }

    /** The back colour (property 387) of a binary shape's fill with its opacity; white when none is set. */
    public static int c(org.apache.poi.ddf.EscherOptRecord opt, org.apache.poi.hslf.record.e scheme) {
        final Integer color = escherProperty(opt, 387);
        return escherColor(color != null ? color.intValue() : 0xFFFFFF, scheme, a(opt));
    }

    /** A colour component stored as a 16.16 fixed fraction, as 0-255. */
    public static int g(int fixed) {
        return Math.max(0, Math.min(255, Math.round(fixed * 255f / 65536f)));
    }

    // ---- end presentation ----

    // ---- word ----
    /** Points to EMUs (12700 a point). */
    public static float a(float points) {
        return points * 12700f;
    }

    /**
     * The RGB of a colour index of the 16-colour palette of binary documents (1 black ... 16 light
     * gray); index 0 (automatic) and unknown indexes give the given colour.
     */
    public static int a(int colorIndex, int automatic) {
        final int[] palette = {0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0xFFFF00,
                0xFFFFFF, 0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xC0C0C0};
        return colorIndex >= 1 && colorIndex <= 16 ? palette[colorIndex - 1] : automatic;
    }
    /** Writes section properties as w:sectPr, its elements in schema order. */
    public static void a(org.apache.poi.xwpf.usermodel.XSectionProperties section, java.io.OutputStream out) throws java.io.IOException {
        final StringBuilder xml = new StringBuilder("<w:sectPr>");
        final org.apache.poi.xwpf.usermodel.XHeaderFooterReference[] references = {
            section.getDefaultHeaderReference(), section.getEvenHeaderReference(), section.getFirstHeaderReference(),
            section.getDefaultFooterReference(), section.getEvenFooterReference(), section.getFirstFooterReference()};
        for (int i = 0; i < references.length; i++) {
            if (references[i] != null && references[i].getReferenceId() != null) {
                xml.append(i < 3 ? "<w:headerReference" : "<w:footerReference")
                    .append(" w:type=\"").append(i % 3 == 0 ? "default" : i % 3 == 1 ? "even" : "first")
                    .append("\" r:id=\"").append(references[i].getReferenceId()).append("\"/>");
            }
        }
        if (section.getType() != null) {
            xml.append("<w:type w:val=\"").append(section.getType()).append("\"/>");
        }
        xml.append("<w:pgSz w:w=\"").append(section.getPageWidth()).append("\" w:h=\"").append(section.getPageHeight()).append('"');
        if (section.getPageSize() != null && section.getPageSize().getOrientation() != null) {
            xml.append(" w:orient=\"").append(section.getPageSize().getOrientation()).append('"');
        }
        xml.append("/>");
        xml.append("<w:pgMar w:top=\"").append(section.getTopMargin())
            .append("\" w:right=\"").append(section.getRightMargin())
            .append("\" w:bottom=\"").append(section.getBottomMargin())
            .append("\" w:left=\"").append(section.getLeftMargin())
            .append("\" w:header=\"").append(section.getHeaderDistance())
            .append("\" w:footer=\"").append(section.getFooterDistance())
            .append("\" w:gutter=\"").append(section.getPageMargins() != null && section.getPageMargins().getGutter() != null ? section.getPageMargins().getGutter().intValue() : 0)
            .append("\"/>");
        final org.apache.poi.xwpf.usermodel.ColumnDefinition columns = section.getColumns();
        if (columns != null) {
            xml.append("<w:cols w:space=\"").append(columns.getSpacingBetweenEqualWidthColumns()).append('"');
            if (columns.getNumberOfEqualWidthColumns() > 1) {
                xml.append(" w:num=\"").append(columns.getNumberOfEqualWidthColumns()).append('"');
            }
            xml.append("/>");
        }
        if (section.getVerticalAlignment() != null) {
            xml.append("<w:vAlign w:val=\"").append(section.getVerticalAlignment()).append("\"/>");
        }
        if (section.isNoEndnote()) {
            xml.append("<w:noEndnote/>");
        }
        if (section.isTitlePage()) {
            xml.append("<w:titlePg/>");
        }
        out.write(xml.toString().getBytes("UTF-8"));
        if (section.getRevision() != null) {
            section.getRevision().writeTo(out);
        }
        out.write("</w:sectPr>".getBytes("UTF-8"));
    }

    /** Writes table cell properties as w:tcPr: width, span, vertical merge and fill. */
    public static void b(org.apache.poi.xwpf.usermodel.TableCellProperties properties, java.io.OutputStream out) throws java.io.IOException {
        final StringBuilder xml = new StringBuilder("<w:tcPr>");
        if (properties.getWidth() > 0) {
            xml.append("<w:tcW w:w=\"").append(properties.getWidth()).append("\" w:type=\"")
                .append(properties.getWidthType() != null ? properties.getWidthType() : "dxa").append("\"/>");
        }
        if (properties.getGridSpan() > 1) {
            xml.append("<w:gridSpan w:val=\"").append(properties.getGridSpan()).append("\"/>");
        }
        if (properties.getVMerge() != null) {
            xml.append("<w:vMerge w:val=\"").append(properties.getVMerge()).append("\"/>");
        }
        if (properties.getShading() != null && properties.getShading().getFill() != null) {
            xml.append("<w:shd w:val=\"clear\" w:color=\"auto\" w:fill=\"").append(properties.getShading().getFill()).append("\"/>");
        }
        xml.append("</w:tcPr>");
        out.write(xml.toString().getBytes("UTF-8"));
    }

    /**
     * The binary character properties (CHP) of run properties: bold, italic, strike, caps,
     * underline, size (half points) and colour.
     */
    public static org.apache.poi.hwpf.usermodel.CharacterProperties a(org.apache.poi.xwpf.usermodel.XCharacterProperties properties) {
        final org.apache.poi.hwpf.usermodel.CharacterProperties chp = new org.apache.poi.hwpf.usermodel.CharacterProperties();
        if (properties == null) {
            return chp;
        }
        if (properties.getBold() != null) {
            chp.setBold(properties.getBold());
        }
        if (properties.getItalic() != null) {
            chp.setItalic(properties.getItalic());
        }
        if (properties.getStrike() != null) {
            chp.setStrike(properties.getStrike());
        }
        if (properties.getCaps() != null) {
            chp.setCaps(properties.getCaps());
        }
        final String underline = properties.o();
        if (underline != null) {
            final String[] names = {"none", "single", null, "double", "dotted", null, "thick", "dash", null, "dotDash", "dotDotDash", "wave"};
            for (int code = 0; code < names.length; code++) {
                if (underline.equals(names[code])) {
                    chp.setUnderline((byte) code);
                }
            }
        }
        if (properties.getFontSize() > 0) {
            chp.f((short) properties.getFontSize());
        }
        final String color = properties.getFontColor();
        if (color != null && color.length() == 6 && !org.apache.poi.xwpf.usermodel.XCharacterProperties.AUTO.equals(color)) {
            try {
                final int rgb = Integer.parseInt(color, 16);
                chp.a(new org.apache.poi.hwpf.usermodel.ColorRef(((rgb & 0xFF) << 16) | (rgb & 0xFF00) | ((rgb >> 16) & 0xFF)));
            } catch (NumberFormatException e) {
                // a colour that is not hex is left out
            }
        }
        return chp;
    }

    /** The sprms of a CHP. */
    public static byte[] a(org.apache.poi.hwpf.usermodel.CharacterProperties chp) {
        return org.apache.poi.hwpf.sprm.a.chpBytes(chp);
    }

    /**
     * The binary paragraph properties (PAP) of paragraph properties: alignment, indents, space
     * before and after, and line spacing.
     */
    public static org.apache.poi.hwpf.usermodel.g a(org.apache.poi.xwpf.usermodel.XParagraphProperties properties) {
        final org.apache.poi.hwpf.usermodel.g pap = new org.apache.poi.hwpf.usermodel.g();
        if (properties == null) {
            return pap;
        }
        final String jc = properties.c();
        if (jc != null) {
            pap.a((byte) ("center".equals(jc) ? 1 : "right".equals(jc) ? 2 : "both".equals(jc) ? 3 : 0));
        }
        final org.apache.poi.xwpf.usermodel.IndentationProperties indentation = properties.getIndentation();
        if (indentation != null) {
            pap.d(indentation.resolveLeft());
            pap.c(indentation.resolveRight());
            pap.e(indentation.resolveFirstLine());
        }
        if (properties.getSpacingBefore() >= 0) {
            pap.i(properties.getSpacingBefore());
        }
        if (properties.getSpacingAfter() >= 0) {
            pap.j(properties.getSpacingAfter());
        }
        if (properties.getSpacingLine() > 0) {
            final String rule = properties.getSpacingLineRule();
            if ("exact".equals(rule)) {
                pap.a(new org.apache.poi.hwpf.usermodel.c(-properties.getSpacingLine(), 0));
            } else if ("atLeast".equals(rule)) {
                pap.a(new org.apache.poi.hwpf.usermodel.c(properties.getSpacingLine(), 0));
            } else {
                pap.a(new org.apache.poi.hwpf.usermodel.c(properties.getSpacingLine(), 1));
            }
        }
        return pap;
    }

    /** The sprms of a PAP. */
    public static byte[] a(org.apache.poi.hwpf.usermodel.g pap) {
        return org.apache.poi.hwpf.sprm.a.papBytes(pap);
    }

    /**
     * The sprms of the table properties a style carries. The style's table formatting goes with
     * the rows of each table in binary documents, so a style's TAP adds none of its own.
     */
    public static byte[] a(org.apache.poi.hwpf.usermodel.TableProperties tap, org.apache.poi.hwpf.a document) {
        return new byte[0];
    }
    /** A copy of the mask whose pixels take the colour, its shape kept (the balloon of an author). */
    public static android.graphics.drawable.Drawable a(android.graphics.drawable.BitmapDrawable mask, int color) {
        android.graphics.drawable.Drawable tinted = mask.getConstantState().newDrawable().mutate();
        tinted.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    /**
     * The picture in the stream drawn into a picture of width by height; null when the platform
     * cannot decode it (a metafile needs the metafile player).
     */
    public static android.graphics.Picture a(java.io.InputStream in, float width, float height) {
        final android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            return null;
        }
        final int w = width > 0 ? (int) width : bitmap.getWidth();
        final int h = height > 0 ? (int) height : bitmap.getHeight();
        final android.graphics.Picture picture = new android.graphics.Picture();
        final android.graphics.Canvas canvas = picture.beginRecording(w, h);
        canvas.drawBitmap(bitmap, null, new android.graphics.Rect(0, 0, w, h), null);
        picture.endRecording();
        return picture;
    }

    /** Twips as centimetres, the unit the table toolbox shows cell sizes in. */
    public static float c(float twips) {
        return twips / 1440.0f * 2.54f;
    }

    /** Centimetres as twips, rounded. */
    public static int d(float centimetres) {
        return Math.round(centimetres / 2.54f * 1440.0f);
    }

    // ---- end word ----

    // ---- word: binary .doc ----
    /** Sets a simple property of a shape's options record, replacing one with the same number. */
    public static void a(org.apache.poi.ddf.EscherOptRecord record, short propertyId, int value) {
        record.setProperty(propertyId, value);
    }

    /** Converts a binary Word document into the document model. */
    public static void a(org.apache.poi.xwpf.usermodel.e document, org.apache.poi.hwpf.a source) throws java.io.IOException {
        new org.apache.poi.xwpf.filter2003.DocumentConverter(source).convert(document);
    }

    /**
     * Writes a paragraph of the model at the end of a part (1 main text, 2 headers, 3 footnotes,
     * 4 and 5 text boxes) of a binary document; endsCell for the last paragraph of a table cell.
     */
    public static void a(org.apache.poi.xwpf.usermodel.XParagraph paragraph, boolean endsCell,
            org.apache.poi.xwpf.usermodel.e model, org.apache.poi.hwpf.a document,
            org.apache.poi.hwpf.usermodel.j range, int part, Object container) {
        org.apache.poi.xwpf.hwpfwriter.HwpfBlockWriter.paragraph(paragraph, endsCell, model, document, range, part, container);
    }

    /** Writes a table of the model at the end of a part of a binary document. */
    public static void a(org.apache.poi.xwpf.usermodel.XTable table, org.apache.poi.xwpf.usermodel.e model,
            org.apache.poi.hwpf.a document, org.apache.poi.hwpf.usermodel.j range, int part, Object container) {
        org.apache.poi.xwpf.hwpfwriter.HwpfBlockWriter.table(table, model, document, range, part, container);
    }

    /** The section sprms of a binary document for the model's section. */
    public static byte[] a(org.apache.poi.xwpf.usermodel.XSectionProperties section) {
        return org.apache.poi.xwpf.hwpfwriter.HwpfBlockWriter.sectionProperties(section);
    }

    /** Sets the indentation of paragraph properties from the model's. */
    public static void a(org.apache.poi.hwpf.usermodel.g target, org.apache.poi.xwpf.usermodel.IndentationProperties indentation) {
        org.apache.poi.xwpf.hwpfwriter.HwpfBlockWriter.indentation(target, indentation);
    }
    // ---- end word: binary .doc ----

    // ---- spreadsheet ----
    /** Formula text of parsed tokens, without the leading '='. */
    public static String a(org.apache.poi.ss.formula.n book, org.apache.poi.hssf.record.formula.Ptg[] tokens) {
        return org.apache.poi.ss.formula.FormulaRenderer.toFormulaString(book, tokens);
    }

    /** Formula text of parsed tokens of a workbook's formula, without the leading '='. */
    public static String a(org.apache.poi.ssf.p workbook, org.apache.poi.hssf.record.formula.Ptg[] tokens) {
        return a((org.apache.poi.ss.formula.n) workbook.getFormulaParser(), tokens);
    }

    /**
     * Parses formula text (without the leading '=') against the workbook's sheets; throws
     * FormulaParser.FormulaParseException for text that is no formula.
     */
    public static org.apache.poi.hssf.record.formula.S[] a(String formula, org.apache.poi.ssf.p workbook) {
        return org.apache.poi.ss.formula.FormulaParser.a(formula, (org.apache.poi.ss.formula.n) workbook.getFormulaParser());
    }

    /** The chart, picture or shape of a sheet with the given hash code (its drawing key), or null. */
    private static org.apache.poi.ssf.CellRegion sheetDrawing(com.qo.android.quicksheet.SheetController2 sheet, int sheetIndex, int key) {
        java.util.List<org.apache.poi.ssf.CellRegion> drawings = new java.util.ArrayList<org.apache.poi.ssf.CellRegion>(sheet.getChartsOfSheet(sheetIndex));
        org.apache.poi.ssf.o model = sheet.getWorkbook().getSheetAt(sheetIndex);
        if (model != null) {
            if (model.k() != null)
                drawings.addAll(model.k());
            if (model.getShapes() != null)
                drawings.addAll(model.getShapes());
        }
        for (org.apache.poi.ssf.CellRegion drawing : drawings) {
            if (drawing != null && drawing.hashCode() == key)
                return drawing;
        }
        return null;
    }

    /** An anchor offset in EMU as pixels of the sheet at its zoom, measured as pictures are. */
    private static int anchorPixels(com.qo.android.quicksheet.SheetController2 sheet, long emu) {
        return (int) ((int) (emu / 12700.0f) * sheet.getZoomManager().getZoom() * 0.9f);
    }

    /** Top-left corner of a drawing of the sheet (by its key) in pixels of the sheet; 0, 0 without it. */
    public static com.qo.android.quicksheet.drawing.DrawingPosition c(com.qo.android.quicksheet.SheetController2 sheet, int sheetIndex, int key) {
        org.apache.poi.ssf.CellRegion drawing = sheetDrawing(sheet, sheetIndex, key);
        if (drawing == null)
            return new com.qo.android.quicksheet.drawing.DrawingPosition(sheetIndex, 0, 0);
        return new com.qo.android.quicksheet.drawing.DrawingPosition(sheetIndex, sheet.getColumnPosition(drawing.o()) + anchorPixels(sheet, drawing.s()),
                sheet.getRowPosition(drawing.p()) + anchorPixels(sheet, drawing.t()));
    }

    /** Bottom-right corner of a drawing of the sheet (by its key) in pixels of the sheet; 0, 0 without it. */
    public static com.qo.android.quicksheet.drawing.DrawingPosition d(com.qo.android.quicksheet.SheetController2 sheet, int sheetIndex, int key) {
        org.apache.poi.ssf.CellRegion drawing = sheetDrawing(sheet, sheetIndex, key);
        if (drawing == null)
            return new com.qo.android.quicksheet.drawing.DrawingPosition(sheetIndex, 0, 0);
        return new com.qo.android.quicksheet.drawing.DrawingPosition(sheetIndex, sheet.getColumnPosition(drawing.q()) + anchorPixels(sheet, drawing.u()),
                sheet.getRowPosition(drawing.r()) + anchorPixels(sheet, drawing.v()));
    }

    /** The same corners for the drawing actions, which also name the kind of drawing. */
    public static com.qo.android.quicksheet.drawing.DrawingPosition c(com.qo.android.quicksheet.SheetController2 sheet, int sheetIndex, int type, int key) {
        return c(sheet, sheetIndex, key);
    }

    public static com.qo.android.quicksheet.drawing.DrawingPosition d(com.qo.android.quicksheet.SheetController2 sheet, int sheetIndex, int type, int key) {
        return d(sheet, sheetIndex, key);
    }

    /** The anchor of the top-left corner of a drawing as the file keeps it (cell and EMU offsets); null without it. */
    public static com.qo.android.quicksheet.drawing.CellAnchor a(com.qo.android.quicksheet.SheetController2 sheet, int sheetIndex, int type, int key) {
        org.apache.poi.ssf.CellRegion drawing = sheetDrawing(sheet, sheetIndex, key);
        return drawing == null ? null : new com.qo.android.quicksheet.drawing.CellAnchor(sheetIndex, drawing.o(), drawing.p(), drawing.s(), drawing.t());
    }

    /** The anchor of the bottom-right corner of a drawing as the file keeps it; null without it. */
    public static com.qo.android.quicksheet.drawing.CellAnchor b(com.qo.android.quicksheet.SheetController2 sheet, int sheetIndex, int type, int key) {
        org.apache.poi.ssf.CellRegion drawing = sheetDrawing(sheet, sheetIndex, key);
        return drawing == null ? null : new com.qo.android.quicksheet.drawing.CellAnchor(sheetIndex, drawing.q(), drawing.r(), drawing.u(), drawing.v());
    }

    /** The anchor (cell and EMU offset) of a point of the sheet in pixels, the inverse of the corners above. */
    public static com.qo.android.quicksheet.drawing.CellAnchor a(com.qo.android.quicksheet.SheetController2 sheet, com.qo.android.quicksheet.drawing.DrawingPosition position) {
        int column = sheet.findColumnAtPosition(position.getX());
        int row = sheet.findRowAtPosition(position.getY());
        float scale = sheet.getZoomManager().getZoom() * 0.9f;
        long offsetX = (long) ((position.getX() - sheet.getColumnPosition(column)) / scale) * 12700L;
        long offsetY = (long) ((position.getY() - sheet.getRowPosition(row)) / scale) * 12700L;
        return new com.qo.android.quicksheet.drawing.CellAnchor(position.getSheetIndex(), column, row, offsetX, offsetY);
    }

    /** The cells a chart series refers to as one range of their sheet; null for no cells. */
    public static org.apache.poi.ss.util.b a(com.qo.android.quicksheet.SheetController2 sheet, java.util.ArrayList<org.apache.poi.hssf.util.CellReference> refs) {
        if (refs == null || refs.isEmpty())
            return null;
        int firstRow = Integer.MAX_VALUE, firstColumn = Integer.MAX_VALUE, lastRow = -1, lastColumn = -1;
        for (org.apache.poi.hssf.util.CellReference ref : refs) {
            firstRow = Math.min(firstRow, ref.getRow());
            lastRow = Math.max(lastRow, ref.getRow());
            firstColumn = Math.min(firstColumn, ref.getCol());
            lastColumn = Math.max(lastColumn, ref.getCol());
        }
        String name = refs.get(0).getSheetName();
        int sheetIndex = name != null ? sheet.getWorkbook().getSheetIndex(name) : sheet.getActiveSheetIndex();
        return new org.apache.poi.ss.util.b(firstRow, firstColumn, lastRow, lastColumn, sheetIndex);
    }
    // ---- end spreadsheet ----

    // ---- spreadsheet charts, pictures and shapes ----

    /**
     * The picture of a sheet decoded from its bytes, sampled down by the factor given; null for
     * bytes that are no picture.
     */
    public static android.graphics.Bitmap a(byte[] data, android.graphics.BitmapFactory.Options options, int sampleSize) {
        if (data == null)
            return null;
        android.graphics.BitmapFactory.Options decode = options != null ? options : new android.graphics.BitmapFactory.Options();
        decode.inSampleSize = Math.max(1, sampleSize);
        return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, decode);
    }

    // ---- end spreadsheet charts, pictures and shapes ----

    // ---- pdf ----
    // Default colours the PDF viewer keeps for new comments, in the app's default preferences.

    /** Keeps the colour of new markup comments (highlight, underline, cross-out). */
    public static void a(android.content.Context context, int color) {
        pdfSaveColor(context, "cer_markup_color", color);
    }

    /** Keeps the border colour of new text boxes. */
    public static void b(android.content.Context context, int color) {
        pdfSaveColor(context, "cer_textbox_color", color);
    }

    /** Keeps the fill colour of new text boxes (0 for none). */
    public static void c(android.content.Context context, int color) {
        pdfSaveColor(context, "cer_textbox_fill_color", color);
    }

    /** The app's default preferences, where the PDF viewer keeps its settings. */
    public static android.content.SharedPreferences b(android.content.Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void pdfSaveColor(android.content.Context context, String key, int color) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt(key, color).apply();
    }
    /** The place (page, zoom, scroll) the viewer kept for a document file, or null. */
    public static com.qo.android.am.pdflib.app.SearchHit b(android.content.Context context, String path) {
        String value = b(context).getString("cer_position:" + path, null);
        return value == null ? null : new com.qo.android.am.pdflib.app.SearchHit(value);
    }

    /** Keeps the place shown in a document file (its text is the file's path). */
    public static void a(android.content.Context context, com.qo.android.am.pdflib.app.SearchHit position) {
        b(context).edit().putString("cer_position:" + position.text, position.toString()).apply();
    }
    /** The colour of new drawings (shapes, lines, freehand); red at first. */
    public static int c(android.content.Context context) {
        return b(context).getInt("cer_drawing_color", 0xffff0000);
    }

    /** The colour the pen draws with while a freehand comment is drawn: that of new drawings. */
    public static int e(android.content.Context context) {
        return c(context);
    }
    // ---- end pdf ----

    // ---- help and stand-ins ----

    /**
     * Prints an office document: the print framework's adapter has the document converted to PDF
     * by the conversion server, then prints it under the document's title.
     */
    @android.annotation.TargetApi(19)
    public static void a(android.app.Activity activity,
            com.google.android.apps.docs.lormelio.printing.klp.ConvertibleDocument document,
            String title, String mimeType,
            com.google.android.apps.docs.lormelio.printing.PageAttributes attributes) {
        android.print.PrintManager printManager =
                (android.print.PrintManager) activity.getSystemService(android.content.Context.PRINT_SERVICE);
        printManager.print(title, new com.google.android.apps.docs.lormelio.printing.klp.ConvertingPrintAdapter(
                activity, document, title, mimeType), a(attributes));
    }

    /** The print attributes of a page setup; null or unset values leave the printer's defaults. */
    @android.annotation.TargetApi(19)
    public static android.print.PrintAttributes a(
            com.google.android.apps.docs.lormelio.printing.PageAttributes attributes) {
        android.print.PrintAttributes.Builder builder = new android.print.PrintAttributes.Builder();
        if (attributes != null && attributes.getMediaSize() != null) {
            builder.setMediaSize(com.google.android.apps.docs.lormelio.printing.klp.MediaSizeConverter
                    .toPrintMediaSize(attributes.getMediaSize(), attributes.getOrientation()));
        }
        if (attributes != null && attributes.getMargins() != null) {
            builder.setMinMargins(com.google.android.apps.docs.lormelio.printing.klp.MediaSizeConverter
                    .toPrintMargins(attributes.getMargins()));
        }
        return builder.build();
    }

    /**
     * Number of pages of the PDF file at path (the page objects it holds), or -1 when it can't be
     * read. The password is for encrypted files, whose pages are counted the same way.
     */
    public static int a(String path, String password) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()),
                    java.nio.charset.StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher matcher =
                    java.util.regex.Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
            int pages = 0;
            while (matcher.find()) {
                pages++;
            }
            return pages == 0 ? -1 : pages;
        } catch (java.io.IOException e) {
            return -1;
        }
    }
    // ---- end help and stand-ins ----
}
