/*
 * Lays ImageModel items out two per list row: row p shows items 2p and 2p+1, and getCount rounds
 * the item count up to whole rows. Tapping either image opens PicDisplayActivity with that image's
 * model as the "imagemodel" extra. The list is replaced or extended through setItems, addItems and
 * changeData, and of these only changeData calls notifyDataSetChanged. Helpers for long toasts and
 * progress dialogs also live here.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.ImageModel;
import com.bririvio.lol.biz.activity.database.pic.PicDisplayActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Pic_list_adapter extends BaseAdapter {

	protected Activity activity;
	protected List items;

	protected ProgressDialog dialog;
	public FinalBitmap fb;
	protected ListView listView;

	public Pic_list_adapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		items = new ArrayList<ImageModel>();
		this.fb = fb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 每行显示两张图片
		ImageModel bean_1 = (ImageModel) items.get(position * 2);
		ImageModel bean_2 = null;
		try {
			// On the last row of an odd count, index 2p+1 is past the end. The exception is
			// swallowed and bean_2 stays null, which hides the second cell below. Example: with 5
			// items, row 2 reads index 4, then the read at index 5 fails.
			bean_2 = (ImageModel) items.get(position * 2 + 1);
		} catch (Exception e) {
		}

		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.pic_list_item, null);
			holder = new ViewHolder();
			holder.video_grid_title_img1 = (ImageView) convertView
					.findViewById(R.id.video_grid_title_img1);
			holder.video_grid_title_txt1 = (TextView) convertView
					.findViewById(R.id.video_grid_title_txt1);
			holder.video_grid_title_img2 = (ImageView) convertView
					.findViewById(R.id.video_grid_title_img2);
			holder.video_grid_title_txt2 = (TextView) convertView
					.findViewById(R.id.video_grid_title_txt2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		{

			holder.video_grid_title_txt1.setText(bean_1.getTitle());
			// A new listener is attached on every bind, so a reused row opens the image it now
			// shows rather than the one it showed before.
			holder.video_grid_title_img1
					.setOnClickListener(new ClickEvent(bean_1));
			fb.display(holder.video_grid_title_img1, bean_1.getIcon());
		}

		// INVISIBLE keeps the second cell's space, so the first cell keeps the same width as in
		// full rows; a reused row shows its second cell again.
		if (bean_2 == null) {
			holder.video_grid_title_txt2.setVisibility(View.INVISIBLE);
			holder.video_grid_title_img2.setVisibility(View.INVISIBLE);
		} else {
			holder.video_grid_title_txt2.setVisibility(View.VISIBLE);
			holder.video_grid_title_img2.setVisibility(View.VISIBLE);

			holder.video_grid_title_txt2.setText(bean_2.getTitle());
			holder.video_grid_title_img2
					.setOnClickListener(new ClickEvent(bean_2));
			fb.display(holder.video_grid_title_img2, bean_2.getIcon());
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// Returns the number of rows needed at two items per row: 0 items give 0, 4 give 2, 5 give
		// 3, and a single item gives 1.
		return items.size() != 1 ? (items.size() % 2 == 1 ? items.size() / 2 + 1
				: items.size() / 2)
				: 1;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ClickEvent implements View.OnClickListener {

		ImageModel model;

		public ClickEvent(ImageModel model) {
			this.model = model;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(activity, PicDisplayActivity.class);
			// This putExtra overload compiles only because ImageModel is Serializable or
			// Parcelable.
			intent.putExtra("imagemodel", model);
			activity.startActivity(intent);
		}
	}

	class ViewHolder {
		ImageView video_grid_title_img1;// 缩略图
		TextView video_grid_title_txt1;// 标题

		ImageView video_grid_title_img2;// 缩略图
		TextView video_grid_title_txt2;// 标题
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void addItems(List items) {
		this.items.addAll(items);
	}

	/**
	 * A null list is ignored, and the current items stay on screen.
	 */
	public void changeData(List items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	public void clearList() {
		if (null != items) {
			items.clear();
		}
	}

	/* 提示 */
	protected void toastLong(int activity_Res) {
		Toast.makeText(activity,
				activity.getResources().getString(activity_Res),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns a cancelable dialog that is not yet shown. The local variable shadows the field, so
	 * the field dialog is left unchanged.
	 */
	public ProgressDialog createProgress(int activity_Res) {
		// 创建进度等待框
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getResources().getString(activity_Res));
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		return dialog;
	}

	/* 提示 */
	protected void toastLong(String show) {
		Toast.makeText(activity, show, Toast.LENGTH_LONG).show();
	}

}
