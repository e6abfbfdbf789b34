/*
 * Shows skill-point grid cells in which each element of items is a HashMap from label to image
 * path. Only the map's first entry in iteration order is bound: its key goes into the text view
 * and its value is loaded into the image through FinalBitmap. Rows are recycled through the tagged
 * ViewHolder.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.util.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class Hero_item_detail_addpoint_grid_adapter extends MyBaseAdapter {
	private final String TAG = "Hero_item_detail_addpoint_grid_adapter";
	private FinalBitmap fb;

	public Hero_item_detail_addpoint_grid_adapter(Activity activity,
			FinalBitmap fb) {
		this.activity = activity;
		this.fb = fb;
		this.items = new ArrayList<Object>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// The cast checks only that the entry is a HashMap, so entries must also have String keys
		// and values for the String reads below to work.
		HashMap<String, String> item = null;
		if (items.get(position) != null) {
			item = (HashMap<String, String>) items.get(position);
		}
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			view = LayoutInflater.from(activity).inflate(
					R.layout.hero_item_detail_skilladdpoint_grid_item, null);
			holder = new ViewHolder();
			holder.hero_item_detail_skilladdpoint_txt = (TextView) view
					.findViewById(R.id.hero_item_detail_skilladdpoint_txt);
			holder.hero_item_detail_skilladdpoint_img = (ImageView) view
					.findViewById(R.id.hero_item_detail_skilladdpoint_img);
			view.setTag(holder);
		}
		if (item != null) {
			// Only the first entry of the map is shown: key is the label, value the image path
			Iterator<Map.Entry<String, String>> i = item.entrySet().iterator();
			// A null entry or an empty map leaves the cell unbound, so a recycled cell keeps its
			// previous label and image. HashMap order is not insertion order, so with several
			// entries the one shown is not fixed.
			if (i.hasNext()) {
				Map.Entry<String, String> entry = i.next();
				String word = entry.getKey().toString();
				String path = entry.getValue().toString();
				holder.hero_item_detail_skilladdpoint_txt.setText(word);
				Logs.d(TAG, "图片路径  :" + "  " + path);
				// No placeholder bitmap is passed here, unlike the other grid adapters.
				fb.display(holder.hero_item_detail_skilladdpoint_img, path);
			}
		}
		return view;
	}

	class ViewHolder {
		TextView hero_item_detail_skilladdpoint_txt;
		ImageView hero_item_detail_skilladdpoint_img;
	}
}
