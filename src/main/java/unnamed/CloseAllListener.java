package unnamed;

/**
 * Told when closing all documents has finished.
 */
public interface CloseAllListener {
    void enableFmButton();
}
