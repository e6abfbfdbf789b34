/*
 * Fills grid cells with a video category's name and icon, loading the icon through the FinalBitmap
 * the caller passes in. Each cell is inflated once, and its views are cached in a ViewHolder
 * stored as the view's tag, so recycled cells skip the lookups.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.VideoCategoryModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class Video_grid_adapter extends MyBaseAdapter {

	/**
	 * Supplied by the caller and used unchanged for every cell's icon.
	 */
	private FinalBitmap fb;

	public Video_grid_adapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		this.items = new ArrayList<VideoCategoryModel>();
		this.fb = fb;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		VideoCategoryModel bean = (VideoCategoryModel) this.items.get(position);
		View v = convertView;
		ViewHolder holder;
		if (v != null && v.getTag() != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			v = LayoutInflater.from(activity).inflate(R.layout.video_grid_item,
					null);
			holder = new ViewHolder();
			holder.video_grid_title_txt = (TextView) v
					.findViewById(R.id.video_grid_title_txt);

			holder.video_grid_title_img = (ImageView) v
					.findViewById(R.id.video_grid_title_img);
			v.setTag(holder);
		}
		// A null entry skips binding, so a recycled cell keeps its previous name and icon.
		if (bean != null) {
			holder.video_grid_title_txt.setText(bean.getName());
			fb.display(holder.video_grid_title_img, bean.getIcon());
		}
		return v;
	}

	/**
	 * Caches the cell's two child views so findViewById runs only when a cell is inflated.
	 */
	class ViewHolder {
		ImageView video_grid_title_img;
		TextView video_grid_title_txt;

	}
}
