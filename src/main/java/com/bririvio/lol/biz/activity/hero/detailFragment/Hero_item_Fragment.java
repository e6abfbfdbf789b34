/*
 * Lists the items suggested for the hero held by the host HeroDetailActivity, fetched from the
 * server through HeroItemListCmd, and opens an item's detail page when tapped. onCreate prepares
 * the context, image loader and database helper. onCreateView then reads the hero and creates the
 * adapter before starting the request, so the callbacks find mAdapter set. A successful result
 * replaces the adapter's items, while null, error or empty responses show a toast, and empty ones
 * also clear the list.
 */
package com.bririvio.lol.biz.activity.hero.detailFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Hero_item_list_adapter;
import com.bririvio.lol.bean.requestModel.PersonItemRequestModel;
import com.bririvio.lol.bean.responseModel.PersonItemModel;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.biz.activity.hero.HeroDetailActivity;
import com.bririvio.lol.biz.activity.hero.HeroItemDetailActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.command.HeroItemListCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;

import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class Hero_item_Fragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	protected String TAG = "Hero_item_Fragment";
	protected Context context;
	protected ListView mListView;
	protected HeroItemListCmd command;
	protected List<PersonItemModel> items;
	/**
	 * Taken from the host activity in initView; getList and onItemClick both read it.
	 */
	private PersonModel hero;

	protected Hero_item_list_adapter mAdapter;
	protected FinalBitmap fb;
	protected DBHelper dbHelper;

	/**
	 * Runs before onCreateView, so fb and dbHelper exist when initAction builds the adapter.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		fb = FinalBitmap.create(context);
		dbHelper = new DBHelper(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.hero_item_fragment,
				container, false);
		// Order matters: initView sets hero, which getList reads, and initAction creates mAdapter,
		// which the callbacks use.
		initView(parentView, true);
		initAction();
		getList();
		return parentView;
	}

	protected void getList() {
		PersonItemRequestModel search = new PersonItemRequestModel();
		String url = UrlList.HERO_ITEM;
		// Only the hero id is sent; the url is the fixed HERO_ITEM address.
		search.setPerson_id(hero.getId());
		AjaxCallBack<ResultModel<List<PersonItemModel>>> callback = new AjaxCallBack<ResultModel<List<PersonItemModel>>>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				// Skips the toast when no activity is attached, because showShortToast casts
				// getActivity().
				if (getActivity() == null) {
					return;
				}
				showShortToast(R.string.communicate_wrong);

			}

			@Override
			public void onSuccess(ResultModel<List<PersonItemModel>> result) {
				if (getActivity() == null) {
					return;
				}
				if (result == null) {
					showShortToast(R.string.jsonnull);
				} else if (result.getStatus() != 200) {
					showShortToast(Cons.ServerErr_pre + result.getMessage());
				} else {
					// A null or empty result clears earlier rows, so the list does not keep items
					// from a previous load.
					if (result.getResult() == null) {
						showShortToast(R.string.search_null);
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
						return;
					}

					items = result.getResult();
					if (items == null || items.isEmpty()) {
						showShortToast(getString(R.string.search_null));
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
						return;
					}
					mListView.setVisibility(View.VISIBLE);
					mAdapter.setItems(items);
					mAdapter.notifyDataSetChanged();
				}
			}

		};
		command = new HeroItemListCmd(search, callback, url, false);
		CmdInvoker.runCmd(command);
	}

	protected void initAction() {
		mListView.setOnItemClickListener(this);
		mAdapter = new Hero_item_list_adapter((Activity) context,
				fb, dbHelper);
		mListView.setAdapter(mAdapter);
	}

	protected void initView(View v, boolean isShowBanner) {
		hero = ((HeroDetailActivity) getActivity()).hero;
		mListView = (ListView) v.findViewById(R.id.hero_item_listview);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (parent.getItemAtPosition(position) != null) {
			PersonItemModel bean = (PersonItemModel) parent
					.getItemAtPosition(position);
			Intent i = new Intent(getActivity(), HeroItemDetailActivity.class);
			// Rows whose id is -1 open nothing; other rows pass the item id and the hero's icon
			// path to the detail page.
			if (bean.getId() != -1) {
				i.putExtra("itemID", bean.getId());
				String heroImgPath = hero.getIcon();
				i.putExtra("heroImgPath", heroImgPath);
				getActivity().startActivity(i);
			}
		}
	}

	/**
	 * Both toast helpers delegate to the host, so they must be called only while a
	 * HeroDetailActivity is attached.
	 */
	protected void showShortToast(int msg) {
		((HeroDetailActivity) getActivity()).showShortToast(msg);
	}

	protected void showShortToast(String msg) {
		((HeroDetailActivity) getActivity()).showShortToast(msg);
	}

}
