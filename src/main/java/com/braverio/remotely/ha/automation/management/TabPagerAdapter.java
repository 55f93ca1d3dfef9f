/*
 * Turns an array of tab definitions into pager pages: the factory creates each page's fragment,
 * and the definition's label resource gives its title. refreshPages goes through every position,
 * looks up the fragment FragmentPagerAdapter already added under that position's tag and calls
 * refresh on it. Positions with no fragment yet are skipped.
 */
package com.braverio.remotely.ha.automation.management;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.ha.automation.TabFragmentFactory;

import java.util.ArrayList;
import java.util.Arrays;

public final class TabPagerAdapter<T extends ITabPageDefinition>
	extends FragmentPagerAdapter {

	private final ArrayList<T> definitions;

	private final FragmentManager fragmentManager;
	private final TabFragmentFactory<T> pageFactory;
	private final Object lock = new Object();
	private final Context context;
	private final ViewPager viewPager;
	
	public TabPagerAdapter(
			FragmentManager fm,
			Context context,
			ViewPager pager,
			T[] definitions,
			TabFragmentFactory<T> pageFactory) {
		super(fm);
		this.fragmentManager = fm;
		this.context = context;
		// The array is copied into a new list, so later changes to the caller's array do not
		// change the page count.
		this.definitions = new ArrayList<T>(Arrays.asList(definitions));
		this.viewPager = pager;
		this.pageFactory = pageFactory;
	}

	@Override
	public final int getCount() {
		return definitions.size();
	}

	@Override
	public final Fragment getItem(int position) {
		T d = definitions.get(position);
		// FragmentPagerAdapter calls this only when no fragment is stored for the position, so a
		// new one is created each time.
		return pageFactory.createFragment(d);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return context.getString(definitions.get(position).getLabel());
	}

	public final void refreshPages() {
		for (int i = 0; i < getCount(); i++) {
			// The check sits inside the loop, so with zero pages a null pager raises nothing.
			if (viewPager == null) {
				throw new IllegalStateException("View pager is null, but trying to get position: " + i);
			}
			// FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>
			String tag = "android:switcher:" + viewPager.getId() + ":" + i;
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			// Each page fragment must implement FragmentProvider or the cast throws; a fragment
			// that does not exist yet gives null and is skipped.
			FragmentProvider f = (FragmentProvider) fragment;
			if (f != null) {
				f.refresh();
			}
		}
	}	
}
