/*
 * Feeds a LazyPager with prebuilt banner pages, pairing the page at each position with the
 * BannerModel at the same index in items. A tap on a page's image opens a news or hero detail
 * screen. instantiateItem adds a page to the container and registers it with the pager through
 * setObjectForPosition. destroyItem then finds the page by position through findViewFromObject, so
 * removal depends on that registration. The page count follows views, not items.
 */
package com.bririvio.lol.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.BannerModel;
import com.bririvio.lol.biz.activity.NewsDetailActivity;
import com.bririvio.lol.biz.activity.hero.HeroDetailActivity;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.widget.lazypager.LazyPager;
import com.bririvio.lol.widget.lazypager.OutlineContainer;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BannerAdapter extends PagerAdapter {
	private final String TAG = "BannerAdapter";
	ArrayList<View> views;
	LazyPager bannerPager;
	FinalBitmap fb;
	ArrayList<BannerModel> items;
	private Context context;

	public BannerAdapter(ArrayList<View> listViews, LazyPager lazyPager,
			ArrayList<BannerModel> items, FinalBitmap fb, Context context) {
		this.views = listViews;
		this.bannerPager = lazyPager;
		this.fb = fb;
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Only views sets the count, so items needs an entry at every position whose page is a
		// LinearLayout, because instantiateItem reads items at that index.
		return views == null ? 0 : views.size(); // 返回View的数目
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		boolean returnFlag = true;
		// OutlineContainer 包裹的页面以其第一个子View作为对应的对象
		if (view instanceof OutlineContainer) {
			// instantiateItem returns the page itself, so a wrapped page matches only while that
			// page is the wrapper's first child.
			returnFlag = ((OutlineContainer) view).getChildAt(0) == obj;
		} else {
			returnFlag = view == obj;
		}
		return returnFlag;
	}

	public Object instantiateItem(ViewGroup container, final int position) {
		// 直接返回指定Position的View
		if (views.get(position) instanceof LinearLayout) {
			final BannerModel bean = items.get(position);
			ImageView iv = (ImageView) views.get(position)
					.findViewById(R.id.bannercontent_img);
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Logs.d(TAG, "banner item的type是  " + bean.getType());
					// Type and id are read at click time from the model captured for this
					// position.
					int type = bean.getType();
					int id = bean.getData_id();
					dispatchByType(type, id);
				}
			});

			container.addView(views.get(position)); // 在ViewGroup中实例化后加入ViewPager管理
			// Registering the page under its position is what lets destroyItem find it again
			// later.
			bannerPager.setObjectForPosition(views.get(position), position);
			fb.display(iv, bean.getIcon());
		}
		return views.get(position);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		// 从ViewGroup中删除当前要销毁的View
		container.removeView(bannerPager.findViewFromObject(position));
	}

	/**
	 * Type 1 opens NewsDetailActivity with "newsID" as a string, so 42 becomes "42"; type 2 opens
	 * HeroDetailActivity with the int "heroID". Any other type does nothing.
	 */
	private void dispatchByType(int type, int id) {
		switch (type) {
		case 1:
			Intent i = new Intent(context, NewsDetailActivity.class);

			i.putExtra("newsID", "" + id);
			context.startActivity(i);
			break;

		case 2:
			Intent i2 = new Intent(context, HeroDetailActivity.class);

			i2.putExtra("heroID", id);
			context.startActivity(i2);
			break;

		default:
			break;
		}

	}

}
