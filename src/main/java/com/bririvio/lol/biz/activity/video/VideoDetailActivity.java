/*
 * Shows the details of one video, whose id arrives as a "videoID" string extra, and lets the user
 * play or download it. loadContent requests the detail and, in its success callback, binds the
 * views and installs the play and download click handlers. Those handlers read the loaded
 * VideoModel (vm) and a row for the same id from the local database (vm_temp), which is fetched
 * once at load time. When that row is in the downloaded state, both buttons play the local mp4.
 * Otherwise play streams through VideoViewBuffer, or opens VideoPlayWeb when there are no play
 * URLs, and download calls gotoDownload, which picks a quality and starts DownloadService.
 */
package com.bririvio.lol.biz.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.requestModel.VideoRequestModel;
import com.bririvio.lol.bean.responseModel.Education;
import com.bririvio.lol.bean.responseModel.PlayUrlModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.BaseActivity;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.command.VideoDetailCmd;
import com.bririvio.lol.db.DBHelper;
import com.bririvio.lol.education.play.VideoPlayWeb;
import com.bririvio.lol.education.play.VideoViewBuffer;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.Logs;
import com.bririvio.lol.util.PathUtil;
import com.bririvio.lol.util.SpUtil;
import com.bririvio.lol.util.UrlList;
import com.bririvio.lol.util.VideoPlayUtil;

import java.io.File;
import java.util.List;

import lazy.json.ResultModel;
import lazy.lazyhttp.CmdInvoker;
import lazy.lazyhttp.core.AjaxCallBack;

import net.tsz.afinal.FinalBitmap;

public class VideoDetailActivity extends BaseActivity implements DownloadConstBean{
	
	private VideoDetailCmd command;
	private TextView video_title_txt,video_long_txt,video_time_txt,video_desc;
	private RelativeLayout playVideo;
	/**
	 * Parsed from the string extra; when the extra is missing nothing is loaded and the views stay
	 * unbound.
	 */
	private int videoID;
	
	private final String TAG = "VideoDetailActivity";
	
	private ImageView video_icon,download_video;
	private FinalBitmap fb;
	private DBHelper dbHelper;
	
	/**
	 * The last loaded detail; the click handlers read this field, which holds the same object as
	 * the callback's local model.
	 */
	private VideoModel vm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_detail_activity);
		dbHelper = new DBHelper(this);
		fb = FinalBitmap.create(this);
		if(getIntent().getStringExtra("videoID") != null){
			// parseInt throws NumberFormatException if the extra is not numeric.
			videoID = Integer.parseInt(getIntent().getStringExtra("videoID"));
			loadContent(videoID);
		}
	}
	
	private void loadContent(int id) {
		VideoRequestModel search = new VideoRequestModel();
		String url = UrlList.VIDEODETAIL;
		search.setId(id);
		showProgressDialog("正在努力加载...");
		/**
		 * 创建网络访问匿名类接口(AjaxCallBack),实现其中的http访问成功之后的方法(onSuccess(Object))和 失败之后的方法(onFailure(Throwable, String)),
		 * 泛型ResultModel为返回json最后映射的实体类
		 */
		AjaxCallBack<ResultModel<VideoModel>> callback = new AjaxCallBack<ResultModel<VideoModel>>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismissProgressDialog();
				showShortToast(R.string.communicate_wrong);
			}

			@Override
			public void onSuccess(ResultModel<VideoModel> result) {
				dismissProgressDialog();
				if (result == null) {
					showShortToast(R.string.jsonnull);
				} else {
					// Only status 200 binds the screen; any other status just closes the dialog
					// and shows no toast.
					if (result.getStatus() ==200) { // 200接口服务器返回的错误码&错误信息
						if (result.getResult() == null) {
							showShortToast(R.string.search_null);
						} else {
							VideoModel model = result.getResult();
							vm = model;
							
							if(model == null){
								showShortToast(getString(R.string.search_null));
							}else{
								Logs.d(TAG, model.getName());
								// Views are looked up only after a successful load, so they stay
								// null until then.
								video_title_txt = (TextView) findViewById(R.id.video_title_txt);
								video_long_txt = (TextView) findViewById(R.id.video_long_txt);
								video_time_txt = (TextView) findViewById(R.id.video_time_txt);
								video_desc = (TextView) findViewById(R.id.video_desc);
								video_icon = (ImageView) findViewById(R.id.video_icon);
								download_video = (ImageView) findViewById(R.id.download_video);
								
								video_title_txt.setText(model.getName());
								video_time_txt.setText("发布时间：" + model.getCreate_time());
								video_desc.setText("简介：" + model.getInfo());
								fb.display(video_icon, model.getIcon());
								// The local row is read once here; later download progress is not
								// seen by the listeners until the detail is loaded again.
								VideoModel  vm_temp = dbHelper.getVideoModelById(vm.getId());
								// A finished download swaps the download icon for a play icon.
								if(vm_temp != null && vm_temp.getDownloadState() == DOWNLOAD_STATE_DOWNLOADED){
									download_video.setBackgroundResource(R.drawable.icon_play_normal);
								}
								playVideo = (RelativeLayout) findViewById(R.id.play_video);
								
								download_video.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										// A null or empty play URL list means the video cannot be
										// downloaded.
										if(vm.getPlayUrlList() != null && vm.getPlayUrlList().size() >= 1){
											if(vm_temp != null){
												if(vm_temp.getDownloadState() == DOWNLOAD_STATE_DOWNLOADED){
													//直接播放
													
													String path = PathUtil.getSDPath()+"dslol/dwonload"+"/"+vm.getName()+".mp4";
													File f = new File(path);
													if(!f.exists()){
														showShortToast("视频文件读取错误");
														return;
													}
													VideoViewBuffer.startPlayVideo(VideoDetailActivity.this, vm, true, path);
													return;
												}else if(vm_temp.getDownloadState() == DOWNLOAD_STATE_PAUSED || vm_temp.getDownloadState() == DOWNLOAD_STATE_READY || vm_temp.getDownloadState() == DOWNLOAD_STATE_RESUMED || vm_temp.getDownloadState() == DOWNLOAD_STATE_DOWNLOADING){
													showShortToast("已在下载列表中");
													return;
												}
											}
											gotoDownload(model);
										}else{
											showShortToast("改视频不支持下载");
										}
										
									}
								});
								
								playVideo.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// With play URLs the video streams or plays locally;
										// without them a web page opens with vm.getUrl(), which
										// becomes "null" if that URL is null.
										if(vm.getPlayUrlList() != null && vm.getPlayUrlList().size() >= 1){
											//有值直接播放视频
											if(vm_temp != null && vm_temp.getDownloadState() == DOWNLOAD_STATE_DOWNLOADED){
												//直接播放
												
												String path = PathUtil.getSDPath()+"dslol/dwonload"+"/"+vm.getName()+".mp4";
												File f = new File(path);
												if(!f.exists()){
													showShortToast("视频文件读取错误");
												}else{
													VideoViewBuffer.startPlayVideo(VideoDetailActivity.this, vm, true, path);
												}
											}else{
												// Streaming passes false and an empty path in place
												// of the local file.
												VideoViewBuffer.startPlayVideo(VideoDetailActivity.this, model, false, "");
											}
										}else{
											Intent i = new Intent(VideoDetailActivity.this,
													VideoPlayWeb.class);
											i.putExtra("url", vm.getUrl()+"");
											startActivity(i);
										}
									}
								});
							}
						}
					}
				}
			}
		};
		command = new VideoDetailCmd(search, callback, url);
		CmdInvoker.runCmd(command);
	}
	
	/**
	 * Picks the highest quality not above the saved preference that has a single downloadable
	 * file, copies its details onto vm, and sends vm to DownloadService.
	 */
	private void gotoDownload(VideoModel vm){
		List<Education> eList = VideoPlayUtil.getVideoEductaion(vm.getPlayUrlList());
		PlayUrlModel data = null;
		// Saved preferred quality index, 0 if none was stored.
		int downPostion = SpUtil.getInt(VideoDetailActivity.this, Cons.SPNAME, Cons.DOWNLOADBY, 0);
		// Clamps the start index; for example, with three entries and a saved index 4 whose
		// eListData value exceeds the third entry's hd, the search starts at index 2.
		if(VideoPlayUtil.eListData[downPostion] > eList.get(eList.size()-1).getHd()){
			downPostion = eList.size()-1;
		}
		// Walks down from the start index; downPostion is reused to hold each entry's hd value
		// while i keeps the index.
		for(int i = downPostion;i >= 0;i--){
			downPostion = eList.get(i).getHd();
			data = VideoPlayUtil.getVideoUrl(vm.getPlayUrlList(), downPostion, 2);
			if(data != null){
				break;
			}
		}
		// Exactly one file is required; a video split into several files or with none is rejected.
		if(data == null || data.getFiles().size() > 1 || data.getFiles().size() == 0){
			showShortToast("改视频不支持下载");
			return;
		}
		
		// Copies URL, time and size from that one file onto vm before it is sent.
		vm.setRealDownloadUrl(data.getFiles().get(0).getFurl());
		vm.setTime(data.getFiles().get(0).getTime());
		vm.setSize(data.getFiles().get(0).getSize());
		Intent i = getServerIntent();
		// READY is set only on the object passed to the service; the local database is not written
		// here.
		vm.setDownloadState(DOWNLOAD_STATE_READY);
		i.putExtra("servicetype",SERVICE_TYPE_START);
		// The whole VideoModel travels as the "url" extra, so it must be serializable or
		// parcelable for putExtra to accept it.
		i.putExtra("url", vm);
		startService(i);
		showShortToast("添加下载任务成功");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	public void back(View v){
		finish();
	}
	
	/**
	 * Builds the DownloadService intent with the absolute download directory on external storage
	 * as an extra keyed by its relative path.
	 */
	public Intent getServerIntent(){
		Intent i = new Intent(VideoDetailActivity.this, 
				DownloadService.class);
		i.putExtra("dslol/dwonload", 
				Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"dslol/dwonload");
		return i;
	}

}
