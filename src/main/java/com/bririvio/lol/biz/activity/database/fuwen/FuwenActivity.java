/*
 * Rune browser page: four FuwenFragment tabs, one for each rune type 1 to 4, shown in a ViewPager
 * with a sliding tab strip on top. The fragments and titles lists are parallel, so the title at
 * index i labels the fragment at index i.
 */
package com.bririvio.lol.biz.activity.database.fuwen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import lazy.widget.PagerSlidingTabStrip;

//*****************************************************
// 符文总页
//*****************************************************
public class FuwenActivity extends FragmentActivity {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private List<Fragment> fragments;
	private List<String> titles;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fuwen_activity);
		init();
	}
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		fragments = new ArrayList<Fragment>();
		titles = new ArrayList<String>();
		// The numbers 1 to 4 are the rune types that each fragment passes to
		// DBHelper.getFuwenByType.
		FuwenFragment mark = new FuwenFragment(1);
		FuwenFragment seal = new FuwenFragment(2);
		FuwenFragment quintessence = new FuwenFragment(3);
		FuwenFragment glyph = new FuwenFragment(4);
		fragments.add(mark);
		fragments.add(seal);
		fragments.add(quintessence);
		fragments.add(glyph);
		// Titles are added in the same order as the fragments above; reordering only one list
		// mislabels the tabs.
		titles.add("印记");
		titles.add("符印");
		titles.add("精华");
		titles.add("雕纹");
		MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), titles, fragments);
		viewPager.setAdapter(adapter);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorHeight(4);
		tabs.setIndicatorColorResource( R.color.greenword);
		tabs.setShouldExpand(true);
		tabs.setScrollOffset(15);
		// This is called after setAdapter, because the strip builds its tabs from the pager's
		// adapter and page titles.
		tabs.setViewPager(viewPager);
	}

	public void back(View v) {
		finish();
	}
}
