/*
 * Fetches the current free heroes from the server and shows them in a grid. init sets up the grid
 * and immediately calls getList, which forwards to getServerList; that shows a progress dialog,
 * builds a HeroFreeCmd with a callback and runs it through CmdInvoker. On a good response the free
 * hero ids and their date are saved to shared preferences, and the matching heroes are read from
 * the local database into the adapter. Tapping a hero opens its detail screen.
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

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Hero_grid_adapter;
import com.bririvio.lol.bean.responseModel.PersonFreeModel;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.biz.activity.hero.HeroDetailActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.command.HeroFreeCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.SpUtil;
import com.bririvio.lol.util.UrlList;

import java.util.ArrayList;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

/**
 * 免费英雄的目录界面
 */
public class FreeHeroFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private final String TAG = "FreeHeroFragment";
	public GridView gridview;
	public Hero_grid_adapter hero_grid_adapter;
	public DBHelper dbHelper;
	/**
	 * Keeps the most recently started request; each getServerList call replaces it.
	 */
	public HeroFreeCmd command;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.freehero_fragment, null);
		init(view);
		return view;
	}

	private void init(View v) {
		dbHelper = new DBHelper(getActivity());
		gridview = (GridView) v.findViewById(R.id.gridview); 
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        hero_grid_adapter = new Hero_grid_adapter(getActivity(),FinalBitmap.create(getActivity()));
        
        gridview.setOnItemClickListener(this);
        
        getList();
	}
	
	/**
	 * 从网络获取最新的数据
	 */
	public void getList(){
		getServerList();
	}
	
	/**
	 * 从服务器获取英雄列表，并加载到界面中
	 */
	public void getServerList(){
		String url = UrlList.HERO_FREE;
		// The dialog is closed at the start of both onFailure and onSuccess, so every finished
		// request dismisses it.
		showProgressDialog("正在努力加载..");
        
        AjaxCallBack<ResultModel<PersonFreeModel> > callback = new AjaxCallBack<ResultModel<PersonFreeModel>>(){

			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
				// On failure only the message is logged; the grid keeps whatever adapter it had,
				// which on the first load is none.
				Logs.e(TAG, strMsg);
			}

			@Override
			public void onSuccess(ResultModel<PersonFreeModel> result) {
				dismissProgressDialog();
				// Only status 200 with a result, while the fragment is still attached, updates the
				// screen. Any other response just closes the dialog.
				if(getActivity() != null && result != null && result.getStatus() == 200 && result.getResult() != null){
					PersonFreeModel item = result.getResult();
					
					// 将免费英雄的ID存储到本地的sp中去
					SpUtil.saveString(getActivity(), Cons.SPNAME, Cons.FREEPERSON, item.getPerson_id());
					SpUtil.saveString(getActivity(), Cons.SPNAME, Cons.FREEPERSONDATE, item.getDate());
					
					// Hero details come from the local database, not from the response, so only
					// heroes that getHerosByIds finds for the returned item appear.
					ArrayList<PersonModel> items_grid = (ArrayList<PersonModel>) dbHelper.getHerosByIds(item);
					
					hero_grid_adapter.setItems(items_grid);
					
					// The adapter is attached here rather than in init, so the grid stays empty
					// until the first good response.
					gridview.setAdapter(hero_grid_adapter); 
				}
			}
			
		};
		command = new HeroFreeCmd(callback,url);
		CmdInvoker.runCmd(command);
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
