/*
 * Lists the heroes the user has collected, read from the local database, and opens a hero's detail
 * screen on tap. init builds the grid and adapter once, and onResume reloads the collection each
 * time the fragment resumes, so the grid reflects the database at that moment.
 */
package com.bririvio.lol.biz.activity.hero.heroFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Hero_grid_adapter;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.biz.activity.hero.HeroDetailActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.db.DBHelper;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的收藏
 */
public class CollectHeroFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private final String TAG = "CollectHeroFragment";
	public GridView gridview;
	public Hero_grid_adapter hero_grid_adapter;
	public DBHelper dbHelper;
	private RelativeLayout noData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collecthero_fragment, null);
		init(view);
		return view;
	}

	private void init(View v) {
		dbHelper = new DBHelper(getActivity());
		gridview = (GridView) v.findViewById(R.id.gridview); 
		noData = (RelativeLayout) v.findViewById(R.id.no_data);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        hero_grid_adapter = new Hero_grid_adapter(getActivity(),FinalBitmap.create(getActivity()));
        
        gridview.setOnItemClickListener(this);

	}
	/**
	 * Filled in onResume; until then the adapter has no items and is not attached to the grid.
	 */
	private List<PersonModel> list;
	
	@Override
	public void onResume() {
		super.onResume();
		list = dbHelper.getCollectHeros();
		// A null or empty result hides the grid and shows the no_data view instead; the adapter is
		// still given the list and attached either way.
		if(list == null || list.size() == 0){
			gridview.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}else{
			gridview.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
		hero_grid_adapter.setItems(list);
	    gridview.setAdapter(hero_grid_adapter);  
	    hero_grid_adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a non-null item opens HeroDetailActivity, with the hero's id as the heroID extra.
		if(parent.getAdapter().getItem(position) != null){
			Intent i = new Intent(getActivity(), HeroDetailActivity.class);
			i.putExtra("heroID", ((PersonModel)parent.getAdapter().getItem(position)).getId());
			startActivity(i);
		}
	}
}
