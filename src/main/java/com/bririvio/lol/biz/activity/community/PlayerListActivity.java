/*
 * Shows a paged, pull-to-refresh list of player posts fetched from the server, lets a logged-in
 * user open an add screen, and opens a detail screen for a tapped row. A refresh resets page to
 * iniPage and calls getList, and load-more calls getList with the current page. The fields page,
 * totalPage and items carry state between these asynchronous callbacks. A successful response
 * either replaces the adapter contents (first page) or appends to them, then advances page and
 * turns load-more on or off.
 */
package com.bririvio.lol.biz.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bririvio.lol.LoginAcitivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.PlayerListAdapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserShowModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.command.PlayerListCmd;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.listview.LazyListView;

import java.util.ArrayList;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

/** 玩家圈的列表Activity */
public class PlayerListActivity extends BaseActivity implements
		LazyListView.ILazyListViewListener, AdapterView.OnItemClickListener, DownloadConstBean {

	protected PlayerListCmd command;
	protected List<UserShowModel> items = new ArrayList<UserShowModel>();
	private LazyListView mListView;
	private PlayerListAdapter mAdapter;
	private FinalBitmap fb;
	private String TAG = "PlayerListActivity";

	protected final Integer iniPage = 1;

	/**
	 * page holds the next page to request; it starts at iniPage and onRefresh puts it back there.
	 */
	protected Integer page = iniPage;

	/**
	 * In this class totalCount is never set from a response, so the first page always yields
	 * totalPage = 10000 / 20 = 500.
	 */
	protected Integer totalCount = 10000;

	protected Integer totalPage = iniPage;

	protected final Integer pageCount = 20;

	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_list_activity);
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used when starting PlayerAddActivity, and a result code of 1
		// reloads the list from the first page.
		if (requestCode == 1 && resultCode == 1) {
			// 添加玩家成功之后
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void init() {
		fb = FinalBitmap.create(this);
		mListView = (LazyListView) findViewById(R.id.lazyListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a first page arrives and onSuccess switches it on.
		mListView.setPullLoadEnable(false);
		mListView.setLazyListViewListener(this);
		mAdapter = new PlayerListAdapter(this, fb);
		mListView.setAdapter(mAdapter);
		mListView.loadStandard();

		// "添加"按钮，未登录时先跳转登录
		findViewById(R.id.lay_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty openid counts as logged out, so the login screen opens instead
				// of the add screen.
				if (MainApplication.instance().getCurrentUser().getOpenid() == null
						|| "".equals(MainApplication.instance().getCurrentUser()
								.getOpenid())) {
					startActivity(new Intent(PlayerListActivity.this,
							LoginAcitivity.class));
					return;
				}
				startActivityForResult(new Intent(PlayerListActivity.this, PlayerAddActivity.class), 1);
			}
		});
	}

	protected void getList(int p) {
		String url = UrlList.PLAYER_LIST;
		UserDefaultRequestModel search = new UserDefaultRequestModel();
		// Each request asks for 10 rows of page p.
		search.setCount(10);
		search.setPage(p);

		AjaxCallBack<ResultModel<List<UserShowModel>>> callback = new AjaxCallBack<ResultModel<List<UserShowModel>>>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<List<UserShowModel>> result) {
				// A response to a page no longer asked for (a refresh restarted from page 1
				// meanwhile) is dropped.
				if (p != page) {
					return;
				}
				if (result == null) {// 获取不到
					showShortToast(R.string.jsonnull);
					completeLoad();
				} else if (result.getStatus() != 200) {
					showShortToast(Cons.ServerErr_pre + result.getMessage());
					completeLoad();
				} else if (result.getResult() == null) {
					showShortToast(R.string.search_null);
					mAdapter.clearList();
					mAdapter.notifyDataSetChanged();
					completeLoad();
				} else {
					items = result.getResult();
					if (items == null || items.isEmpty()) {
						// 注意因为json解析的时候null和没有返回其实是两个含义，当且仅当第首次获得返回是才弹提示
						if (page == iniPage) {
							showShortToast(getString(R.string.search_null));
							completeLoad();
							mAdapter.clearList();
							mAdapter.notifyDataSetChanged();
							return;
						} else {
							// A later page that comes back empty stops load-more but still falls
							// through, so page is advanced past it below.
							mListView.setPullLoadEnable(false);
						}
					}

					if (page == iniPage) {// 在首次请求的时候根据数据总数算出总页数
						// With totalCount 10000 and pageCount 20 the remainder is 0, giving
						// totalPage 500; a remainder would add one page, e.g. 10010 would give
						// 501.
						if (totalCount % pageCount == 0) {
							totalPage = totalCount / pageCount;
						} else {
							totalPage = totalCount / pageCount + 1;
						}
					}

					mListView.setVisibility(View.VISIBLE);

					// Example: after a refresh page is 1, so the list is replaced, page becomes 2
					// and load-more is enabled; the next onLoadMore requests page 2, which is
					// appended and moves page to 3.
					if (page == iniPage || page > totalPage) {
						// 首次获取数据或者超出总页数的情况
						mAdapter.clearList();
						mAdapter.setItems(items);
						if (page < totalPage) {
							page++;
							mListView.setPullLoadEnable(true);
						}

					} else if (page != iniPage && page <= totalPage) {
						// Load-more stays available only while pages keep returning rows, and when
						// page equals totalPage (500) it is switched off below regardless.
						mListView.setPullLoadEnable(!items.isEmpty());
						mAdapter.addItems(items);
						if (page.intValue() == totalPage.intValue()) {
							// 如果这一页刚好是最后一页
							mListView.setPullLoadEnable(false);
						}
						// Advancing after the append makes the next onLoadMore ask for the
						// following page; after the last page page becomes totalPage + 1.
						page++;
					}

					mAdapter.notifyDataSetChanged();
					completeLoad();
				}

			}
		};

		command = new PlayerListCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}

	@Override
	public void onRefresh() {
		// Resetting page before the request also makes any pending load-more response fail the p
		// != page check in onSuccess and be dropped.
		page = iniPage;
		getList(page);
	}

	/**
	 * Called on every handled outcome so neither indicator keeps spinning; only a dropped stale
	 * response skips it.
	 */
	protected void completeLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		getList(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Rows whose adapter item is null are ignored, and for others the row's id goes under the
		// key "id" to the detail screen.
		if (parent.getAdapter().getItem(position) != null) {
			UserShowModel bean = (UserShowModel) parent.getItemAtPosition(position);
			Intent i = new Intent(PlayerListActivity.this,
					PlayerDetailActivity.class);
			i.putExtra("id", bean.getId());
			startActivity(i);
		}
	}

	/**
	 * The View parameter fits the signature Android uses for click handlers named in a layout, and
	 * the method just closes the screen.
	 */
	public void back(View v) {
		finish();
	}
}
