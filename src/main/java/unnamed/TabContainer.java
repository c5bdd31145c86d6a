package unnamed;

/**
 * What a resizable browser pane tells the view that holds it: the tab strip locks its scrolling while
 * a pane is dragged wider, and the file browser records the root list's new width.
 */
public interface TabContainer {

    default void setScrollLocked(boolean locked) {
    }

    default void onRootSizeChanged(boolean orientationChanged) {
    }
}
