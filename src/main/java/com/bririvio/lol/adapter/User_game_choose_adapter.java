/*
 * Lists the user's game accounts, one text line each, made of the region name looked up through
 * DBHelper by region id, followed by the person name.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.UserGameModel;
import com.bririvio.lol.db.DBHelper;

import java.util.ArrayList;

public class User_game_choose_adapter extends MyBaseAdapter {
	private final String TAG = "User_game_choose_adapter";
	private DBHelper dbHelper;

	public User_game_choose_adapter(Activity activity) {
		this.activity = activity;
		dbHelper = new DBHelper(activity);
		this.items = new ArrayList<UserGameModel>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserGameModel bean = null;
		// A null entry leaves bean null, so the row is returned without new text and keeps
		// whatever a recycled view last showed.
		if (this.items.get(position) != null) {
			bean = (UserGameModel) this.items.get(position);
		}
		View v = convertView;
		ViewHolder holder;
		if (v != null && v.getTag() != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			v = LayoutInflater.from(activity).inflate(R.layout.game_region_item,
					null);
			holder = new ViewHolder();
			holder.text1 = (TextView) v.findViewById(R.id.text1);
			v.setTag(holder);
		}
		if (bean != null) {
			// For a region named "X" and person "Y", the text becomes "X Y " with a trailing
			// space.
			holder.text1.setText(dbHelper.getGameRegionById(bean.getRegion())
					.getName() + " " + bean.getPersonname() + " ");
		}
		return v;
	}

	class ViewHolder {
		TextView text1;
	}
}
