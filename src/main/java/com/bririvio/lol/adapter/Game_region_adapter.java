/*
 * Lists GameRegionModel entries as single-line rows reading "name allname", reusing rows through
 * the tagged ViewHolder.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.GameRegionModel;

import java.util.ArrayList;

public class Game_region_adapter extends MyBaseAdapter {
	private final String TAG = "Game_region_adapter";

	public Game_region_adapter(Activity activity) {
		this.activity = activity;
		this.items = new ArrayList<Object>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Null entries are allowed: the row is still returned, but its text is left unchanged, so
		// a recycled row keeps the previous region's label.
		GameRegionModel item = null;
		if (items.get(position) != null) {
			item = (GameRegionModel) items.get(position);
		}
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			view = LayoutInflater.from(activity).inflate(
					R.layout.game_region_item, null);
			holder = new ViewHolder();
			holder.text1 = (TextView) view.findViewById(R.id.text1);
			view.setTag(holder);
		}
		if (item != null) {
			// For example, name "A" and allname "B" display as "A B".
			holder.text1.setText(item.getName() + " " + item.getAllname());
		}
		return view;
	}

	class ViewHolder {
		TextView text1;
	}
}
