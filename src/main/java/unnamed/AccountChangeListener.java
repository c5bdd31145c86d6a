package unnamed;

/** Hears of accounts added to or removed from the file browser. */
public interface AccountChangeListener {
}
