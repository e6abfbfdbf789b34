/*
 * Shows the database page as a grid of six cells built from named resources, each opening its own
 * activity when tapped. init builds one map per cell, and a SimpleAdapter binds the map keys to
 * the image and text views of db_grid_item. onItemClick picks the activity from the tapped
 * position, so the order of the resource numbers and the order of the switch cases must stay in
 * step.
 */
package com.bririvio.lol.biz.fragment.database;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.biz.activity.database.ItemsActivity;
import com.bririvio.lol.biz.activity.database.SpellActivity;
import com.bririvio.lol.biz.activity.database.UserGameSearchActivity;
import com.bririvio.lol.biz.activity.database.fuwen.FuwenActivity;
import com.bririvio.lol.biz.activity.database.pic.PicActivity;
import com.bririvio.lol.biz.activity.hero.HeroActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private GridView gridview;
	private SimpleAdapter saImageItems;
	/**
	 * Paired by index with ids: the value under "ItemImage" goes to griditem_img and the value
	 * under "ItemText" goes to griditem_txt. The keys put in init must equal these strings
	 * exactly.
	 */
	private String[] titles = { "ItemImage", "ItemText" };
	private int[] ids = new int[] { R.id.griditem_img, R.id.griditem_txt };
	private ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.db_fragment, null);
		init(v);
		return v;
	}

	private void init(View v) {
		gridview = (GridView) v.findViewById(R.id.gridview);
		// A transparent selector removes the default highlight drawn on pressed or focused cells.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Cells come from resources named db_grid_1 to db_grid_6; each needs both a drawable and a
		// string of that name, and db_grid_i sits at position i-1. A view made again starts over.
		lstImageItem.clear();
		for (int i = 1; i <= 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// 添加图像资源的ID
			map.put("ItemImage", ResourceUtil.getDrawableId(getActivity(), "db_grid_" + i));
			// 按序号做ItemText
			map.put("ItemText", getResources().getString(ResourceUtil.getStringId(getActivity(), "db_grid_" + i)));
			lstImageItem.add(map);
		}

		saImageItems = new SimpleAdapter(getActivity(), // 上下文
				lstImageItem, // 数据源
				R.layout.db_grid_item, // item的XML 布局实现
				titles, // 动态数组ARRAY 唯一标识 ，哈希表名称要一致
				ids // xml控件的ID
		);
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent i = new Intent();
		switch (arg2) {
		case 0:// 装备
			i.setClass(getActivity(), ItemsActivity.class);
			startActivity(i);
			break;
		case 1:// 英雄
			i.setClass(getActivity(), HeroActivity.class);
			startActivity(i);
			break;
		case 2:// 召唤
			i.setClass(getActivity(), SpellActivity.class);
			startActivity(i);
			break;
		case 3:// 符文
			i.setClass(getActivity(), FuwenActivity.class);
			startActivity(i);
			break;
		case 4:// 图鉴
			i.setClass(getActivity(), PicActivity.class);
			startActivity(i);
			break;
		case 5:// 战绩查询
			i.setClass(getActivity(), UserGameSearchActivity.class);
			startActivity(i);
			break;
		case 6:
			Toast.makeText(homeActivtiy, "开发中..", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
