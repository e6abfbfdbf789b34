/*
 * Pager adapter that shows one full-size image per UserPhotoModel, building all page fragments up
 * front in the constructor, one per image. Each getItem call makes a new ImageView with a
 * placeholder drawable, starts loading the photo URL through FinalBitmap, and hands the view to
 * the prebuilt fragment at that position. The page count follows the images list size.
 */
package com.bririvio.lol.biz.activity.my;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.UserPhotoModel;
import com.bririvio.lol.util.Logs;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

class TestFragmentAdapter extends FragmentPagerAdapter {

	protected static final String[] CONTENT = new String[]{"1", "2", "3", "4",};

	protected static final int[] ICONS = new int[]{R.drawable.user_showbg,
			R.drawable.user_showbg, R.drawable.user_showbg, R.drawable.user_showbg,
	};
	FinalBitmap fb;
	public List<UserPhotoModel> images;
	/**
	 * Filled in the constructor with one fragment per entry of images, so getItem can index it by
	 * position.
	 */
	public ArrayList<TestFragment> fragments;
	private Activity activity;

	private int mCount = CONTENT.length;

	public TestFragmentAdapter(Activity _activity, FragmentManager fm, FinalBitmap fb,
			List<UserPhotoModel> images) {
		super(fm);
		this.activity = _activity;
		this.fb = fb;
		this.images = images;
		fragments = new ArrayList<TestFragment>();
		for (UserPhotoModel item : images) {
			TestFragment fragment = new TestFragment();
			fragments.add(fragment);
		}
	}

	@Override
	public Fragment getItem(int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		imageView.setImageResource(R.drawable.user_showbg);
		UserPhotoModel imageDoc = images.get(position);
		// Null entries or ones without a URL keep the placeholder drawable.
		if (imageDoc != null && imageDoc.getImgurl() != null) {
			imageView.setVisibility(View.VISIBLE);
			fb.display(imageView, imageDoc.getImgurl());
		}
		TestFragment fragment = fragments.get(position);
		fragment.initFragment(imageView);
		Logs.e("", position + "==" + fragments.size());
		return fragment;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles cycle through the four labels: position 5 gives CONTENT[1], which is "2".
		return CONTENT[position % CONTENT.length];
	}

	public void setCount(int count) {
		// Only counts from 1 to 10 are accepted; any other value is ignored without notifying.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

}
