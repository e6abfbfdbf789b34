/*
 * Binds user photos into grid cells, each holding a photo, a selection checkbox and an add button.
 * When isMe is true, position 0 shows the add button, whose click calls chooseImage on the hosting
 * activity, so that activity must be a PhotoGridViewActivity. Every other position shows
 * items.get(position). Checkbox state is kept in selectionMap, keyed by grid position rather than
 * held in the recycled views, and isShow decides whether the boxes are shown.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.UserPhotoModel;
import com.bririvio.lol.biz.activity.my.PhotoGridViewActivity;
import com.bririvio.lol.util.Logs;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class PhotoGridViewAdapter extends MyBaseAdapter {
	FinalBitmap fb;
	// 是否显示打钩
	public boolean isShow = false;
	// 用来控制CheckBox的选中状况
	public SparseBooleanArray selectionMap;
	
	boolean isMe=false;

	public PhotoGridViewAdapter(Activity activity, FinalBitmap fb,boolean isMe) {
		this.activity = activity;
		this.fb = fb;
		items = new ArrayList<UserPhotoModel>();
		selectionMap = new SparseBooleanArray();
		this.isMe=isMe;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.photo_gridview_item, null);
			holder = new ViewHolder();
			holder.add = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_add);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_photo);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.photo_wall_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 自己的相册第一格为添加按钮
		if (isMe&&position == 0) {
			// The add cell hides both the checkbox and the photo, so a view recycled from a photo
			// cell shows only the add button.
			holder.checkBox.setVisibility(View.GONE);
			holder.add.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
			holder.add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((PhotoGridViewActivity) activity).chooseImage();
				}
			});
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.add.setVisibility(View.GONE);
			Logs.e("========", position + "==" + items.size() + "");
			final UserPhotoModel photo = (UserPhotoModel) items.get(position);
			holder.checkBox.setTag(R.id.tag_first, position);
			holder.checkBox.setTag(R.id.tag_second, holder.imageView);
			// The listener is replaced before setChecked below because setChecked fires the
			// listener currently attached. On a recycled view, the old listener would otherwise
			// write this row's state into the position the view showed before.
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							selectionMap.put(position, isChecked);
						}
					});
			if (isShow) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			// SparseBooleanArray.get returns false for a position never stored, so untouched
			// photos start unchecked; the new listener then writes that same value back for this
			// position.
			holder.checkBox.setChecked(selectionMap.get(position));

			holder.imageView.setTag(photo.getImgurl() + "");
			if (photo.getBitmap() != null) {
				holder.imageView.setImageBitmap(photo.getBitmap());
			} else {
				if (photo.getImgurl() != null && !"".equals(photo.getImgurl())) {
					fb.display(holder.imageView, photo.getImgurl() + "");
				} else {
					holder.imageView.setImageResource(R.drawable.img_default_big);
				}

			}

		}

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView add;
		CheckBox checkBox;
	}

	public SparseBooleanArray getSelectionMap() {
		return selectionMap;
	}

	/**
	 * Only the stored states are cleared; each checkbox picks up the cleared state the next time
	 * its row is bound.
	 */
	public void clearSelectionMap() {
		selectionMap.clear();
	}
}
