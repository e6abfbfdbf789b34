/*
 * Loads a paged list of users from the friend-list endpoint into a pull-to-refresh list, for the
 * user id in the launching intent when one is given. A pull-to-refresh resets page to iniPage, and
 * a pull-to-load asks for the current page; both go through getList. The getList callback replaces
 * the adapter contents for the first page and appends for later ones. page always names the next
 * page to fetch, and load-more is enabled or disabled by comparing it with totalPage, computed
 * from the fixed totalCount and pageCount. Each callback path finishes with completeLoad to stop
 * the list's indicators.
 */
package com.bririvio.lol.biz.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.FriendListAdapter;
import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.responseModel.UserFriendModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.command.FriendListCmd;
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

/**
 * 
 * 朋友列表
 */
public class FriendListActivity extends BaseActivity implements
		LazyListView.ILazyListViewListener, AdapterView.OnItemClickListener, DownloadConstBean {
	protected FriendListCmd command;
	protected List<UserFriendModel> items = new ArrayList<UserFriendModel>();
	private String TAG = "FriendListActivity";
	protected final Integer iniPage = 1;
	/**
	 * Holds the next page to fetch; advanced only by the success callback and reset to iniPage by
	 * onRefresh.
	 */
	protected Integer page = iniPage;
	/**
	 * A fixed figure, not read from the response, used only to work out totalPage.
	 */
	protected Integer totalCount = 10000;
	protected Integer totalPage = iniPage;
	protected final Integer pageCount = 20;
	private LazyListView mListView;
	private FriendListAdapter mAdapter;
	private FinalBitmap fb;
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_list_activity);
		init();
	}

	private void init() {
		fb = FinalBitmap.create(this);
		mListView = (LazyListView) findViewById(R.id.lazyListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		// Loading more is disabled until the first page is received.
		mListView.setPullLoadEnable(false);
		mListView.setLazyListViewListener(this);
		mAdapter = new FriendListAdapter(this, fb);
		mListView.setAdapter(mAdapter);
		mListView.loadStandard();
	}

	/**
	 * 获取朋友列表数据
	 * 
	 * @param pageIndex
	 *            页码
	 */
	protected void getList(int pageIndex) {
		String url = UrlList.FRIEND_LIST;
		UserDefaultRequestModel search = new UserDefaultRequestModel();// 创建搜索对象
		search.setCount(10);
		search.setPage(pageIndex);
		// The intent extra defaults to -1 when absent, and then the request carries no user id.
		if (getIntent().getIntExtra("id", -1) != -1) {
			search.setUserid(getIntent().getIntExtra("id", -1));
		}
		AjaxCallBack<ResultModel<List<UserFriendModel>>> callBack = new AjaxCallBack<ResultModel<List<UserFriendModel>>>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<List<UserFriendModel>> result) {
				// Null, non-200 and null-result responses show a message and end loading, leaving
				// page unchanged.
				if (result == null) {
					showShortToast(R.string.jsonnull);
					completeLoad();
					return;
				}
				if (result.getStatus() != 200) {
					showShortToast(Cons.ServerErr_pre + result.getMessage());
					completeLoad();
					return;
				}
				if (result.getResult() == null) {
					showShortToast(R.string.search_null);
					mAdapter.clearList();
					mAdapter.notifyDataSetChanged();
					completeLoad();
					return;
				}
				items = result.getResult();
				// 判断每页返回值
				// 如果返回为null
				if (items == null || items.isEmpty()) {
					// 初始化，无数据
					if (page == iniPage) {
						showShortToast(getString(R.string.search_null));
						completeLoad();
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
						return;
					}
					// 加载更多，无数据
					else {
						// An empty later page turns load-more off; appending it below adds no
						// rows.
						mListView.setPullLoadEnable(false);
					}
				}
				// 初始化时
				if (page == iniPage) {
					// 计算总页数
					if ((totalCount % pageCount) == 0) {
						// 10000 % 20 is 0, so totalPage becomes 10000 / 20 = 500.
						totalPage = totalCount / pageCount;
					} else {
						totalPage = totalCount / pageCount + 1;
					}
				}
				mListView.setVisibility(View.VISIBLE);
				// Later pages within totalPage are appended; on page 500 load-more is disabled and
				// page moves to 501.
				if (page != iniPage && page <= totalPage) {
					mListView.setPullLoadEnable(!items.isEmpty());
					// 加载更多的数据list
					mAdapter.addItems(items);
					// 如果是最后一页，不再加载
					if (page.equals(totalPage)) {
						mListView.setPullLoadEnable(false);
					}
					page++;
				} else {
					// The first page replaces the adapter's items, so refreshing discards
					// previously loaded pages.
					mAdapter.clearList();
					mAdapter.setItems(items);
					// 默认加载下一页
					if (page < totalPage) {
						// With totalPage 500, finishing page 1 sets page to 2 and enables
						// load-more.
						page++;
						mListView.setPullLoadEnable(true);
					}
				}
				mAdapter.notifyDataSetChanged();
				completeLoad();
			}
		};
		command = new FriendListCmd(search, callBack, url);
		CmdInvoker.runCmd(command);
	}

	@Override
	public void onRefresh() {
		page = iniPage;
		getList(page);
	}

	/**
	 * Every callback path calls this to stop both the refresh and the load-more indicators.
	 */
	protected void completeLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * Requests page as left by the last successful load, so a failed request is retried with the
	 * same page number.
	 */
	@Override
	public void onLoadMore() {
		// 加载下一页
		getList(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		parent.getAdapter().getItem(position);
	}

	public void back(View v) {
		this.finish();
	}

}
