package unnamed;

/** A browser pane that shows whether it holds the focus of the tab strip. */
public interface FocusAware {
    void setFocused(boolean focused);
}
