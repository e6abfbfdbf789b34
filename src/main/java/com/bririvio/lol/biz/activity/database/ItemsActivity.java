/*
 * Shows every item from the local database in a grid and filters it by item type through a panel
 * of checkboxes that is toggled in and out. initSelect walks the panel's view tree and gives each
 * CheckBox a listener. Toggling a box adds or removes its tag in checkedIDs and reloads the grid
 * from the database. Tapping a grid cell opens ItemsDetailActivity with that item.
 */
package com.bririvio.lol.biz.activity.database;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Items_grid_adapter;
import com.bririvio.lol.bean.responseModel.ItemModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Logs;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ItemsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private final String TAG = "ItemsActivity";
	private DBHelper dbHelper;
	private GridView gridview;
	private Items_grid_adapter items_grid_adapter;
	private Context context;
	private ArrayList<ItemModel> items;
	private LinearLayout db_item_select_lay;
	private List<CheckBox> checkboxes = new ArrayList<CheckBox>();

	private List<String> checkedIDs = new ArrayList<String>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.db_item_activity);

		// 考虑到抽屉效果，因此需要屏蔽底层View的点击事件
		findViewById(R.id.db_item_select_lay).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});

		context = this;
		init();
	}

	// 初始化界面
	private void init() {
		dbHelper = new DBHelper(context);
		/** 初始化物品列表 */
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		items_grid_adapter = new Items_grid_adapter(this,
				FinalBitmap.create(context));
		// With no filter selected yet, the grid starts with all items.
		items = dbHelper.getAllItems();
		items_grid_adapter.setItems(items);
		gridview.setAdapter(items_grid_adapter);
		gridview.setOnItemClickListener(this);

		/** 处理筛选功能，以抽屉效果隐藏显示 */
		db_item_select_lay = (LinearLayout) findViewById(R.id.db_item_select_lay);

		initSelect(db_item_select_lay);
	}

	/** 注册类别选择chekcbox状态变化监听 */
	private void initSelect(View v) {
		// Recursion reaches checkboxes nested at any depth; a CheckBox is not a ViewGroup, so it
		// lands in the else branch and is registered once.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View view = vg.getChildAt(i);
				initSelect(view);
			}
		} else {
			if (v instanceof CheckBox) {
				CheckBox cb = (CheckBox) v;
				cb.setOnCheckedChangeListener(new CheckedListener());
				checkboxes.add(cb);
			}
		}
	}

	/** 选择类别checkbox 状态改变时，进行过滤 */
	class CheckedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Each checkbox must carry a tag holding its type id, since a box without a tag makes
			// getTag() return null and this line throw.
			String id = buttonView.getTag().toString();
			Logs.d(TAG, "处理的物品类别id是 : " + id);
			if (isChecked) {
				checkedIDs.add(id);
			} else {
				// remove(Object) drops one matching string, undoing the add made when this box was
				// checked.
				checkedIDs.remove(id);
			}
			// 状态改变时 更新列表
			updateList();
		}

	}

	/** 更新物品列表和上部checkbox紧密联系 */
	private void updateList() {
		// The query gets the current checked ids; a null result falls back to the full list, so
		// the grid then shows all items again.
		ArrayList<ItemModel> items_temp = dbHelper.getItemsByTypeID(checkedIDs);
		items_grid_adapter.clearList();
		if (items_temp != null) {
			items_grid_adapter.setItems(items_temp);
		} else {
			items = dbHelper.getAllItems();
			items_grid_adapter.setItems(items);
		}
		items_grid_adapter.notifyDataSetChanged();
	}

	public void search(View v) {
		// The filter button toggles the panel between VISIBLE and GONE, and GONE also frees the
		// space it takes in the layout.
		if (db_item_select_lay.getVisibility() == View.VISIBLE) {
			db_item_select_lay.setVisibility(View.GONE);

		} else {
			db_item_select_lay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked ItemModel goes under the key "item", which ItemsDetailActivity reads back
		// with getSerializableExtra.
		if (arg0.getAdapter().getItem(arg2) != null) {
			Intent i = new Intent(context, ItemsDetailActivity.class);
			ItemModel item = (ItemModel) arg0.getAdapter().getItem(arg2);
			i.putExtra("item", item);
			startActivity(i);
		}
	}

	public void back(View v) {
		finish();
	}

}
