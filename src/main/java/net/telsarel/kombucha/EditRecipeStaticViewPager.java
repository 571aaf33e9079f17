/*
 * Turns a ViewPager's inflated child views into fixed tab pages, with no page views created by an
 * adapter. After inflation an adapter serves children by index and titles the first three pages;
 * the last child is not a page.
 */
package net.telsarel.kombucha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Provides a ViewPager with a fixed set of tab pages
 */
public class EditRecipeStaticViewPager extends ViewPager
{
	public EditRecipeStaticViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// For example, 4 children give 3 pages; the offscreen limit of 2 keeps every page
		// attached, so destroyItem can stay empty.
		final int pageCount = getChildCount() - 1;
		this.setOffscreenPageLimit( pageCount - 1 );
		this.setAdapter( new PagerAdapter(){
			@Override
			public int getCount()
			{
				return pageCount;
			}
			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}
			@Override
			public CharSequence getPageTitle(int position)
			{
				switch(position)
				{
					case 0:
						return App.getContext().getString( R.string.general );
					case 1:
						return App.getContext().getString( R.string.ingredients );
					case 2:
						return App.getContext().getString( R.string.instructions );
					default:
						return App.getContext().getString( R.string.unknown );
				}
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// Returns the existing child, so isViewFromObject can match by identity.
				return container.getChildAt( position );
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{ // Leave empty
			}
		});
	}
}
