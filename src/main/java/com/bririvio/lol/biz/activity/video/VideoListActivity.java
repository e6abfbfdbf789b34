/*
 * Shows the videos of one category, passed in as the "videoCategory" intent extra, in a paged
 * pull-to-refresh list, and on request looks up a video's stream addresses to play it or queue it
 * for download. onRefresh and onLoadMore both call getList, whose callback fills the adapter and
 * advances the shared page counter that the next load-more request reuses. The adapter's download
 * dialog calls getVideoDownloadInfo, which fetches the play URLs and picks a file whose quality
 * label matches the stored preference. It then starts DownloadService or the player. Tapping a row
 * opens VideoDetailActivity with that video's id.
 */
package com.bririvio.lol.biz.activity.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.adapter.VideoListAdapter;
import com.bririvio.lol.bean.requestModel.PlayUrlRequestModel;
import com.bririvio.lol.bean.requestModel.VideoRequestModel;
import com.bririvio.lol.bean.responseModel.PlayUrlFileModel;
import com.bririvio.lol.bean.responseModel.PlayUrlModel;
import com.bririvio.lol.bean.responseModel.VideoCategoryModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.command.HeroVideoListCmd;
import com.bririvio.lol.command.VideoDownloadInfoCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.education.play.VideoViewBuffer;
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

public class VideoListActivity extends BaseActivity implements
		LazyListView.ILazyListViewListener, AdapterView.OnItemClickListener, DownloadConstBean {

	/**
	 * Holds only the most recent page returned by the server, since getList replaces it on each
	 * success; the adapter keeps the full list.
	 */
	protected List<VideoModel> items = new ArrayList<VideoModel>();
	private LazyListView mListView;
	private VideoListAdapter mAdapter;
	private String TAG = "FriendListActivity";
	protected HeroVideoListCmd command;
	private VideoDownloadInfoCmd cmd;
	private TextView video_list_activity_title_txt;
	private VideoCategoryModel videoCategoryModel;
	View view;
	private DBHelper dbHelper;
	private FinalBitmap fb;
	/**
	 * Overwritten by each successful getVideoDownloadInfo response.
	 */
	private List<PlayUrlModel> urls = new ArrayList<PlayUrlModel>();

	protected final Integer iniPage = 1;
	/**
	 * The next page to request, not the one on screen; getList's callback advances it after a page
	 * is shown.
	 */
	protected Integer page = iniPage;
	/**
	 * Fixed here, so with pageCount 20 the first page always sets totalPage to 10000 / 20 = 500.
	 */
	protected Integer totalCount = 10000;
	protected Integer totalPage = iniPage;
	protected final Integer pageCount = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_list_activity);
		videoCategoryModel = (VideoCategoryModel) getIntent()
				.getSerializableExtra("videoCategory");

		init();
	}

	private void init() {
		dbHelper = new DBHelper(this);
		fb = FinalBitmap.create(this);

		if (videoCategoryModel != null) {
			video_list_activity_title_txt = (TextView) this
					.findViewById(R.id.video_list_activity_title_txt);
			video_list_activity_title_txt.setText(videoCategoryModel.getName());
		}

		mListView = (LazyListView) findViewById(R.id.lazyListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a first page shows that more pages remain.
		mListView.setPullLoadEnable(false);
		mListView.setLazyListViewListener(VideoListActivity.this);
		// The anonymous subclass sends the adapter's download hook to MyDialog, whose buttons call
		// back into this activity's getVideoDownloadInfo.
		mAdapter = new VideoListAdapter(VideoListActivity.this, fb) {
			@Override
			protected void showDownloadDialog(VideoModel videoModel) {
				new MyDialog(VideoListActivity.this, videoModel, R.style.mydialog).show();
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.loadStandard();
	}

	/**
	 * Sends an asynchronous request for one page. The callback decides from the shared page field,
	 * not from pageIndex, whether to replace or append the list.
	 */
	protected void getList(int pageIndex) {
		String url = UrlList.HERO_VIDEO;
		VideoRequestModel search = new VideoRequestModel();
		// Without a category, neither the category id nor the page number is set on the request.
		if (videoCategoryModel != null) {
			search.setCategory_id(videoCategoryModel.getId());
			search.setPage(pageIndex);
		}

		AjaxCallBack<ResultModel<List<VideoModel>>> callback = new AjaxCallBack<ResultModel<List<VideoModel>>>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logs.e(TAG, strMsg);
				showShortToast(R.string.communicate_wrong);
				completeLoad();
			}

			@Override
			public void onSuccess(ResultModel<List<VideoModel>> result) {
				if (result == null) {
					showShortToast(R.string.jsonnull);
					completeLoad();
				} else {
					if (result.getStatus() != 200) {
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
							// An empty first page clears the list and stops here. An empty later
							// page only turns off load-more and then falls through, appending
							// nothing.
							if (null == items || items.isEmpty()) {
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

							if (page == iniPage) {
								// Rounds up: 10000 / 20 divides exactly, giving 500; a count of
								// 10010 would give 500 + 1 = 501.
								if ((totalCount % pageCount) == 0) {
									totalPage = totalCount / pageCount;
								} else {
									totalPage = totalCount / pageCount + 1;
								}
							}

							mListView.setVisibility(View.VISIBLE);
							// A later page within range is appended, and load-more is switched off
							// once the last page (page equal to totalPage) arrives. The first
							// page, or any page past totalPage, replaces the whole list instead.
							if (page != iniPage && page <= totalPage) {
								mListView.setPullLoadEnable(!items.isEmpty());
								mAdapter.addItems(items);
								// Compared with intValue so that two separate Integer objects
								// holding the same number count as equal.
								if (page.intValue() == totalPage.intValue())
									mListView.setPullLoadEnable(false);
								page++;
							} else {
								mAdapter.clearList();
								mAdapter.setItems(items);
								// After a refresh, page 1 is below 500, so page becomes 2 and
								// load-more turns on; the next onLoadMore then asks for page 2.
								if (page < totalPage) {
									page++;
									mListView.setPullLoadEnable(true);
								}
							}
							mAdapter.notifyDataSetChanged();
							completeLoad();
						}
					}
				}

			}
		};

		command = new HeroVideoListCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}

	/**
	 * isPlay chooses between the M3U8 stream for playing and the MP4 file for downloading. If the
	 * video has no URL, nothing is sent and no message is shown.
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
					} else {
						if (result.getStatus() != 200) {
							showShortToast(Cons.ServerErr_pre + result.getMessage());
						} else {
							if (result.getResult() == null) {
								showShortToast(R.string.search_null);
							} else {
								urls = result.getResult();
								if (null == urls || urls.isEmpty()) {
									showShortToast(getString(R.string.search_null));
								} else {
									// quality name plus stream format: M3U8 for playing, MP4 for downloading
									String filter = getDownloadModel() + "_M3U8";
									if(!isPlay){
										filter = getDownloadModel() + "_MP4";
									}
									
									// Every matching entry overwrites the URL set before it, so
									// the last match in the list wins, and only the first file of
									// each entry is used. The match is a substring test, so any
									// quality string containing the filter is accepted.
									for(PlayUrlModel purl: urls){
										if(!TextUtils.isEmpty(purl.getQuality()) 
												&& purl.getQuality().contains(filter)){
											if(purl.getFiles() != null
													&& purl.getFiles().size() != 0){
												PlayUrlFileModel pfm = purl.getFiles().get(0);
												if(!isPlay){
													vm.setRealDownloadUrl(pfm.getFurl());
													vm.setTime(pfm.getTime());
													vm.setSize(pfm.getSize());
												}else{
													vm.setRealPlayUrl(pfm.getFurl());
												}
											}
										}
									}
									
									// Download starts the service, unless no matching quality
									// had a file; play hands vm, holding the chosen stream's URL,
									// on to the player.
									if(!isPlay && TextUtils.isEmpty(vm.getRealDownloadUrl())){
										showShortToast("改视频不支持下载");
									}else if(!isPlay){
										Intent i = getServerIntent();
										// The video travels to the service with READY state under
										// the "url" extra, along with the start command.
										vm.setDownloadState(DOWNLOAD_STATE_READY);
										i.putExtra("servicetype", SERVICE_TYPE_START);
										i.putExtra("url", vm);
										startService(i);
										showShortToast("添加下载任务成功");
										
									}else{
										VideoViewBuffer.startPlayVideo(VideoListActivity.this, vm, false, "");
									}
								}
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
	 * Maps the stored preference, ConfigActivity's index into VideoPlayUtil.eList (default 0), to
	 * its quality code and that to the label used in the filter.
	 */
	private String getDownloadModel(){
		String result = "标清";
		// The stored index, 0 by default, indexes eListData directly, so it must be within that
		// array's bounds.
		int modeCode = VideoPlayUtil.eListData[SpUtil.getInt(this, Cons.SPNAME, Cons.DOWNLOADBY, 0)];
		// Any code other than 1, 2, 3 or 7 keeps the default label, the same one code 1 gives.
		switch(modeCode){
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

	@Override
	public void onRefresh() {
		// Resetting page makes the callback take its first-page branch, which recomputes totalPage
		// and replaces the list rather than appending.
		page = iniPage;
		getList(page);

	}

	/**
	 * Called on every path that ends getList's callback, so the refresh and load-more indicators
	 * stop even on errors.
	 */
	protected void completeLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Requests whatever page the last successful load left in page.
		getList(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows with no item behind them are ignored. The id is turned into a String before it goes
		// into the extra.
		if (parent.getAdapter().getItem(position) != null) {
			VideoModel bean = (VideoModel) parent.getItemAtPosition(position);
			Intent i = new Intent(this, VideoDetailActivity.class);
			i.putExtra("videoID", bean.getId() + "");
			startActivity(i);
		}

	}

	public Intent getServerIntent() {
		// The same external-storage path string serves as both the extra's key and the relative
		// part of its value.
		Intent i = new Intent(this, DownloadService.class);
		i.putExtra("dslol/dwonload", Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/" + "dslol/dwonload");
		return i;

	}

	public void back(View v) {
		finish();
	}

	/**
	 * An inner class, so its buttons can call the enclosing activity's getVideoDownloadInfo for
	 * the video it was opened with.
	 */
	public class MyDialog extends Dialog implements android.view.View.OnClickListener{
	    private TextView video_dialog_title_txt;
	    private TextView video_dialog_long_txt;
	    private TextView video_dialog_update_txt;
	    private Button video_dialog_download_btn;
	    private Button video_dialog_play_btn;
	    Context context;
	    private VideoModel vm;
	    public MyDialog(Context context, VideoModel videoModel){
	        super(context);
	        this.context = context;
	        this.vm = videoModel;
	    }
	    
	    public MyDialog(Context context,VideoModel videoModel, int theme){
	        super(context, theme);
	        this.context = context;
	        this.vm = videoModel;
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
			
			// Header text is taken straight from the video model.
			video_dialog_title_txt.setText("视频标题 : " + vm.getName());
			video_dialog_long_txt.setText("简介 : " + vm.getInfo());
			video_dialog_update_txt.setText("更新时间 : " + vm.getCreate_time());
		}
		
		private void initAction(){
		    video_dialog_download_btn.setOnClickListener(this);
		    video_dialog_play_btn.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			// Both buttons only start the asynchronous lookup. Its result arrives after the dialog
			// has closed, through the activity's toasts, the service or the player.
			switch(v.getId()){
			case R.id.video_dialog_download_btn:
				getVideoDownloadInfo(vm, false);
				break;
			case R.id.video_dialog_play_btn:
			    getVideoDownloadInfo(vm, true);
				break;
			}
			// Runs for any click, so the dialog closes whichever view was pressed.
			cancel();
		}
	    
	}

}
