/*
 * Fills a grid where each cell shows one ImageModel's title and its icon, loaded from getIcon
 * through the FinalBitmap passed in.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.ImageModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class Pic_grid_adapter extends MyBaseAdapter {

	private FinalBitmap fb;

	public Pic_grid_adapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		items = new ArrayList<ImageModel>();
		this.fb = fb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageModel bean = (ImageModel) items.get(position);

		ViewHolder holder = null;
		// A convertView without a tag is inflated again, so only views carrying this adapter's
		// ViewHolder are reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.video_grid_item, null);
			holder = new ViewHolder();
			holder.video_grid_title_txt = (TextView) convertView
					.findViewById(R.id.video_grid_title_txt);
			holder.video_grid_title_img = (ImageView) convertView
					.findViewById(R.id.video_grid_title_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves the recycled cell untouched, so it still shows the title and image
		// of whatever it displayed before.
		if (bean != null) {

			holder.video_grid_title_txt.setText(bean.getTitle());
			fb.display(holder.video_grid_title_img, bean.getIcon());
		}

		return convertView;
	}

	class ViewHolder {
		ImageView video_grid_title_img;// 缩略图
		TextView video_grid_title_txt;// 标题
	}

}
