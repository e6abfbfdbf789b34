/*
 * Turns each pager page into fragment adds, attaches and detaches, gathered in one transaction per
 * pager update. instantiateItem and destroyItem fill that transaction, and finishUpdate commits it
 * and runs it at once. The first instantiateItem also hooks a listener on the pager that removes
 * every page from fm after the pager leaves the window.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager of fixed fragments with a title per page (shown by PagerSlidingTabStrip); titles and
 * fragments pair by index. A page's fragment is added to fm inside the pager when the pager
 * first shows it, detached when it leaves the pager's range and attached again when it comes
 * back.
 *
 * The pages are tracked by instance, not by tag, and are removed from fm once the pager leaves
 * the window (its screen or fragment was closed), because fm may be the activity's manager
 * shared by several pagers (see BaseFragment.getChildFragmentManager).
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private final FragmentManager fm;
	private final List<String> titles;
	private final List<Fragment> fragments;
	/**
	 * Open transaction of the current pager update; it is null between updates.
	 */
	private FragmentTransaction transaction;
	/**
	 * True while removeOnClose is registered on the pager, so the listener is added only once.
	 */
	private boolean watching;

	public MyViewPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
		this.fm = fm;
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (!watching) {
			container.addOnAttachStateChangeListener(removeOnClose);
			watching = true;
		}
		Fragment fragment = fragments.get(position);
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		// A detached page is attached again and a page never added is added into the pager. A page
		// that is already showing is left alone.
		if (fragment.isDetached()) {
			transaction.attach(fragment);
		} else if (!fragment.isAdded()) {
			// The pager's view id is the fragment's container, so the pager needs an id.
			transaction.add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		// Detach keeps the fragment in fm and drops only its view, so instantiateItem can attach
		// it again later.
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Commits even after the state was saved. The transaction is then cleared so the next
			// update starts a new one.
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Runs the commit now so the page views exist when the pager calls isViewFromObject.
			fm.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	/**
	 * When the pager leaves the window, removes the pages from fm on the next main-loop turn
	 * (fm may be running a transaction right then). Nothing is done if the activity is being
	 * destroyed, since fm drops its fragments itself then.
	 */
	private final View.OnAttachStateChangeListener removeOnClose = new View.OnAttachStateChangeListener() {

		@Override
		public void onViewAttachedToWindow(View v) {
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			// Unregisters the listener and clears watching, so a reused pager registers it again
			// on its next instantiateItem.
			v.removeOnAttachStateChangeListener(this);
			watching = false;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					FragmentTransaction ft = null;
					for (Fragment f : fragments) {
						Activity activity = f.getActivity();
						// A page that was never added has no activity and is skipped.
						if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
							if (ft == null) {
								ft = fm.beginTransaction();
							}
							ft.remove(f);
						}
					}
					if (ft != null) {
						ft.commitAllowingStateLoss();
					}
				}
			});
		}
	};
}
