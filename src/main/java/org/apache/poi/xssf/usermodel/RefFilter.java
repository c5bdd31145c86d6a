package org.apache.poi.xssf.usermodel;

/**
 * Key of a shared formula master: two values compared together, such as a sheet index and a
 * shared group index. The object that made the key takes no part in equality.
 */
final class RefFilter<A, B> {
    private final A first;
    private final B second;

    RefFilter(Object owner, A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RefFilter)) {
            return false;
        }
        RefFilter<?, ?> other = (RefFilter<?, ?>) o;
        return (first == null ? other.first == null : first.equals(other.first))
                && (second == null ? other.second == null : second.equals(other.second));
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }
}
