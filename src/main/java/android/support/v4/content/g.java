package android.support.v4.content;

/**
 * Marks the program's listeners and views that take part in its toolbox and refresh plumbing;
 * it declares nothing.
 */
public interface g {
}
