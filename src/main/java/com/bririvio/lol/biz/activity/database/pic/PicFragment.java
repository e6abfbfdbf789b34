/*
 * Shows one picture category as a pull-to-refresh list that is filled page by page from the
 * picture service. onCreate takes the category from the arguments. onCreateView builds the list
 * and adapter, with this fragment as the list's listener. A pull to refresh calls onRefresh, which
 * resets page to 1; a pull to load more calls onLoadMore with the current page. Both go through
 * getList, whose callback either replaces or appends the adapter's items, moves page forward and
 * turns load-more on or off. page, totalPage and items are shared between these calls and the
 * callback, so each response decides what the next request asks for.
 */
package com.bririvio.lol.biz.activity.database.pic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Pic_list_adapter;
import com.bririvio.lol.bean.requestModel.ImageRequestModel;
import com.bririvio.lol.bean.responseModel.ImageModel;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.command.PicListCmd;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.listview.LazyListView;

import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

/**
 * The lint check is suppressed because of the one-argument constructor. That constructor also
 * keeps type in the arguments, so a fragment the system recreates reads it back in onCreate.
 */
@SuppressLint("ValidFragment")
public class PicFragment extends BaseFragment implements LazyListView.ILazyListViewListener {
	@SuppressWarnings("unused")
	protected String TAG="PicFragment";
	protected LazyListView mListView = null;
	protected Pic_list_adapter mAdapter = null;
	protected List<ImageModel> items = null;
	protected final Integer iniPage = 1;
	/**
	 * Next page to request. A successful response moves it forward; onRefresh puts it back to 1.
	 */
	protected Integer page = iniPage;
	/**
	 * Fixed here rather than taken from a response, so totalPage always works out to 10000 / 20 =
	 * 500.
	 */
	protected Integer totalCount = 10000;
	protected Integer totalPage = iniPage; // 总页数
	protected final Integer pageCount = 20;
	protected PicListCmd command;
	protected FinalBitmap fb;
	protected int type;
	public boolean firstRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When arguments are present, the stored type wins. This covers a recreated fragment,
		// which comes back through the empty constructor. Without arguments, the field keeps
		// whatever value it already has.
		type = getArguments() != null ? getArguments().getInt("type") : type;
		fb = FinalBitmap.create(getActivity());
		// firstRequest lets only the first request after creation show the progress dialog.
		// getList clears it once it has been checked.
		firstRequest=true;
	}

	/**
	 * Empty constructor the framework uses to recreate the fragment; type then comes from the
	 * arguments in onCreate.
	 */
	public PicFragment() {

	}

	public PicFragment(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.pic_fragment, container, false);
		init(parentView);
		return parentView;
	}

	protected void init(View v) {
		fb = FinalBitmap.create(getActivity());
		mListView = (LazyListView) v.findViewById(R.id.lazyListView);
		initAction();
	}

	protected void initAction() {
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a successful first page shows that more pages exist.
		mListView.setPullLoadEnable(false);
		mListView.setLazyListViewListener(this);
		mAdapter = new Pic_list_adapter(getActivity(), fb);
		mListView.setAdapter(mAdapter);
		mListView.loadStandard();
	}

	/**
	 * category is the tab's type and pageIndex the page to fetch. The request runs asynchronously
	 * through CmdInvoker, and the callback below applies the result.
	 */
	protected void getList(int category, int pageIndex) { 
		String url = UrlList.PIC;
		ImageRequestModel search = new ImageRequestModel();
		search.setPage(pageIndex);
		search.setCategory_id(category);
		if(firstRequest){
			showProgressDialog("正在努力加载...");
		}
		firstRequest=false;
		AjaxCallBack<ResultModel<List<ImageModel>>> callback = new AjaxCallBack<ResultModel<List<ImageModel>>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				dismissProgressDialog();
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<List<ImageModel>> result) {
				dismissProgressDialog();
				// A null result, a status other than 200, and a null list each end the load early.
				// Only the null list also empties the adapter.
				if(result==null){
					showShortToast(R.string.jsonnull);
					completeLoad();
				}else if(result.getStatus()!=200){
					showShortToast(Cons.ServerErr_pre+result.getMessage()); 
					completeLoad();
				}else if(result.getResult()==null){
					showShortToast(R.string.search_null);
					mAdapter.clearList();
					mAdapter.notifyDataSetChanged();
					completeLoad();
				}else{
					items = result.getResult();
					// An empty first page clears the list and returns. An empty later page only
					// turns load-more off and then continues to the append branch.
					if (items == null || items.isEmpty()){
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
					// Ceiling division: 10000 / 20 gives 500 pages, and 10010 would give 500 + 1 =
					// 501.
					if (page == iniPage) { // 如果是第一页，我们要算出总页数
						if (totalCount % pageCount == 0){
							totalPage = totalCount / pageCount;
						}else{
							totalPage = totalCount / pageCount + 1;
						}
					}
					mListView.setVisibility(View.VISIBLE);
					// A later page within range is appended. The first page, or a page past
					// totalPage, replaces the whole list. For example, with page 3 and totalPage
					// 500, the items are appended and page becomes 4.
					if (page != iniPage && page <= totalPage) {
						mListView.setPullLoadEnable(!items.isEmpty());
						mAdapter.addItems(items); // 第N次加载数据
						// Once the last page has been appended, load-more is switched off, though
						// page still moves past it.
						if (page.equals(totalPage)) {
							mListView.setPullLoadEnable(false);
						}
						page++;
					} else {
						mAdapter.clearList();
						mAdapter.setItems(items); // 第一次加载
						// After a first-page load page becomes 2, so the next onLoadMore asks for
						// page 2.
						if (page < totalPage) {
							page++;
							mListView.setPullLoadEnable(true);
						}
					}
					mAdapter.notifyDataSetChanged();
					completeLoad();
				}
			}
		};

		command = new PicListCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}
	
	@Override
	public void onRefresh() {
		page = iniPage;  
		getList(type, page);
	}

	/**
	 * Stops both indicators, whichever one started the request, and stamps the refresh time.
	 */
	protected void completeLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Uses the page already advanced by the last successful response.
		getList(type, page);
	} 
  
	/**
	 * These helpers toast on the host activity, which is PicActivity.
	 */
	protected void showShortToast(int msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void showShortToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
