/*
 * Shows every hero from the local database in a grid and narrows it with checkbox filters. init
 * loads all heroes into the adapter, then initSelect walks the filter layout and registers each
 * checkbox by its tag. When a box changes, CheckedListener clears the other boxes of its group
 * through dealCheckBox and changeCheckBox, keeps checkedIDs in step and calls updateList to
 * re-query. Tapping a hero opens its detail screen, and searchLayChange shows or hides the filter
 * area.
 */
package com.bririvio.lol.biz.activity.hero.heroFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Hero_grid_adapter;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.biz.activity.hero.HeroDetailActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.interf.IChangeSearchLay;
import com.bririvio.lol.util.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 全部英雄界面
 */
public class AllHeroFragment extends BaseFragment implements AdapterView.OnItemClickListener,IChangeSearchLay{
	private final String TAG = "AllHeroFragment";
	private GridView gridview;
	private Hero_grid_adapter hero_grid_adapter;
	private ArrayList<PersonModel> items;
	private DBHelper dbHelper;
	
	private LinearLayout db_hero_select_lay;
	/**
	 * Each array is one mutually exclusive filter group, and every id in it must match a checkbox
	 * tag in the filter layout, because changeCheckBox looks each one up in checkboxes and calls
	 * setChecked on the result.
	 */
	private String[] typeIDs = {"1","2","3","4","5"};//存储英雄的英雄类别
	private String[] goldIDs = {"6300","4800","3150","2800"};//存储英雄的金钱类别
	private String[] orderIDs = {"-1","-2","-3","-4"};//存储英雄的排序类别
	private HashMap<String, CheckBox> checkboxes = new HashMap<String, CheckBox>();//下面的选择框根据tag标签存储在此集合中
	/**
	 * Holds the tags of the boxes checked right now and is the only input to the query in
	 * updateList.
	 */
	private List<String> checkedIDs = new ArrayList<String>();//存储当前选中的ID类别
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.allhero_fragment, null);
		
		// 拦截选择区域的点击，避免穿透到下方列表
		view.findViewById(R.id.db_hero_select_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		init(view);
		return view;
	}

	private void init(View v) {
		dbHelper = new DBHelper(getActivity());
		gridview = (GridView) v.findViewById(R.id.gridview);  
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        hero_grid_adapter = new Hero_grid_adapter(getActivity(),FinalBitmap.create(getActivity()));
       
        items = dbHelper.getAllHeros();//默认显示所有的英雄
		hero_grid_adapter.setItems(items);
	    gridview.setAdapter(hero_grid_adapter);  
	    gridview.setOnItemClickListener(this);  
	    db_hero_select_lay = (LinearLayout) v.findViewById(R.id.db_hero_select_lay);
	    initSelect(db_hero_select_lay);
	}
	/**
	 * 初始化控件
	 */
	private void initSelect(View v){
		// Containers are only descended into, so checkboxes may sit at any depth; each checkbox
		// needs a non-null tag, since toString is called on it.
		if(v instanceof ViewGroup){
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View view = vg.getChildAt(i);
				initSelect(view);
			}
			return;
		}
		
		if(v instanceof CheckBox){
			CheckBox cb = (CheckBox) v;
			cb.setOnCheckedChangeListener(new CheckedListener());
			this.checkboxes.put(cb.getTag().toString(), cb);
			return;
		}
	}
	
	/**
	 * 选中改变时更新数据
	 */
	private void updateList(){
		// A null result falls back to the full hero list, and the adapter is cleared first so old
		// rows do not remain.
		ArrayList<PersonModel> items_temp = dbHelper.getHeroByTypeID(checkedIDs);
		hero_grid_adapter.clearList();
		if(items_temp != null){
			hero_grid_adapter.setItems(items_temp);
		}else{
			items = dbHelper.getAllHeros();//默认显示所有的英雄
			hero_grid_adapter.setItems(items);
		}
		hero_grid_adapter.notifyDataSetChanged();
	}
	
	/**
	 * 选择框选中改变监听事件
	 */
	class CheckedListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			String id = buttonView.getTag().toString();
			
			Logs.d(TAG, "处理的英雄类别id是 : "+id);
			
			// Unchecking the other boxes first fires this listener again for each of them with
			// isChecked false, so they leave checkedIDs before the new id is added, and each of
			// those calls also runs updateList.
			if(isChecked){
				dealCheckBox(id);
				checkedIDs.add(id);
			}else{
				checkedIDs.remove(id);
			}
			
			updateList();//更改列表数据
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Only a non-null item opens HeroDetailActivity, with the hero's id passed as the heroID
		// extra.
		if(parent.getAdapter().getItem(position) != null){
			Intent i = new Intent(getActivity(), HeroDetailActivity.class);
			i.putExtra("heroID", ((PersonModel)parent.getAdapter().getItem(position)).getId());
			startActivity(i);
		}
	}
	
	/**
	 * 控制显示不同类别的英雄
	 * @param id
	 */
	private void dealCheckBox(String id){
		if(TextUtils.isEmpty(id)){
			return;
		}
		// The value picks the group: "-2" is negative, so it is a sort option; "4800" is above
		// 2799, so it is a gold option and "6300", "3150" and "2800" are cleared; "3" falls
		// through to the hero types. A tag that is not a number makes parseInt throw.
		int id_temp = Integer.parseInt(id);
		if(id_temp < 0){//处理排序
			changeCheckBox(orderIDs, id);
		}else if(id_temp > 2799){//处理金币
			changeCheckBox(goldIDs, id);
		}else{//处理英雄类别
			changeCheckBox(typeIDs, id);
		}
	}
	
	/**
	 * 将同组中除id之外的cb取消选中状态
	 * @param idTemps
	 * @param id
	 */
	private void changeCheckBox(String[] idTemps,String id){
		if(idTemps == null){
			return;
		}
		for (int i = 0; i < idTemps.length; i++) {
			if(!id.equals(idTemps[i])){
				checkboxes.get(idTemps[i]).setChecked(false);
			}
		}
	}

	@Override
	public void searchLayChange() {
		// Each call flips the filter area between visible and gone.
		if(db_hero_select_lay.getVisibility() == View.VISIBLE){
			db_hero_select_lay.setVisibility(View.GONE);
		}else{
			db_hero_select_lay.setVisibility(View.VISIBLE);
		}
	}
}
