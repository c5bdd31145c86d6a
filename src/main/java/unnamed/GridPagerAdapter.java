package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of the document grid.
 */
public final class GridPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> pages;

    public GridPagerAdapter(FragmentManager manager, List<Fragment> pages) {
        super(manager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /** Drops the pages before the grid is built again. */
    public void clear() {
        pages.clear();
        notifyDataSetChanged();
    }
}
