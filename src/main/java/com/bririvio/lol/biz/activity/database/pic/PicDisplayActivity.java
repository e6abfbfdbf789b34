/*
 * Shows the pictures of one ImageModel in a swipeable gallery, with a title of the form
 * "current/total". onCreate reads the model from the "imagemodel" intent extra. Only when that
 * extra is present does init split the model's image string into URLs and hand them to a
 * UrlPagerAdapter. The adapter's item-change callback keeps curIndex in step with the visible
 * page, and each change redraws the title.
 */
package com.bririvio.lol.biz.activity.database.pic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.ImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lazy.widget.displaypics.GalleryWidget.BasePagerAdapter;
import lazy.widget.displaypics.GalleryWidget.GalleryViewPager;
import lazy.widget.displaypics.GalleryWidget.UrlPagerAdapter;

import pl.droidsonroids.gif.GifImageView;

public class PicDisplayActivity extends FragmentActivity{

	
	/**
	 * One-based page number shown in the title. It starts at 1 and is set to adapter position + 1.
	 */
	private int curIndex; // 当前页面位置
	/**
	 * Taken from the model's getNums(), not from the number of URLs, so the title total can differ
	 * from the page count.
	 */
	private int total; // 页面总数
	private ImageModel imageModel;
	private GifImageView picdisplay_img;
	private TextView picdisplay_title_txt; 
	@SuppressWarnings("unused")
	private final String TAG="PicDisplayActivity";
	private String[] urls;
	private GalleryViewPager mViewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picdisplay_activity);
		// Without the extra, init is never called and the title and pager keep their layout
		// defaults.
		if(getIntent().getSerializableExtra("imagemodel")!=null){
			imageModel =(ImageModel) getIntent().getSerializableExtra("imagemodel");
			init();
		}
	}
	
	private void init(){
		total=imageModel.getNums();
		curIndex=1;
		picdisplay_title_txt=(TextView) findViewById(R.id.picdisplay_title_txt);
		// Draws "1/total" before any adapter exists, so the title is right before the first page
		// change.
		updateTitle();
		if(!TextUtils.isEmpty(imageModel.getImgs())){
			// The URLs are separated by "|"; a single URL with no separator gives a one-page pager.
			urls =imageModel.getImgs().split("\\|");
			List<String> items =new ArrayList<>();
			Collections.addAll(items,urls);  
			UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this,items);
			pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				@Override
				public void onItemChange(int currentPosition) {
					// The adapter reports a zero-based position: position 0 shows "1/total", and
					// position 4 shows "5/total".
					curIndex=currentPosition+1;
					updateTitle();
				}
			});
			mViewPager = (GalleryViewPager) findViewById(R.id.viewer); 
			// Keeps three pages on each side of the current one loaded, so nearby images stay in
			// memory while swiping.
			mViewPager.setOffscreenPageLimit(3);
			mViewPager.setAdapter(pagerAdapter);  
		}
	}
	
	private void updateTitle(){
		picdisplay_title_txt.setText(curIndex+"/"+total);
	}
	
	public void back(View v){
		finish();
	}
	
}
