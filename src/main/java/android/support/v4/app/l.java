package android.support.v4.app;

/**
 * Marks the program's listeners of cursors, point selection and tab fragments; it declares
 * nothing.
 */
public interface l {
}
