/*
 * Shows a paged, pull-to-refresh list of videos from category 100 and offers a dialog to play or
 * download each one. onRefresh resets page to 1 and onLoadMore requests the current page.
 * getList's callback replaces or appends adapter rows, advances page and calls completeLoad on
 * every outcome so the list's indicators stop. The dialog's buttons call getVideoDownloadInfo,
 * which fetches the video's stream variants and takes the first file of the matching quality. It
 * then either starts playback or hands the video to DownloadService.
 */
package com.bririvio.lol.biz.fragment.video;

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

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.adapter.VideoListAdapter;
import com.bririvio.lol.bean.requestModel.PlayUrlRequestModel;
import com.bririvio.lol.bean.requestModel.VideoRequestModel;
import com.bririvio.lol.bean.responseModel.PlayUrlFileModel;
import com.bririvio.lol.bean.responseModel.PlayUrlModel;
import com.bririvio.lol.bean.responseModel.VideoCategoryModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.video.VideoDetailActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.biz.fragment.BaseFragment;
import com.bririvio.lol.command.HeroVideoListCmd;
import com.bririvio.lol.command.VideoDownloadInfoCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.education.play.VideoViewBuffer;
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

/** 娱乐列表 */
public class Video_entertainment_Fragment extends BaseFragment implements
		LazyListView.ILazyListViewListener, AdapterView.OnItemClickListener, DownloadConstBean {

	View view;

	private LazyListView mListView;
	private VideoListAdapter mAdapter;

	protected String TAG = "Video_entertainment_Fragment";
	/**
	 * Holds only the page most recently returned; the rows on screen are kept by the adapter.
	 */
	protected List<VideoModel> items = new ArrayList<VideoModel>();
	/**
	 * Stream variants from the latest download-info reply.
	 */
	private List<PlayUrlModel> urls = new ArrayList<PlayUrlModel>();

	protected HeroVideoListCmd command;
	protected final Integer iniPage = 1;
	/**
	 * page is the next page to request; it starts at 1 and is advanced only in the success path of
	 * getList.
	 */
	protected Integer page = iniPage;
	/**
	 * Fixed at 10000; with 20 rows per page this gives totalPage 500 once the first page arrives.
	 */
	protected Integer totalCount = 10000;
	protected Integer totalPage = iniPage;
	protected final Integer pageCount = 20;

	private FinalBitmap fb;
	private TextView video_list_activity_title_txt;
	private VideoCategoryModel videoCategoryModel;
	private DBHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View parentView = inflater.inflate(R.layout.video_list_frag, container,
				false);
		init(parentView);
		return parentView;
	}

	private void init(View v) {
		dbHelper = new DBHelper(homeActivtiy);
		fb = FinalBitmap.create(homeActivtiy);
		if (videoCategoryModel != null) {
			video_list_activity_title_txt = (TextView) v
					.findViewById(R.id.video_list_activity_title_txt);
			video_list_activity_title_txt.setText(videoCategoryModel.getName());

		}
		mListView = (LazyListView) v.findViewById(R.id.lazyListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until the first page shows that more pages remain.
		mListView.setPullLoadEnable(false);
		mListView.setLazyListViewListener(this);

		// The anonymous adapter subclass routes each row's download request to a MyDialog for that
		// video.
		mAdapter = new VideoListAdapter(homeActivtiy, fb) {
			@Override
			protected void showDownloadDialog(VideoModel videoModel) {
				new MyDialog(homeActivtiy, videoModel, R.style.mydialog).show();
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.loadStandard();
	}

	protected void getList(int pageIndex) {
		String url = UrlList.HERO_VIDEO;
		VideoRequestModel search = new VideoRequestModel();
		search.setPage(pageIndex);
		// The category id is fixed at 100 for this list.
		search.setCategory_id(100);
		AjaxCallBack<ResultModel<List<VideoModel>>> callback = new AjaxCallBack<ResultModel<List<VideoModel>>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				// completeLoad runs on every exit path, so the refresh and load-more indicators
				// always stop.
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<List<VideoModel>> result) {
				if (result == null) {
					showShortToast(R.string.jsonnull);
					completeLoad();
				} else if (result.getStatus() != 200) {
					showShortToast(Cons.ServerErr_pre + result.getMessage());
					completeLoad();
				} else {
					if (result.getResult() == null) {
						showShortToast(R.string.search_null);
						mAdapter.clearList();
						mAdapter.notifyDataSetChanged();
						completeLoad();
					} else {
						items = result.getResult();
						// Empty page: on the first page the list is cleared and the method
						// returns. On a later page load-more is switched off and control falls
						// through to the append branch, which adds nothing and still advances
						// page.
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

						// Example: 10000 % 20 == 0, so totalPage = 10000 / 20 = 500. A total of
						// 10010 would leave a remainder and give 500 + 1 = 501.
						if (page == iniPage) { // 第一次加载时计算总页数
							if ((totalCount % pageCount) == 0) {
								totalPage = totalCount / pageCount;
							} else {
								totalPage = totalCount / pageCount + 1;
							}
						}
						mListView.setVisibility(View.VISIBLE);
						// Example: with page 1 and totalPage 500 the rows are replaced, page
						// becomes 2 and load-more is enabled. If page were at or above totalPage
						// it would stay unchanged.
						if (page == iniPage || page > totalPage) { // 第一页时重新加入
							mAdapter.clearList();
							mAdapter.setItems(items);
							if (page < totalPage) {
								++page;
								mListView.setPullLoadEnable(true);
							}
						} else { // 加载更多
							mListView.setPullLoadEnable(!items.isEmpty());
							mAdapter.addItems(items);
							if (page.intValue() == totalPage.intValue()) {
								mListView.setPullLoadEnable(false);
							}
							++page;
						}
						mAdapter.notifyDataSetChanged();
						completeLoad();
					}
				}
			}
		};
		command = new HeroVideoListCmd(search, callback, url);
		CmdInvoker.runCmd(command);

	}

	private VideoDownloadInfoCmd cmd;

	/**
	 * isPlay selects playback or download. An empty URL sends no request and shows no message.
	 */
	protected void getVideoDownloadInfo(final VideoModel vm, final boolean isPlay) {
		String url = vm.getUrl();
		if (!TextUtils.isEmpty(url)) {
			String server_url = UrlList.VIDEO_DOWNLOAD_INFO;
			PlayUrlRequestModel search = new PlayUrlRequestModel();
			search.setUrl(url);
			AjaxCallBack<ResultModel<List<PlayUrlModel>>> callback = new AjaxCallBack<ResultModel<List<PlayUrlModel>>>() {
				@Override
				public void onFailure(Throwable t, String strMsg) {
					Logs.e(TAG, strMsg);
					showShortToast(R.string.communicate_wrong);
				}

				@Override
				public void onSuccess(ResultModel<List<PlayUrlModel>> result) {
					if (result == null) {
						showShortToast(R.string.jsonnull);
					} else if (result.getStatus() != 200) {
						showShortToast(Cons.ServerErr_pre + result.getMessage());
					} else {
						if (result.getResult() == null) {
							showShortToast(R.string.search_null);
						} else {
							urls = result.getResult();
							if (urls != null && !urls.isEmpty()) {
								String filter;
								// Matching is a substring test on the quality label: playback
								// looks for the standard-definition M3U8 entry and download for
								// the MP4 one.
								if (isPlay) {
									filter = "标清_M3U8";
								} else {
									filter = "标清_MP4";
								}
								// The loop does not break, so when several entries match, the last
								// one that has files sets the URL. Only the first file of each
								// entry is read.
								for (PlayUrlModel purl : urls) {
									if (!TextUtils.isEmpty(purl.getQuality())
											&& purl.getQuality().contains(
													filter)) {
										if (purl.getFiles() != null && purl.getFiles().size() != 0) {
											PlayUrlFileModel pfm = purl.getFiles().get(0);
											if (isPlay) {
												vm.setRealPlayUrl(pfm.getFurl());
											} else {
												vm.setRealDownloadUrl(pfm.getFurl());
												vm.setTime(pfm.getTime());
												vm.setSize(pfm.getSize());
											}
										}

									}
								}
								//不是播放，只是简单的下载
								if (!isPlay && TextUtils.isEmpty(vm.getRealDownloadUrl())) {
									// no matching quality with a file: nothing to download
									showShortToast("改视频不支持下载");
								} else if (!isPlay) {
									// The video is marked ready before it is attached, so the
									// service receives it in that state together with the start
									// command and the storage path from getServerIntent.
									Intent i = getServerIntent();
									vm.setDownloadState(DOWNLOAD_STATE_READY);
									i.putExtra("servicetype", SERVICE_TYPE_START); // 服务类型
									i.putExtra("url", vm);
									homeActivtiy.startService(i);
									showShortToast("添加下载任务成功");
								} else {
									// Playback is handed to VideoViewBuffer with the video whose
									// real play URL was set above.
									VideoViewBuffer.startPlayVideo(homeActivtiy, vm, false, "");
								}

							} else {
								showShortToast(getString(R.string.search_null));
							}
						}
					}
				}
			};
			cmd = new VideoDownloadInfoCmd(search, callback, server_url);
			CmdInvoker.runCmd(cmd);
		}
	}

	/**
	 * Refresh always restarts from the first page; getList then clears and refills the rows.
	 */
	public void onRefresh() {
		page = iniPage;
		getList(page);
	}

	/**
	 * Stops both indicators whichever gesture started the load, and sets the refresh time label.
	 */
	protected void completeLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	public void onLoadMore() {
		// page already points past the last page shown, because the success path advanced it.
		getList(page);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getAdapter().getItem(position) != null) {
			// Only the video id is passed, as a string extra, so the detail screen loads the rest
			// itself.
			VideoModel bean = (VideoModel) parent.getItemAtPosition(position);
			Intent i = new Intent(getActivity(), VideoDetailActivity.class);
			i.putExtra("videoID", bean.getId() + "");
			startActivity(i);

		}
	}

	/**
	 * An inner (non-static) class, so its buttons can call the fragment's getVideoDownloadInfo and
	 * reach homeActivtiy.
	 */
	public class MyDialog extends Dialog implements View.OnClickListener {

		private TextView video_dialog_title_txt;
		private TextView video_dialog_long_txt;
		private TextView video_dialog_update_txt;
		private Button video_dialog_download_btn;
		private Button video_dialog_play_btn;
		Context context;

		private VideoModel vm;

		public MyDialog(Context context, VideoModel vm) {
			super(context);
			this.context = context;
			this.vm = vm;
		}

		/**
		 * The themed constructor is the one the list adapter uses when it opens this dialog.
		 */
		public MyDialog(Context context, VideoModel vm, int theme) {
			super(context, theme);
			this.context = context;
			this.vm = vm;
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// The views exist only after setContentView, so initView and initAction must run after
			// it.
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

		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.video_dialog_download_btn:
				getVideoDownloadInfo(vm, false);
				break;
			case R.id.video_dialog_play_btn:
				getVideoDownloadInfo(vm, true);
				break;

			default:
				break;
			}
			// The dialog closes right after either button. The request keeps running, and its
			// outcome arrives as a toast, a started download or the player.
			cancel();

		}
	}

	/**
	 * The extra's key is the relative folder name, and its value is that same folder under the
	 * external storage root.
	 */
	public Intent getServerIntent() {
		Intent i = new Intent(homeActivtiy, DownloadService.class);
		i.putExtra(
				"dslol/dwonload",
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "dslol/dwonload");
		return i;
	}

	/**
	 * Both toast helpers cast homeActivtiy to HomeActivity, so this fragment assumes that host.
	 */
	private void showShortToast(String s) {
		((HomeActivity) homeActivtiy).showShortToast(s);
	}
	private void showShortToast(int s) {
		((HomeActivity) homeActivtiy).showShortToast(s);
	}
}
