/*
 * Shows heroes in three tabs: collected heroes, this week's free heroes, and all heroes. The
 * screen opens on the free tab at index 1. The search icon only matters for the all-heroes tab at
 * index 2. The page listener shows the icon only on that tab. The icon's click handler forwards to
 * the AllHeroFragment through the IChangeSearchLay reference, and only while index 2 is current.
 */
package com.bririvio.lol.biz.activity.hero;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.MyViewPagerAdapter;
import com.bririvio.lol.biz.activity.hero.heroFragment.AllHeroFragment;
import com.bririvio.lol.biz.activity.hero.heroFragment.CollectHeroFragment;
import com.bririvio.lol.biz.activity.hero.heroFragment.FreeHeroFragment;
import com.bririvio.lol.interf.IChangeSearchLay;

import java.util.ArrayList;
import java.util.List;

import lazy.widget.PagerSlidingTabStrip;

public class HeroActivity extends FragmentActivity{
	
	private List<Fragment> fragments=null;
	private List<String> titles=null;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private ImageView search_img;
	/**
	 * The same AllHeroFragment instance that sits at index 2 of the pager.
	 */
	private IChangeSearchLay changeSearchLay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hero_fragment);
		init();
	}
	
	
	//初始化视图
	private void init(){
		search_img=(ImageView) findViewById(R.id.search_img); 
		// 点击搜索按钮
		search_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 2 is the all-heroes tab. Clicks on any other tab do nothing, although the
				// icon is hidden there anyway.
				if(viewPager!=null&&viewPager.getCurrentItem()==2 ){
					if(changeSearchLay!=null){
						changeSearchLay.searchLayChange();
					}
				}	
			}
		});
		// Starts hidden because the pager opens on index 1, where search has no target.
		search_img.setVisibility(View.GONE);
		viewPager= (ViewPager) findViewById(R.id.viewPager);
		fragments = new ArrayList<>();
		titles = new ArrayList<>();
		fragments.add(new CollectHeroFragment());
		fragments.add(new FreeHeroFragment());
		AllHeroFragment allHeroFragment=new AllHeroFragment();
		fragments.add(allHeroFragment);
		changeSearchLay = allHeroFragment;
		titles.add("收藏英雄");
		titles.add("本周免费");
		titles.add("所有英雄");
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), titles, fragments));
		// Called before the page listener below is attached, so the hidden icon set above holds
		// for this first page.
		viewPager.setCurrentItem(1);
		tabs=(PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorHeight(4);
		tabs.setIndicatorColorResource(R.color.greenword);
		tabs.setShouldExpand(true);
		tabs.setScrollOffset(15);
		// The listener goes on the strip, which passes page events through once it is bound to the
		// pager.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				if(arg0!=2){
					search_img.setVisibility(View.GONE);
				}else{
					search_img.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		tabs.setViewPager(viewPager);
	}
	
}
