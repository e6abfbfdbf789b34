/*
 * Shows a swipeable, title-less gallery of user photos passed in the launching intent, opening at
 * a given index and keeping an n/total counter in step with the pager. The photo list is read once
 * in onCreate and shared with the adapter, which loads images through a FinalBitmap instance. The
 * counter and the adapter both use that same list after the optional first-item removal.
 */
package com.bririvio.lol.biz.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.UserPhotoModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ImagePagerActivity extends FragmentActivity{
	TestFragmentAdapter mAdapter;
	ViewPager mPager;
	ArrayList<UserPhotoModel> images;
	TextView tv_pager;
	private FinalBitmap fb;
	Activity activity;
	protected ProgressDialog progressDialog;
	
	protected Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = getApplicationContext();
		activity = this;
		setContentView(R.layout.activity_image_pager);


		images = (ArrayList<UserPhotoModel>) getIntent().getSerializableExtra("list");
		int index =getIntent().getIntExtra("index", 0);
		boolean isMe = getIntent().getBooleanExtra("isMe", false);
		// index is decremented with the removal so it still points at the same photo: index 3 in
		// the passed list becomes position 2 once the first entry is gone.
		if(isMe){
			
			images.remove(0);
			//判断是自己去掉第一个头像
			index -=1;
		}
		
		fb = FinalBitmap.create(this);
		mAdapter = new TestFragmentAdapter(this,getSupportFragmentManager(),fb,images);
		mAdapter.images = this.images;
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		tv_pager= (TextView)findViewById(R.id.tv_pager);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				tv_pager.setText(new StringBuilder().append(position+1)
						.append("/").append(images.size()).toString());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// The counter is set here from the starting index so it shows before any page change; with
		// index 2 and 5 photos it reads 3/5.
		tv_pager.setText(new StringBuilder().append(index+1)
				.append("/").append(images.size()).toString());
		mPager.setCurrentItem(index);
	}

}
