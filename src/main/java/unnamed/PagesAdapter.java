/*
 * Adapts a list of views that already exist to a pager. Each view is added to the container when
 * the pager asks for its page and removed when the pager lets it go, and the view itself serves as
 * the page's key.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows a fixed list of views as the pages of a pager.
 */
public final class PagesAdapter extends PagerAdapter {
  private final List<View> pages;

  public PagesAdapter(Activity activity, List<View> pages) {
    this.pages = pages;
  }

  @Override
  public int getCount() {
    return pages.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View page = pages.get(position);
    container.addView(page);
    return page;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // An identity check is enough because instantiateItem returns the view itself as the key.
    return view == object;
  }
}
