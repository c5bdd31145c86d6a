/*
 * Builds the chart view that matches a chart node's numeric type id. The static a(record, sheet)
 * switches on j() of a usermodel.g node and wraps the node and sheet in one of fourteen view
 * classes. A lazily created shared instance is also kept, but the static factory method never uses
 * it.
 */
package org.apache.poi.hssf.usermodel.a;

public final class h {
    private static h a;
    
    public static synchronized h a() {
        // Synchronized, so concurrent first calls still create only one instance.
        if (a == null) {
            a = new h();
        }
        return a;
    }
    
    // Wraps a generic chart record in the class matching its chart type id
    public static org.apache.poi.ssf.a.g a(org.apache.poi.ssf.a.g record, org.apache.poi.ssf.o sheet) {
        org.apache.poi.ssf.a.g result = null;
        // A record that is not a usermodel.g node gets null rather than an exception.
        if (record instanceof org.apache.poi.hssf.usermodel.g) {
            org.apache.poi.hssf.usermodel.g node = (org.apache.poi.hssf.usermodel.g) record;
            switch (node.j()) {
                case 1:
                    result = new i(node, sheet);
                    break;
                case 21:
                    result = new d(node, sheet);
                    break;
                case 36:
                    result = new l(node, sheet);
                    break;
                case 43:
                    result = new m(node, sheet);
                    break;
                case 44:
                    result = new n(node, sheet);
                    break;
                case 46:
                    // Type 46 gets e, which extends n, so ids 44 and 46 yield the same accessors.
                    result = new e(node, sheet);
                    break;
                case 49:
                    result = new b(node, sheet);
                    break;
                case 55:
                    result = new q(node, sheet);
                    break;
                case 60:
                    result = new j(node, sheet);
                    break;
                case 62:
                    result = new p(node, sheet);
                    break;
                case 64:
                    result = new k(node, sheet);
                    break;
                case 65:
                    result = new s(node, sheet);
                    break;
                case 69:
                    result = new f(node, sheet);
                    break;
                case 71:
                    result = new r(node, sheet);
                    break;
                default:
                    // An unlisted id throws with the id placed after the message, so id 2 gives
                    // "wrong type of chart passed in chart factory!: 2".
                    throw new IllegalArgumentException(new StringBuilder(57).
                            append("wrong type of chart passed in chart factory!").
                            append(": ").
                            append(node.j()).toString());
            }
        }
        return result;
    }
}
