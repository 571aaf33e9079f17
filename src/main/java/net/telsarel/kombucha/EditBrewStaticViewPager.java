/*
 * Turns the views declared inside this pager in the layout into its pages, attaching an adapter
 * once inflation finishes. The adapter hands back existing children instead of creating views and
 * never removes them. Page titles come from string resources chosen by index.
 */
package net.telsarel.kombucha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class EditBrewStaticViewPager extends ViewPager
{
  public EditBrewStaticViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The page count is one less than the child count. With four children, for example, there are
    // three pages and the offscreen limit becomes two, so all three pages stay alive.
    final int count = getChildCount() - 1;
    setOffscreenPageLimit(count - 1);
    setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return count;
      }

      @Override
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The existing child serves as the page key, which isViewFromObject matches by identity.
        return container.getChildAt(position);
      }

      @Override
      public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
      }

      @Override
      public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Nothing to do: the pages come from the static layout
      }

      @NonNull
      @Override
      public CharSequence getPageTitle(int position) {
        switch (position)
        {
          // Only the first three positions have their own titles; any other position falls back to
          // the unknown string.
          case 0: return App.getContext().getString(R.string.general);
          case 1: return App.getContext().getString(R.string.recipe);
          case 2: return App.getContext().getString(R.string.ingredients);
          default: return App.getContext().getString(R.string.unknown);
        }
      }
    });
  }
}
