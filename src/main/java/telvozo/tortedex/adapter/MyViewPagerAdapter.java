/*
 * Serves a fixed list of views to a ViewPager, with each view serving as its own page key.
 */
package telvozo.tortedex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, one view each.
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private List<? extends View> mListViews;

	public MyViewPagerAdapter(Context context, List<? extends View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The keys are the views themselves, so identity is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the listed view itself, so the same instance comes back each time its page is shown
		// again.
		container.addView(mListViews.get(position));
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
