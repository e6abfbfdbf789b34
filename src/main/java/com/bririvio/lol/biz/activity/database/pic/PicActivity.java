/*
 * Shows a five-tab picture browser. Each tab holds a PicFragment built with a category number from
 * 1 to 5. The title list is filled in the same order, so the title at index i labels the fragment
 * at index i. Both lists go to the pager adapter. The tab strip is then bound to the pager.
 */
package com.bririvio.lol.biz.activity.database.pic;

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

public class PicActivity extends FragmentActivity{
	
	
	private List<Fragment> fragments=null;
	private List<String> titles=null;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pic_activity);
		init();
	}
	

	// 初始化视图
	private void init() {
		viewPager= (ViewPager) findViewById(R.id.viewPager);
		fragments = new ArrayList<>();
		titles = new ArrayList<>();
		// The constructor argument is the category id that the fragment sends with its list
		// request, so tab "COS" loads category 1 and tab "玩家" loads category 5.
		fragments.add(new PicFragment(1));
		fragments.add(new PicFragment(2));
		fragments.add(new PicFragment(3));
		fragments.add(new PicFragment(4));
		fragments.add(new PicFragment(5));
		titles.add("COS"); 
		titles.add("漫画");
		titles.add("壁纸");
		titles.add("英雄");
		titles.add("玩家");
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), titles, fragments));
		// The strip reads its tabs from the pager's adapter when it is bound, so the adapter is
		// set first.
		tabs=(PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorHeight(4); 
		tabs.setIndicatorColorResource(R.color.greenword);
		tabs.setShouldExpand(true);
		tabs.setScrollOffset(15); 
		tabs.setViewPager(viewPager); 
	}
	
	
	/**
	 * Click handler named by the layout; closes this screen.
	 */
	public void back(View v){
		finish();
	}
	
}
