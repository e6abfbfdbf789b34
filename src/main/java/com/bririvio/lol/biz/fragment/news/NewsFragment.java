/*
 * Hosts four news tabs in a ViewPager with a sliding tab strip: latest, official, match and
 * overseas lists, each a NewsBaseFragment subclass. The titles list is matched to the fragments
 * list by index, so both must be added in the same order.
 */
package com.bririvio.lol.biz.fragment.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.MyViewPagerAdapter;
import com.bririvio.lol.biz.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import lazy.widget.PagerSlidingTabStrip;

public class NewsFragment extends BaseFragment{
	private List<Fragment> fragments;
	private List<String> titles;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private ImageView iv_persion;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View view=inflater.inflate(R.layout.news_fragment, null);
			init(view);
			return view;
	}
	
 private void init(View v){
	 	viewPager=(ViewPager)v.findViewById(R.id.viewPager);
	 	tabs=(PagerSlidingTabStrip)v.findViewById(R.id.tabs);
		tabs.setIndicatorHeight(4);
		tabs.setIndicatorColorResource(R.color.greenword);
		tabs.setShouldExpand(true);
		tabs.setScrollOffset(15);
		fragments=new ArrayList<Fragment>();
		titles=new ArrayList<String>();
		// Adding fragments in this order sets which tab each title labels.
		fragments.add(new NewFragment());
		fragments.add(new OfficialFragment());
		fragments.add(new MatchFragment());
		fragments.add(new OutserverFragment());
		titles.add("最新");
		titles.add("官方");
		titles.add("赛事");
		titles.add("外服");
		// The child fragment manager is used because the pages live inside this fragment.
		viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), titles,fragments));
		tabs.setViewPager(viewPager);
 }
	
}
