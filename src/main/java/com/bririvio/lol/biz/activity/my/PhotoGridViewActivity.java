/*
 * Shows a user's photo album as a paged grid with pull-down refresh and pull-up load-more. getList
 * builds one list request per page, and its callback either replaces the adapter contents (first
 * page) or appends to them (later pages), advancing page and enabling or disabling load-more. When
 * the album belongs to the signed-in user, edit mode lets grid cells be ticked in the adapter's
 * selectionMap, and del removes them on the server and then locally. showChooseImage uploads the
 * chosen image and appends it locally. page, totalPage, items and the adapter's selectionMap are
 * shared between these callbacks and the click handlers.
 */
package com.bririvio.lol.biz.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.PhotoGridViewAdapter;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.requestModel.PhotoAddRequestModel;
import com.bririvio.lol.bean.requestModel.UserDefaultRequestModel;
import com.bririvio.lol.bean.requestModel.UserStringIdModel;
import com.bririvio.lol.bean.responseModel.UserPhotoModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.command.PhotoAddCmd;
import com.bririvio.lol.command.PhotoDelCmd;
import com.bririvio.lol.command.PhotoGridViewListCmd;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.ImageFileHelp;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.widget.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class PhotoGridViewActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private String TAG = "PhotoGridViewActivity";
	/**
	 * 图库
	 */
	GridView mGridView;
	/**
	 * 图片加载加速器
	 */
	private FinalBitmap fb;
	private PhotoGridViewAdapter mAdapter;

	PullToRefreshView mPullToRefreshView;

	/**
	 * Replaced by every getList call, so it refers only to the most recent list request.
	 */
	protected PhotoGridViewListCmd command;// 命令执行器

	protected ArrayList<UserPhotoModel> items = new ArrayList<UserPhotoModel>();
	/**
	 * 起始页
	 */
	protected final Integer iniPage = 1;
	/**
	 * Next page to request: onRefresh resets it to iniPage and each successful load that has pages
	 * left advances it by one.
	 */
	protected Integer page = iniPage;
	/**
	 * With pageCount 20, this starting value makes the first page compute totalPage as 10000 / 20
	 * = 500, because the remainder is 0.
	 */
	protected Integer totalCount = 10000;// 总共多少条
	protected Integer totalPage = iniPage;// 总共多少页
	protected final Integer pageCount = 20;
	/**
	 * Chooses the adapter mode, the null head entry put into the list, and the isMe extra passed
	 * to the image pager.
	 */
	boolean isMe = false;// 是否是自己的主页
	LinearLayout lay_edit;
	Button btn_cancel, btn_del;
	List<UserPhotoModel> items2;

	public void back(View v) {
		finish();
	}

	/**
	 * 编辑
	 */
	public void edit(View v) {
		// Flips the adapter between plain and selectable display, and shows or hides the
		// delete/cancel bar to match.
		if (mAdapter.isShow) {
			mAdapter.isShow = false;
			lay_edit.setVisibility(View.GONE);
		} else {
			lay_edit.setVisibility(View.VISIBLE);
			mAdapter.isShow = true;
		}
		// Ticks are cleared on entering and on leaving edit mode, so an earlier selection never
		// carries over.
		mAdapter.selectionMap = new SparseBooleanArray();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_list);
		fb = FinalBitmap.create(this);
		// A missing "id" extra defaults to -1, so the edit button is hidden unless the extra
		// equals the current user's id.
		if (getIntent().getIntExtra("id", -1) != MainApplication.instance().getCurrentUser().getId()) {// 不是自己，不显示编辑按钮
			findViewById(R.id.iv_edit).setVisibility(View.GONE);
			mAdapter = new PhotoGridViewAdapter(this, fb, false);
			isMe = false;
		} else {
			isMe = true;
			mAdapter = new PhotoGridViewAdapter(this, fb, true);
		}
		lay_edit = (LinearLayout) findViewById(R.id.lay_edit);
		btn_del = (Button) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a comma list of the ticked photos' server ids: with positions 2 and 5
				// ticked, holding ids 7 and 9, the loop yields ",7,9", and the leading comma is
				// then stripped to give "7,9".
				String ids = "";
				for (int i = 0; i < mAdapter.selectionMap.size(); i++) {
					if (mAdapter.selectionMap.valueAt(i)) {
						ids += "," + ((UserPhotoModel) mAdapter.items.get(mAdapter.selectionMap.keyAt(i))).getId();
					}
				}
				if (ids.startsWith(",")) {
					ids = ids.replaceFirst(",", "");
				}
				// With nothing ticked, ids stays an empty string and is still sent.
				del(ids);
			}
		});
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapter.isShow = false;
				lay_edit.setVisibility(View.GONE);
				mAdapter.selectionMap = new SparseBooleanArray();
				mAdapter.notifyDataSetChanged();
			}
		});
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The pager gets a copy of the adapter's whole list, and position indexes into
				// that list, including any null head entry.
				startActivity(new Intent(PhotoGridViewActivity.this, ImagePagerActivity.class)
						.putExtra("list", new ArrayList<UserPhotoModel>(mAdapter.items)).putExtra("index", position).putExtra("isMe", isMe));
			}
		});

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		onRefresh();// 首次
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loading starts one second after the pull, and completeLoad later releases the footer.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoadMore();// 加载更多
			}

		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				onRefresh();

			}

		}, 1000);
	}

	protected void getList(final int pageIndex) {
		String url = UrlList.PHOTO_LIST;
		// requestModel
		UserDefaultRequestModel search = new UserDefaultRequestModel();
		search.setCount(10);
		search.setPage(pageIndex);
		// The album owner comes from the launching intent, not from the current user, so other
		// users' albums load the same way.
		search.setUserid(getIntent().getIntExtra("id", -1));
		// callback
		AjaxCallBack<ResultModel<List<UserPhotoModel>>> callback = new AjaxCallBack<ResultModel<List<UserPhotoModel>>>() {

			@Override
			public void onStart() {
				showProgressDialog("正在努力加载...");
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<List<UserPhotoModel>> result) {
				dismissProgressDialog();
				// Each exit path calls completeLoad, so the pull view never stays in its
				// refreshing state after a reply or a failure.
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
					// 下拉刷新清空代码
					mAdapter.clearList();
					items = new ArrayList<UserPhotoModel>();
					// When viewing one's own album, a null entry is placed at index 0 ahead of the
					// photos, so an empty album still shows one cell.
					if (isMe)
						items.add(0, null);
					mAdapter.setItems(items);
					mAdapter.notifyDataSetChanged();
					completeLoad();
					return;
				}

				// The field now holds only this page's results. A grid click passes the adapter's
				// whole list to ImagePagerActivity instead.
				items = (ArrayList<UserPhotoModel>) result.getResult();// 赋值
				// An empty first page resets the grid; an empty later page only turns off
				// load-more and falls through to the append branch below.
				if (items == null || items.isEmpty()) {
					if (page == iniPage) {// 第一页，如果为空，则显示没有数据
						showShortToast(getString(R.string.search_null));
						completeLoad();
						// 下拉刷新清空代码
						mAdapter.clearList();
						if (isMe)
							items.add(0, null);
						mAdapter.setItems(items);
						mAdapter.notifyDataSetChanged();
						return;
					}
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				// totalPage is computed only on the first page, rounding up: 45 items would give
				// 45 / 20 = 2 with a remainder, so 3 pages.
				if (page == iniPage) {
					if (totalCount % pageCount == 0) {
						totalPage = totalCount / pageCount;
					} else {
						totalPage = (totalCount / pageCount) + 1;
					}
				}

				mPullToRefreshView.setVisibility(View.VISIBLE);

				// Later pages append. For example, at page 2 of 500, the items are added, page
				// becomes 3, and load-more stays on while results arrive; reaching totalPage turns
				// it off.
				if (page != iniPage && page <= totalPage) {
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(!items.isEmpty());
					mAdapter.addItems(items);
					if (page.equals(totalPage))
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					page++;
				} else {
					// 下拉刷新清空代码
					mAdapter.clearList();
					if (isMe)
						items.add(0, null);
					mAdapter.setItems(items);
					// First-page path: the list is replaced, then page moves to 2 so the next
					// pull-up asks for the following page.
					if (page < totalPage) {
						page++;
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					}
				}
				mAdapter.notifyDataSetChanged();
				completeLoad();
			}
		};

		// command
		command = new PhotoGridViewListCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}

	/**
	 * 完成下拉或者上拉加载
	 */
	protected void completeLoad() {
		// 主要用于完成下拉刷新操作
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
		// Ends the header refresh a second time, passing a text label.
		mPullToRefreshView.onHeaderRefreshComplete("刚刚");
	}

	/*
	 * 下拉刷新
	 */
	public void onRefresh() {
		// Pull-down always restarts from the first page; the first-page branch in the callback
		// then clears the old contents.
		page = iniPage;
		getList(page);
	}

	/*
	 * 上拉加载更多
	 */
	public void onLoadMore() {
		getList(page);
	}

	/**
	 * 选择图片
	 */
	public void chooseImage() {
		// Passes the base class's imageChooseItems to its chooser.
		imageChooseItem(imageChooseItems);
	}

	/**
	 * 上传个人相册照片
	 */
	@Override
	protected void showChooseImage() {
		String url = UrlList.PHOTO_ADD;
		// requestModel
		PhotoAddRequestModel search = new PhotoAddRequestModel();
		UserPhotoModel userPhotoModel = new UserPhotoModel();
		userPhotoModel.setUserid(MainApplication.instance().getCurrentUser().getId());
		search.setUserPhotoModel(userPhotoModel);
		// File and flag are set only when thisLarge is non-empty; otherwise the request carries
		// only the user id.
		if (!"".equals(thisLarge)) {
			search.setFile(new File(thisLarge));// 向服务器上传的照片
			search.setFlag(1);
		}
		// callback
		AjaxCallBack<ResultModel> callback = new AjaxCallBack<ResultModel>() {

			@Override
			public void onStart() {
				showProgressDialog("发布中……");
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
			}

			@Override
			public void onSuccess(ResultModel result) {
				dismissProgressDialog();
				if (result == null) {
					showShortToast(R.string.jsonnull);
					return;
				}
				if (result.getStatus() != 200) {
					showShortToast("" + result.getMessage());
					return;
				}
				showShortToast("发布成功！");
				// The new photo is added from the local path and a scaled local bitmap instead of
				// reloading the list, so it has no server id until the next refresh.
				UserPhotoModel bean = new UserPhotoModel();
				bean.setImgurl(thisLarge);
				Bitmap bitmap = ImageFileHelp.getScaledImage(thisLarge);
				bean.setBitmap(bitmap);
				items = new ArrayList<UserPhotoModel>();
				items.add(bean);
				mAdapter.addItems(items);
				mAdapter.notifyDataSetChanged();
				super.onSuccess(result);
			}

		};
		// command
		PhotoAddCmd command = new PhotoAddCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}

	private void del(String ids) {
		String url = UrlList.PHOTO_DEL;
		// requestModel
		UserStringIdModel search = new UserStringIdModel();
		search.setId(ids);
		search.setUserid(MainApplication.instance().getCurrentUser().getId());
		// callback
		AjaxCallBack<ResultModel> callback = new AjaxCallBack<ResultModel>() {

			@Override
			public void onStart() {
				showProgressDialog("删除中……");
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
			}

			@Override
			public void onSuccess(ResultModel result) {
				dismissProgressDialog();
				if (result == null) {
					showShortToast(R.string.jsonnull);
					return;
				}
				if (result.getStatus() != 200) {
					showShortToast("" + result.getMessage());
					return;
				}
				showShortToast("删除成功！");
				// 从后往前删除，避免下标移位
				for (int i = mAdapter.selectionMap.size() - 1; i >= 0; i--) {
					// keyAt returns keys in ascending order, so walking backwards removes the
					// highest positions first; the int key makes List.remove act by index, not by
					// object.
					if (mAdapter.selectionMap.valueAt(i)) {
						mAdapter.items.remove(mAdapter.selectionMap.keyAt(i));
					}
				}
				// Selection is cleared after removal, but edit mode and the bar stay as they were.
				mAdapter.selectionMap = new SparseBooleanArray();
				mAdapter.notifyDataSetChanged();
				super.onSuccess(result);
			}

		};
		// command
		PhotoDelCmd command = new PhotoDelCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}
}
