package unnamed;

/**
 * What a document screen offers the views and dialogs that page through it: the number of pages
 * and a move to a page (1-based).
 */
public interface ScreenCallbacks {
    int getPageCount();

    void setPage(int page);
}
