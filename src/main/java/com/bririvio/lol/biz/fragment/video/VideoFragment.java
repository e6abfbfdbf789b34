/*
 * Builds the video screen: a tab strip over a pager that holds four category pages, plus a
 * download icon that opens the download manager. init wires everything once the layout is
 * inflated. The titles list and the fragments list are filled in the same order, so the tab at
 * each index labels the page at that index.
 */
package com.bririvio.lol.biz.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.MyViewPagerAdapter;
import com.bririvio.lol.biz.activity.video.download.DownloadManagerActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import lazy.widget.PagerSlidingTabStrip;

/** 视频 */
public class VideoFragment extends BaseFragment implements View.OnClickListener {
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private PagerSlidingTabStrip tabs;
	private List<String> titles;

	/**
	 * Icon that leads to the download manager screen; its clicks are handled in onClick below.
	 */
	private ImageView video_download_img;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_fragment, null);
		init(view);
		return view;
	}

	private void init(View v) {

		video_download_img = (ImageView) v
				.findViewById(R.id.video_download_img);
		video_download_img.setOnClickListener(this);

		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		fragments = new ArrayList<Fragment>();
		titles = new ArrayList<String>();
		// Pager positions 0 to 3 follow this add order, and each must line up with the title added
		// at the same position below.
		fragments.add(new Video_entertainment_Fragment());
		fragments.add(new Video_seminar_Fragment());
		fragments.add(new Video_match_Fragment());
		fragments.add(new Video_explain_Fragment());

		titles.add("娱乐");
		titles.add("专题");
		titles.add("赛事");
		titles.add("解说");

		// The child fragment manager is used because these pages are nested inside this fragment
		// rather than placed directly in the activity.
		viewPager.setAdapter(new MyViewPagerAdapter(
				this.getChildFragmentManager(), titles, fragments));
		tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
		tabs.setIndicatorHeight(4);
		tabs.setIndicatorColorResource(R.color.greenword);
		tabs.setShouldExpand(true);
		tabs.setScrollOffset(15);
		// Called after setAdapter, so the strip has the adapter's pages and titles to build its
		// tabs from.
		tabs.setViewPager(viewPager);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the download icon is handled here; any other id falls through and does nothing.
		case R.id.video_download_img:
			Intent i = new Intent(getActivity(), DownloadManagerActivity.class);
			getActivity().startActivity(i);
			break;
		default:
			break;
		}

	}
}
