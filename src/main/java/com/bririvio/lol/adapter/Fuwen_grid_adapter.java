/*
 * Builds grid cells for FuwenModel entries, each showing a name and an icon that FinalBitmap loads
 * from the dslol/resource/img/fuwen/ directory under the SD path. Cells are reused through the
 * tagged ViewHolder, and loadingBitmap is shown while each icon loads.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.FuwenModel;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class Fuwen_grid_adapter extends MyBaseAdapter {
	private final String TAG = "Fuwen_grid_adapter";
	private FinalBitmap fb;
	/**
	 * Decoded once in the constructor from img_default_big and passed to every display call as the
	 * placeholder.
	 */
	private Bitmap loadingBitmap;
	/**
	 * Read only when a cell is inflated, so setIsShowTxt affects only cells created after the
	 * call; recycled cells keep the visibility they already had.
	 */
	private boolean isShowTxt = true;

	public Fuwen_grid_adapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		this.fb = fb;
		loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.img_default_big);
		this.items = new ArrayList<Object>();
	}

	public void setIsShowTxt(boolean isshow) {
		this.isShowTxt = isshow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// This entry is cast without a null check, so every element of items must be a non-null
		// FuwenModel.
		final FuwenModel item = (FuwenModel) items.get(position);
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			view = LayoutInflater.from(activity).inflate(
					R.layout.db_grid_item, null);
			holder = new ViewHolder();
			holder.griditem_txt = (TextView) view.findViewById(R.id.griditem_txt);
			if(!isShowTxt){
				holder.griditem_txt.setVisibility(View.GONE);
			}
			holder.griditem_img = (ImageView) view.findViewById(R.id.griditem_img);
			view.setTag(holder);
		}
		holder.griditem_txt.setText(item.getName());
		// The parts are joined without adding a separator: with getSDPath "/sdcard/" and icon
		// "a.png" the path is "/sdcard/dslol/resource/img/fuwen/a.png".
		String itemPath = PathUtil.getSDPath() + "dslol/resource/img/fuwen/"
				+ item.getIcon();
		Logs.d(TAG, "图片路径  :" + "  " + itemPath);
		fb.display(holder.griditem_img, itemPath, loadingBitmap);
		return view;
	}

	class ViewHolder {
		TextView griditem_txt;
		ImageView griditem_img;
	}
}
