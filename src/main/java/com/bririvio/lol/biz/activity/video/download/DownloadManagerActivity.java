/*
 * Shows downloads in two swipeable tabs: in-progress downloads on the first page and finished
 * downloads on the second, with a tab strip bound to the ViewPager. Each fragment is kept twice,
 * once in the adapter's list and once as an IOnEdit reference. onEdit uses those references to
 * send an edit toggle to whichever page the tab strip reports as current. back closes the screen.
 */
package com.bririvio.lol.biz.activity.video.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.MyViewPagerAdapter;
import com.bririvio.lol.biz.activity.video.download.fragment.VideoDownloaded_Fragment;
import com.bririvio.lol.biz.activity.video.download.fragment.VideoDownloading_Fragment;

import java.util.ArrayList;
import java.util.List;

import lazy.widget.PagerSlidingTabStrip;

public class DownloadManagerActivity extends FragmentActivity {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private List<Fragment> fragments;
	private List<String> titles;
	/**
	 * Same instances as fragments.get(0) and fragments.get(1), typed as IOnEdit so onEdit can
	 * reach them without casting.
	 */
	private IOnEdit editOnDonwloading;
	private IOnEdit editOnDonwloaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videodownloadmanager_activity);
		init();
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorHeight(4);
		tabs.setIndicatorColorResource(R.color.greenword);
		tabs.setShouldExpand(true);
		tabs.setScrollOffset(15);
		fragments = new ArrayList<Fragment>();
		titles = new ArrayList<String>();
		Fragment downloading = new VideoDownloading_Fragment();
		// The cast works because VideoDownloading_Fragment implements IOnEdit; the downloaded
		// fragment below does the same.
		editOnDonwloading = (IOnEdit) downloading;
		fragments.add(downloading);
		Fragment downloaded = new VideoDownloaded_Fragment();
		editOnDonwloaded = (IOnEdit) downloaded;
		fragments.add(downloaded);
		// Titles must stay in the same order as fragments, because the adapter pairs them by
		// index: 0 is the downloading tab and 1 the downloaded tab.
		titles.add("正在下载");
		titles.add("已下载");
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(),
				titles, fragments));
		tabs.setViewPager(viewPager);
	}

	public void onEdit(View v) {
		// Index 0 or 1 matches the order used in init; any other value does nothing.
		int pageIndex = tabs.getCurrentPosition();
		if (pageIndex == 0) {
			if (editOnDonwloading != null) {
				editOnDonwloading.edit();
			}
		} else if (pageIndex == 1) {
			if (editOnDonwloaded != null) {
				editOnDonwloaded.edit();
			}
		}
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Both fragments implement this so they can switch their list's edit state.
	 */
	public interface IOnEdit {
		void edit();
	}

}
