/*
 * Loads a paged news list for one category, given by subclasses through getSearchCategory, plus an
 * optional banner carousel. A subclass's onCreateView calls initView, which finds the list and may
 * request banners, then initAction, which wires the list and its adapter. Pull-to-refresh resets
 * page to iniPage and calls getList, and pull-to-load calls getList with the current page. The
 * response callback picks between replacing and appending items from the page field, then advances
 * page and switches pull-to-load on or off.
 */
package com.bririvio.lol.biz.fragment.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.BannerAdapter;
import com.bririvio.lol.adapter.News_new_list_adapter;
import com.bririvio.lol.bean.requestModel.NewsRequestModel;
import com.bririvio.lol.bean.responseModel.BannerModel;
import com.bririvio.lol.bean.responseModel.NewsModel;
import com.bririvio.lol.biz.activity.NewsDetailActivity;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.command.BannersCmd;
import com.bririvio.lol.command.NewsListCmd;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.lazypager.LazyPager;
import com.bririvio.lol.widget.listview.LazyListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public abstract class NewsBaseFragment extends BaseFragment implements
		LazyListView.ILazyListViewListener,AdapterView.OnItemClickListener {
	/**
	 * Logging tag used by every subclass.
	 */
	protected String TAG = "NewFragment";
	protected LazyListView mListView;
	protected CirclePageIndicator mIndicator;
	protected FinalBitmap fb;
	protected News_new_list_adapter mAdapter;
	protected Context context;
	protected int start = 0;
	protected NewsListCmd command;
	protected List<NewsModel> items;
	protected LazyPager bannerPager;
	protected FrameLayout banner_lay;
	View view;
	boolean notSetView=true;
	boolean firstLoad=true;
	protected String title;

	protected BannersCmd bannerCmd;

	protected final Integer iniPage = 1;
	/**
	 * Next page to request; onRefresh resets it to iniPage and successful list responses advance
	 * it.
	 */
	protected Integer page = iniPage;
	/**
	 * Fixed at 10000, so with pageCount 20 the first-page calculation gives totalPage 10000 / 20 =
	 * 500.
	 */
	protected Integer totalCount = 10000;
	protected Integer totalPage = iniPage;
	protected final Integer pageCount = 20;
	/**
	 * Filled from the banner response and handed to BannerAdapter.
	 */
	ArrayList<BannerModel> bannerItems;

	/**
	 * 数据请求
	 * 
	 * @param pageIndex
	 */
	protected void getList(int pageIndex) {
		// The request uses pageIndex, but the callback below decides refresh or append from the
		// page field as it stands when the response arrives.
		NewsRequestModel search = new NewsRequestModel();
		String url = UrlList.NEWS;
		search.setPage(pageIndex);
		search.setCategory_id(getSearchCategory());
		AjaxCallBack<ResultModel<List<NewsModel>>> callback = new AjaxCallBack<ResultModel<List<NewsModel>>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				// The response can arrive after the fragment has lost its activity, and
				// showShortToast needs that activity, so it returns early.
				if (getActivity() == null) {
					return;
				}
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				// Stops both refresh and load-more indicators so the list does not stay in a
				// loading state.
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<List<NewsModel>> result) {
				if (getActivity() == null) {
					return;
				}
				if (result == null) {
					showShortToast(R.string.jsonnull);
					completeLoad();
				} else {
					// Only status 200 counts as success; any other status shows the server message
					// after the Cons.ServerErr_pre prefix.
					if (result.getStatus() == 200) {
						if (result.getResult() == null) {
							showShortToast(R.string.search_null);
							// A null result body also clears items shown before.
							mAdapter.clearList();
							mAdapter.notifyDataSetChanged();
							completeLoad();
						} else {
							// 获取当前页项目信息
							items = result.getResult();

							// An empty first page clears the list and returns. An empty later page
							// turns off pull-to-load, which the append path leaves off.
							if (items == null || items.isEmpty()) {
								if (page == iniPage) {
									showShortToast(getString(R.string.search_null));
									completeLoad();
									mAdapter.clearList();
									mAdapter.notifyDataSetChanged();
									return;
								} else {
									mListView.setPullLoadEnable(false);
								}
							}

							// Total pages are computed only on the first page: 10000 % 20 is 0, so
							// totalPage is 500; a count of 10001 would give 500 + 1 = 501.
							if (page == iniPage) {
								// 计算总页数，取总记录数/每页显示项目数+1
								if (totalCount % pageCount == 0) {
									totalPage = totalCount / pageCount;
								} else {
									totalPage = totalCount / pageCount + 1;
								}
							}
							mListView.setVisibility(View.VISIBLE);
							// Example: after a refresh page is 1, the items replace the list, and
							// page becomes 2 with pull-to-load on. A response while page is 2
							// appends and moves page to 3; when page equals totalPage, the append
							// turns pull-to-load off.
							if (page == iniPage || page > totalPage) {
								// 刷新操作
								mAdapter.clearList();
								mAdapter.setItems(items);
								if (page < totalPage) {
									page += 1;
									mListView.setPullLoadEnable(true);
								}
							} else {
								// 加载更多操作
								mListView.setPullLoadEnable(!items.isEmpty());
								mAdapter.addItems(items);
								if (page.intValue() == totalPage.intValue()) {
									mListView.setPullLoadEnable(false);
								}
								page += 1;
							}
							mAdapter.notifyDataSetChanged();
							completeLoad();
							notSetView=false;
						}
					} else {
						showShortToast(Cons.ServerErr_pre + result.getMessage());
						completeLoad();
					}
				}
			}
		};
		command = new NewsListCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}

	/**
	 * Requests the banner list and builds the carousel inside v on success. Failures reuse the
	 * list's toasts and completeLoad, and a null result also clears the news adapter.
	 */
	protected void getBanners(final View v) {
		String url = UrlList.BANNER;
		AjaxCallBack<ResultModel<List<BannerModel>>> callback = new AjaxCallBack<ResultModel<List<BannerModel>>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				if (getActivity() == null) {
					return;
				}
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<List<BannerModel>> result) {
				if (getActivity() == null) {
					return;
				}
				if (result == null) {
					showShortToast(R.string.jsonnull);
					completeLoad();
				} else {
					if (result.getStatus() == 200) {
						if (result.getResult() == null) {
							showShortToast(R.string.search_null);
							mAdapter.clearList();
							mAdapter.notifyDataSetChanged();
							completeLoad();
						} else {
							// 获取当前页项目信息
							List<BannerModel> bannerItems_temp=result.getResult();
							if (bannerItems_temp!= null && !bannerItems_temp.isEmpty()) {
								// The cast requires the parsed list to be an ArrayList;
								// setupLazyPager reads this field to build the adapter.
								bannerItems= (ArrayList<BannerModel>) bannerItems_temp;
								initBanner( v,bannerItems.size());
							} else {
								showShortToast(getString(R.string.search_null));
							}
							
						}
					} else {
						showShortToast(Cons.ServerErr_pre + result.getMessage());
						completeLoad();
					}
				}
			}
		};
		bannerCmd = new BannersCmd(callback, url);
		CmdInvoker.runCmd(bannerCmd);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and fb are set here, before onCreateView runs, because initAction casts context
		// to Activity and passes fb to the list adapter.
		context = getActivity();
		fb = FinalBitmap.create(context);
	}


	protected void initAction() {
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		// Pull-to-load starts off; getList turns it on only after a first page that leaves more
		// pages.
		mListView.setPullLoadEnable(false);
		mListView.setLazyListViewListener(this);
		mAdapter = new News_new_list_adapter((Activity) context, fb);
		
			mListView.setAdapter(mAdapter);
			mListView.loadStandard();
		
	}

	/**
	 * 初始化界面
	 */
	protected void initView(View v, boolean isShowBanner) {
		// This must run before initAction, which uses mListView.
		mListView = (LazyListView) v.findViewById(R.id.lazyListView);
		if(isShowBanner){
			getBanners(v);
		}
	}
	
	/**
	 * 初始化轮播
	 * @param v
	 * @param count
	 */
	protected void initBanner(View v, int count) {
		// This must run first: it assigns bannerPager, which the indicator binds to.
		setupLazyPager(LazyPager.TransitionEffect.Tablet,v,count);
		mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		mIndicator.setPageColor(getResources().getColor(R.color.blue));
		mIndicator.setOrientation(LinearLayout.HORIZONTAL);
		mIndicator.setViewPager(bannerPager);
	}

	protected void setupLazyPager(final LazyPager.TransitionEffect effect, View v,int count) {
		bannerPager = (LazyPager) v.findViewById(R.id.banner_pager);
		bannerPager.setTransitionEffect(effect);
		// The banner views must exist before the adapter is built from them; their count matches
		// the size of bannerItems.
		initBannerSrc(count);
		bannerPager.setAdapter(new BannerAdapter(banners, bannerPager, 
				bannerItems,FinalBitmap.create(getActivity()),
				getActivity()));
		bannerPager.setPageMargin(30);
	}

	protected ArrayList<View> banners;

	protected void initBannerSrc(int count) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		banners = new ArrayList<View>();
		for (int i = 0; i < count; i++) {
			// Inflated with no parent, since the pager adapter receives these views.
			View v = inflater.inflate(R.layout.bannercontent, null);
			banners.add(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Nothing opens when there is no item at the position, or when the item's id is -1.
		if (arg0.getItemAtPosition(arg2) != null) {
			NewsModel bean = (NewsModel) arg0.getItemAtPosition(arg2);
			Intent i = new Intent(getActivity(),
					NewsDetailActivity.class);
			if (bean.getId() != -1) {
				// The id is passed as a string extra under the key newsID.
				i.putExtra("newsID", "" + bean.getId());
				getActivity().startActivity(i);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Reset before requesting so the callback treats the response as a refresh.
		page = iniPage;
		getList(page);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		firstLoad=false;
	}

	protected void completeLoad() {
		// Both indicators are stopped because this runs after either kind of list request and
		// after banner failures.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// page already holds the next page number, advanced by the previous successful response.
		getList(page);
	}

	/**
	 * The host activity must be a HomeActivity.
	 */
	protected void showShortToast(int msg) {
		((HomeActivity) getActivity()).showShortToast(msg);
	}
	protected void showShortToast(String msg) {
		((HomeActivity) getActivity()).showShortToast(msg);
	}

	/**
	 * 定义获取当前搜索对应的分类ID的抽象方法,在子类中实现
	 * 
	 * @return
	 */
	protected abstract int getSearchCategory();

	/**
	 * Shows the selected page index as a short toast.
	 */
	class BannerChangeListenner implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Toast.makeText(getActivity(), "" + arg0, Toast.LENGTH_SHORT).show();
		}
	}
}
