/*
 * Shows a hero's videos in a paged, pull-to-refresh list and fetches the real stream URLs for a
 * chosen video. initView takes the hero from the hosting HeroDetailActivity, and initAction then
 * wires the list and its adapter. Refresh and load-more both call getList with the shared page
 * counter; the response callback fills the adapter and advances page. getVideoDownloadInfo asks
 * the server for a video's quality variants and picks one by the user's quality setting. For a
 * download it then starts DownloadService with the intent built by getServerIntent.
 */
package com.bririvio.lol.biz.activity.hero.detailFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.Hero_video_list_adapter;
import com.bririvio.lol.bean.requestModel.PlayUrlRequestModel;
import com.bririvio.lol.bean.requestModel.VideoRequestModel;
import com.bririvio.lol.bean.responseModel.PersonModel;
import com.bririvio.lol.bean.responseModel.PlayUrlFileModel;
import com.bririvio.lol.bean.responseModel.PlayUrlModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.hero.HeroDetailActivity;
import com.bririvio.lol.biz.activity.video.VideoDetailActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.command.HeroVideoListCmd;
import com.bririvio.lol.command.VideoDownloadInfoCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.SpUtil;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.util.VideoPlayUtil;
import com.bririvio.lol.widget.listview.LazyListView;

import java.util.ArrayList;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class Hero_video_Fragment extends BaseFragment implements
		LazyListView.ILazyListViewListener, AdapterView.OnItemClickListener, DownloadConstBean {

	protected Context context;
	protected String title;
	private PersonModel hero;
	protected String TAG = Hero_video_Fragment.class.getSimpleName();
	protected FinalBitmap fb;
	protected int start = 0;
	protected List<VideoModel> items;
	protected Hero_video_list_adapter mAdapter;
	protected LazyListView mListView;
	boolean notSetView = true;
	boolean firstLoad = true;
	/**
	 * The first page number is 1; page is compared with it to tell a fresh load from a load-more.
	 */
	protected final Integer iniPage = 1;
	/**
	 * This is the next page to request: onRefresh resets it to iniPage, and each successful
	 * response increments it.
	 */
	protected Integer page = iniPage;
	/**
	 * This class never reassigns totalCount, so a first-page response always computes totalPage as
	 * 10000 / 20 = 500.
	 */
	protected Integer totalCount = 10000;
	protected Integer totalPage = iniPage;
	protected final Integer pageCount = 20;
	protected HeroVideoListCmd command;
	private VideoDownloadInfoCmd cmd;
	/**
	 * Holds the quality list from the last successful getVideoDownloadInfo response.
	 */
	private List<PlayUrlModel> urls = new ArrayList<PlayUrlModel>();
	private DBHelper dbHelper;
	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		dbHelper = new DBHelper(context);
		fb = FinalBitmap.create(context);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.hero_video_fragment, container, false);
		initView(view, true);
		initAction();
		return view;
	}

	/**
	 * Requests one page of this hero's videos and updates the list when the response arrives. hero
	 * must already be set by initView, because its id is sent with the request.
	 */
	protected void getList(int pageIndex) {
		VideoRequestModel search = new VideoRequestModel();
		String url = UrlList.HERO_VIDEO;
		search.setPage(pageIndex);
		search.setPerson_id(hero.getId());

		AjaxCallBack<ResultModel<List<VideoModel>>> callback = new AjaxCallBack<ResultModel<List<VideoModel>>>() {

			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				// The response can arrive after the fragment has left its activity; returning here
				// keeps the toast and list code from running without one. The error is still
				// logged first.
				if (getActivity() == null) {
					return;
				}
				showShortToast(R.string.communicate_wrong);
				completeLoad();
			}

			public void onSuccess(ResultModel<List<VideoModel>> result) {
				if (getActivity() == null) {
					return;
				}

				// Each error branch calls completeLoad so the refresh and load-more indicators
				// stop. Only a null result list also empties the adapter.
				if (result == null) {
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

					// An empty first page clears the list and stops here. An empty later page
					// turns off load-more and falls through, so that page adds no rows but page is
					// still advanced.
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

					// The page total is computed only on the first page, rounding up. With 10000
					// items and 20 per page the remainder is 0, so totalPage is 500.
					if (page == iniPage) {
						if (totalCount % pageCount == 0) {
							totalPage = totalCount / pageCount;
						} else {
							totalPage = totalCount / pageCount + 1;
						}
					}

					// 先清空已有数据，再填充数据
					mListView.setVisibility(View.VISIBLE);
					// The first page, or a page past totalPage, replaces the rows. Example: after
					// page 1 loads, page becomes 2 and load-more is enabled because 1 < 500.
					if (page == iniPage || page > totalPage) {
						mAdapter.clearList();
						mAdapter.setItems(items);
						if (page < totalPage) {
							page++;
							mListView.setPullLoadEnable(true);
						}

					} else {
						// Later pages are appended. Once the page just loaded equals totalPage
						// (for example 500), load-more is turned off and page moves to 501.
						mListView.setPullLoadEnable(!items.isEmpty());
						mAdapter.addItems(items);
						if (page.equals(totalPage)) {
							mListView.setPullLoadEnable(false);
						}
						page++;
					}
					mAdapter.notifyDataSetChanged();

					completeLoad();
					notSetView = false;

				}
			}
		};
		command = new HeroVideoListCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}

	/**
	 * 初始化事件
	 */
	protected void initAction() {
		// This must run after initView, because it configures mListView. It must also run before
		// any response arrives, since getList's callback uses mAdapter, which is created here.
		mListView.setOnItemClickListener(this);
		// 设置是否可以下拉刷新
		mListView.setPullRefreshEnable(true);
		// 设置是否可以上拉刷新
		mListView.setPullLoadEnable(false);
		// 设置lazyListView的监听器
		mListView.setLazyListViewListener(this);
		// 关联adapter
		mAdapter = new Hero_video_list_adapter(getActivity(), fb);
		mListView.setAdapter(mAdapter);

		mListView.loadStandard();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	protected void initView(View view, boolean isShowBanner) {
		// The cast means this fragment only works inside HeroDetailActivity; any other host fails
		// with a ClassCastException.
		hero = ((HeroDetailActivity) getActivity()).hero;
		mListView = (LazyListView) view.findViewById(R.id.lazyListView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// A null item at the tapped position is ignored. Otherwise the video id goes to
		// VideoDetailActivity as a string extra.
		if (parent.getAdapter().getItem(position) != null) {
			VideoModel bean = (VideoModel) parent.getItemAtPosition(position);
			Intent i = new Intent(getActivity(), VideoDetailActivity.class);
			i.putExtra("videoID", "" + bean.getId());
			startActivity(i);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always starts over from the first page. getList's first-page branch then
		// replaces the existing rows.
		page = iniPage;
		getList(page);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		firstLoad = false;
	}

	/**
	 * 完成数据加载，几个时间设置
	 */
	protected void completeLoad() {
		// Called after every response, successful or not, so neither spinner stays visible.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {

		// page was already advanced by the previous successful load, so this requests the
		// following page.
		getList(page);
	}

	/**
	 * A dialog showing a video's title, summary and update time, with download and play buttons.
	 * Both buttons go through getVideoDownloadInfo, and the dialog is cancelled after any click.
	 */
	public class MyDialog extends Dialog implements View.OnClickListener {

		private TextView video_dialog_title_txt;
		private TextView video_dialog_long_txt;
		private TextView video_dialog_update_txt;
		private Button video_dialog_download_btn;
		private Button video_dialog_play_btn;

		Context context;
		private VideoModel vm;

		public MyDialog(Context context, VideoModel videoModel) {
			super(context);
			this.context = context;
			vm = videoModel;
		}

		public MyDialog(Context context, VideoModel videoModel, int theme) {
			super(context, theme);
			this.context = context;
			vm = videoModel;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.video_dialog);
			initView();
			initAction();
		}

		private void initView() {
			video_dialog_title_txt = (TextView) findViewById(R.id.video_dialog_title_txt);
			video_dialog_long_txt = (TextView) findViewById(R.id.video_dialog_long_txt);
			video_dialog_update_txt = (TextView) findViewById(R.id.video_dialog_update_txt);
			video_dialog_download_btn = (Button) findViewById(R.id.video_dialog_download_btn);
			video_dialog_play_btn = (Button) findViewById(R.id.video_dialog_play_btn);

			video_dialog_title_txt.setText("视频标题 : " + vm.getName());
			video_dialog_long_txt.setText("简介 : " + vm.getInfo());
			video_dialog_update_txt.setText("更新时间 : " + vm.getCreate_time());
		}

		private void initAction() {
			video_dialog_download_btn.setOnClickListener(this);
			video_dialog_play_btn.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.video_dialog_download_btn:
				getVideoDownloadInfo(vm, false);
				break;
			case R.id.video_dialog_play_btn:
				getVideoDownloadInfo(vm, true);
				break;
			default:
				break;
			}
			// Runs for every click, so the dialog closes even while the request is still pending.
			this.cancel();
		}
	}

	/**
	 * Both toast helpers cast the host to HeroDetailActivity, just as initView does.
	 */
	protected void showShortToast(int msg) {
		((HeroDetailActivity) getActivity()).showShortToast(msg);
	}

	protected void showShortToast(String msg) {
		((HeroDetailActivity) getActivity()).showShortToast(msg);
	}

	/** 获取播放连接 下载连接 */
	protected void getVideoDownloadInfo(final VideoModel vm,
			final boolean isPlay) {
		String url = vm.getUrl();
		// An empty video URL sends no request and shows no message.
		if (!TextUtils.isEmpty(url)) {
			String  server_url = UrlList.VIDEO_DOWNLOAD_INFO;
			PlayUrlRequestModel search = new PlayUrlRequestModel();
			search.setUrl(url);

			AjaxCallBack<ResultModel<List<PlayUrlModel>>> callback = new AjaxCallBack<ResultModel<List<PlayUrlModel>>>() {

				public void onFailure(Throwable t, String strMsg) {
					Logs.e(TAG, strMsg);
					if (getActivity() == null) {
						return;
					}
					showShortToast(R.string.communicate_wrong);
				}

				public void onSuccess(ResultModel<List<PlayUrlModel>> result) {
					if (getActivity() == null) {
						return;
					}
					if (result == null) {
						showShortToast(R.string.jsonnull);
					} else if (result.getStatus() != 200) {
						showShortToast(Cons.ServerErr_pre + result.getMessage());
					} else if (result.getResult() == null) {
						showShortToast(R.string.search_null);
					} else {
						urls = result.getResult();
						if (urls == null || urls.isEmpty()) {
							showShortToast(getString(R.string.search_null));
							return;
						}
						
						// The filter is the quality label followed by _M3U8 for playing or _MP4
						// for downloading, for example the label for code 2 plus "_MP4".
						String filter = getDownloadModel()+"_M3U8";
						if (!isPlay) {
							filter = getDownloadModel()+"_MP4";
						}
						// Each entry whose quality contains the filter and has at least one file
						// overwrites the stored URL with its first file. If several entries match,
						// the last one in the list wins.
						for (PlayUrlModel purl : urls) {
							if (!TextUtils.isEmpty(purl.getQuality())
									&& purl.getQuality().contains(filter)
									&& purl.getFiles() != null
									&& purl.getFiles().size() != 0) {
								PlayUrlFileModel pfm = purl.getFiles().get(0);
								if (!isPlay) {
									vm.setRealDownloadUrl(pfm.getFurl());
								} else {
									vm.setRealPlayUrl(pfm.getFurl());
								}
							}
						}

						// Only a download starts the service, and only when a quality matched. Playing
						// only stores the real play URL on the model.
						if (!isPlay && TextUtils.isEmpty(vm.getRealDownloadUrl())) {
							showShortToast(getString(R.string.search_null));
						} else if (!isPlay) {
							Intent i = getServerIntent();
							// The model is marked ready and sent in full under the "url" extra,
							// along with the start service type.
							vm.setDownloadState(DOWNLOAD_STATE_READY);
							i.putExtra("servicetype", SERVICE_TYPE_START);
							i.putExtra("url", vm);
							getActivity().startService(i);
							showShortToast("添加下载任务成功");
						}
					}
				}
			};
			cmd = new VideoDownloadInfoCmd(search, callback, server_url);
			CmdInvoker.runCmd(cmd);
		}
	}
	
	/** 获取用户下载设置的清晰度 */
	private String getDownloadModel() {
		// The setting is ConfigActivity's index into VideoPlayUtil.eList (default 0), mapped to its
		// quality code.
		int modeCode = VideoPlayUtil.eListData[SpUtil.getInt(getActivity(), Cons.SPNAME,
				Cons.DOWNLOADBY, 0)];
		// Codes other than 1, 2, 3 and 7 keep this default label, which matches code 1.
		String result = "标清";
		switch (modeCode) {
		case 1:
			result = "标清";
			break;
		case 2:
			result = "高清";
			break;
		case 3:
			result = "超清";
			break;
		case 7:
			result = "原画";
			break;
		}
		return result;
	}

	/**
	 * Builds the DownloadService intent with the target folder under external storage. The folder
	 * path goes in as an extra, keyed by the same relative folder string.
	 */
	public Intent getServerIntent() {
		Intent i = new Intent(getActivity(), DownloadService.class);
		i.putExtra("dslol/dwonload", Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "dslol/dwonload");
		return i;
	}

}
