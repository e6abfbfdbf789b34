/*
 * Shows one item passed in the launching Intent: its icon, name, prices and description, plus two
 * grids of related items looked up in the local database from the into_item and from_item fields.
 * onCreate runs initView, initData and initAction in that order, because the later two write to
 * views the first one finds. Tapping any related item replaces this screen with a new detail
 * screen for that item.
 */
package com.bririvio.lol.biz.activity.database;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Items_grid_adapter;
import com.bririvio.lol.bean.responseModel.ItemModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ItemsDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private final String TAG = "ItemsDetailActivity";
	private ItemModel item;
	private Items_grid_adapter items_grid_adapter;
	private Items_grid_adapter items_grid_adapter_from;
	private DBHelper dbHelper;
	private GridView gridview;
	private GridView gridview_from;
	private ArrayList<ItemModel> items;
	private ArrayList<ItemModel> items_from;
	private Context context;
	private ImageView db_itemdetail_title_img;
	private TextView db_itemdetail_name_txt;
	private TextView couple_txt;
	private TextView couple_txt_from;
	private TextView db_itemdetail_buildprice_txt;
	private TextView db_itemdetail_totalprice_txt;
	private TextView db_itemdetail_saleprice_txt;
	private TextView db_itemdetail_itemdesc_txt;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.db_itemdetail_activity);

		// Without an "item" extra none of the init methods run, so the screen stays as the layout
		// defines it.
		if (getIntent().getSerializableExtra("item") != null) {
			item = (ItemModel) getIntent().getSerializableExtra("item");
			context = this;
			initView();
			initData();
			initAction();
		}
	}

	// 加载界面初始化
	private void initView() {
		db_itemdetail_title_img = (ImageView) findViewById(R.id.db_itemdetail_title_img);
		db_itemdetail_name_txt = (TextView) findViewById(R.id.db_itemdetail_name_txt);
		couple_txt = (TextView) findViewById(R.id.couple_txt);
		couple_txt_from = (TextView) findViewById(R.id.couple_txt_from);
		db_itemdetail_buildprice_txt = (TextView) findViewById(R.id.db_itemdetail_buildprice_txt);
		db_itemdetail_totalprice_txt = (TextView) findViewById(R.id.db_itemdetail_totalprice_txt);
		db_itemdetail_saleprice_txt = (TextView) findViewById(R.id.db_itemdetail_saleprice_txt);
		db_itemdetail_itemdesc_txt = (TextView) findViewById(R.id.db_itemdetail_itemdesc_txt);
		gridview = (GridView) findViewById(R.id.gridview);
		// 合成此装备所需要的装备
		gridview_from = (GridView) findViewById(R.id.gridview_from);

		// Only the upper grid gets the transparent selector; gridview_from keeps its default one.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/** 加载界面数据 */
	private void initData() {
		// The icon is read straight from external storage, from a fixed subfolder joined with the
		// item's icon file name.
		String iconPath = PathUtil.getSDPath() + "dslol/resource/img/item/"
				+ item.getIcon();

		Logs.d(TAG, "========= 物品icon的路径 ：  " + iconPath);

		db_itemdetail_title_img.setBackgroundDrawable(new BitmapDrawable(
				FinalBitmap.toRoundCorner(BitmapFactory.decodeFile(iconPath), 8)));
		db_itemdetail_name_txt.setText(item.getName());
		// Appending "" turns each price into a String, so a numeric value is shown as text instead
		// of going to setText(int), which expects a resource id.
		db_itemdetail_buildprice_txt.setText(item.getAll_price() + "");
		db_itemdetail_totalprice_txt.setText(item.getBase_price() + "");
		db_itemdetail_saleprice_txt.setText(item.getSell_price() + "");
		db_itemdetail_itemdesc_txt.setText(item.getInfo());
	}

	/** 加载界面 Action绑定 */
	private void initAction() {
		dbHelper = new DBHelper(context);
		/** 初始化可合成的装备列表 */
		items_grid_adapter = new Items_grid_adapter(this,
				FinalBitmap.create(context));
		// Related-item grids show icons only, without item names.
		items_grid_adapter.setIsShowTxt(false);
		items = dbHelper.getItemsInIDs(item.getInto_item());
		// A null lookup leaves the label's visibility as the layout sets it and the grid with no
		// adapter or click handling.
		if (items != null) {
			couple_txt.setVisibility(View.VISIBLE);
			items_grid_adapter.setItems(items);
			gridview.setAdapter(items_grid_adapter);
			gridview.setOnItemClickListener(this);
		}

		/** 初始化合成此装备所需要的装备列表 */
		items_grid_adapter_from = new Items_grid_adapter(this,
				FinalBitmap.create(context));
		items_grid_adapter_from.setIsShowTxt(false);
		items_from = dbHelper.getItemsInIDs(item.getFrom_item());
		if (items_from != null) {
			couple_txt_from.setVisibility(View.VISIBLE);
			items_grid_adapter_from.setItems(items_from);
			gridview_from.setAdapter(items_grid_adapter_from);
			gridview_from.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Both grids share this handler; arg0 is whichever grid was tapped, so the item comes from
		// that grid's own adapter.
		if (arg0.getAdapter().getItem(arg2) != null) {
			Intent i = new Intent(context, ItemsDetailActivity.class);
			ItemModel item = (ItemModel) arg0.getAdapter().getItem(arg2);
			i.putExtra("item", item);
			startActivity(i);
			// Finishing after starting the new detail screen keeps only one detail screen on the
			// back stack as the user moves from item to item.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void back(View v) {
		finish();
	}

}
