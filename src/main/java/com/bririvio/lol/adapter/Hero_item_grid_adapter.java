/*
 * Builds grid cells for ItemModel entries, with name text and an icon that FinalBitmap reads from
 * the dslol/resource/img/item/ directory under the SD path, showing loadingBitmap until the icon
 * loads. Cells are reused through the tagged ViewHolder, and setIsShowTxt hides the label only on
 * cells inflated after it is called.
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
import com.bririvio.lol.bean.responseModel.ItemModel;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class Hero_item_grid_adapter extends MyBaseAdapter {
	private final String TAG = "Hero_item_grid_adapter";
	private FinalBitmap fb;
	/**
	 * Decoded once per adapter from img_default_big and shared as the placeholder for every cell.
	 */
	private Bitmap loadingBitmap;
	/**
	 * Read only when a cell is inflated; recycled cells keep the label visibility they were
	 * created with.
	 */
	private boolean isShowTxt = true;

	public Hero_item_grid_adapter(Activity activity, FinalBitmap fb) {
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
		ItemModel item = null;
		// A null entry skips binding, so a reused cell keeps its previous name and icon.
		if (items.get(position) != null) {
			item = (ItemModel) items.get(position);
		}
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
		if (item != null) {
			holder.griditem_txt.setText(item.getName());

			// The path is a plain concatenation: SD path "/sdcard/" and icon "i.png" give
			// "/sdcard/dslol/resource/img/item/i.png".
			String itemPath = PathUtil.getSDPath()
					+ "dslol/resource/img/item/" + item.getIcon();
			Logs.d(TAG, "图片路径  :" + "  " + itemPath);
			fb.display(holder.griditem_img, itemPath, loadingBitmap);
		}
		return view;
	}

	class ViewHolder {
		TextView griditem_txt;
		ImageView griditem_img;
	}

}
