/*
 * Namespace and local-name pair used as a key for XML element names, with equality on both parts
 * and a hash that combines them. It persists itself through JsonReader and TagWriter under the
 * keys m_name and m_namespace. The factory of interns instances in a static cache keyed by the
 * combined hash, so repeated requests for one name share an object; a and valueOf forward to it,
 * and a() and b() return the same values as the getters.
 */
package org.apache.poi.commonxml;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.util.HashMap;

public final class XPOIFullName implements Persistent {

    private String localName;
    private String namespace;
    
    /**
     * Keyed by the int hash rather than the name, so it holds one instance per hash value, and the
     * first name cached for a hash keeps the slot.
     */
    private static HashMap<Integer, XPOIFullName> cache = new HashMap<Integer, XPOIFullName>();
    
    /**
     * @deprecated use {@link #of(String, String)} for caching
     */
    @Deprecated
    public XPOIFullName(final String namespace, final String localName) {
        this.localName = localName;
        this.namespace = namespace;
    }
    
    
    /**
     * The fields are not final, so an instance can be filled in after construction.
     */
    @Override
    public final void readFrom(JsonReader reader) throws IOException {
        this.localName = reader.readString("m_name");
        this.namespace = reader.readString("m_namespace");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
        writer.writeString(this.localName, "m_name");
        writer.writeString(this.namespace, "m_namespace");
    }
    
    public static XPOIFullName of(final String namespace, final String localName) {
        final int hashCode = computeHash(namespace, localName);

        XPOIFullName name = cache.get(hashCode);
        // On a hash collision with a different name, an uncached instance is returned and the
        // cached one is kept. Example: local names "Aa" and "BB" with a null namespace both hash
        // to 2112, so whichever is requested second gets a new object each time.
        if (name != null && !(same(name.namespace, namespace) && same(name.localName, localName))) {
            return new XPOIFullName(namespace, localName);
        }
        if (name == null) {
            name = new XPOIFullName(namespace, localName);
            cache.put(hashCode, name);
        }

        return name;
    }

    /** The shared instance for the name (of). */
    public static XPOIFullName a(final String namespace, final String localName) {
        return of(namespace, localName);
    }

    /** The shared instance for the name (of). */
    public static XPOIFullName valueOf(final String namespace, final String localName) {
        return of(namespace, localName);
    }

    /** The local name (getLocalName). */
    public final String a() {
        return localName;
    }

    /** The namespace (getNamespace). */
    public final String b() {
        return namespace;
    }

    public final String getLocalName() {
        return localName;
    }

    public final String getNamespace() {
        return namespace;
    }
    
    
    @Override
    public final boolean equals(Object o) {

        if (o instanceof XPOIFullName) {
            XPOIFullName other = (XPOIFullName) o;
            return same(other.localName, localName)
                    && same(other.namespace, namespace);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return computeHash(namespace, localName);
    }

    private static boolean same(final String a, final String b) {
        return (a == null) ? b == null : a.equals(b);
    }

    /**
     * A null part counts as 0; for example, a null namespace with local name "x" gives 31 * 0 +
     * 120 = 120.
     */
    private static int computeHash(final String namespace, final String localName) {
        int ns = (namespace != null) ? namespace.hashCode() : 0;
        int ln = (localName != null) ? localName.hashCode() : 0;
        return 31 * ns + ln;
    }

    @Override
    public final String toString() {
        // Shows only the local name; the namespace is left out.
        return "XPOIFullName: " + localName;
    }
}
