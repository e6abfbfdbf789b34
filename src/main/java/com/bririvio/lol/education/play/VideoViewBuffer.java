package com.bririvio.lol.education.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.bririvio.lol.bean.responseModel.PlayUrlFileModel;
import com.bririvio.lol.bean.responseModel.PlayUrlModel;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.util.Cons;
import com.bririvio.lol.util.SpUtil;
import com.bririvio.lol.util.VideoPlayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen video player: a VideoView with a MediaController and a spinner while it buffers.
 * It plays a downloaded file, or streams a video in the quality chosen in the settings; a video
 * cut into several files is played file after file.
 */
public class VideoViewBuffer extends Activity {

	private static final String EXTRA_URLS = "urls";

	private VideoView videoView;
	private ProgressBar buffering;
	private ArrayList<String> urls;
	private int index;
	private int position;

	/**
	 * Opens the player. With isLocal the file at path is played; otherwise the stream of vm
	 * (its real play URL when one was found, else its playUrlList).
	 */
	public static void startPlayVideo(Context context, VideoModel vm, boolean isLocal, String path) {
		ArrayList<String> urls = new ArrayList<String>();
		if (isLocal) {
			urls.add(Uri.fromFile(new File(path)).toString());
		} else if (!TextUtils.isEmpty(vm.getRealPlayUrl())) {
			urls.add(vm.getRealPlayUrl());
		} else {
			PlayUrlModel chosen = chooseQuality(context, vm.getPlayUrlList());
			if (chosen != null) {
				for (PlayUrlFileModel f : chosen.getFiles()) {
					urls.add(f.getFurl());
				}
			}
		}
		if (urls.isEmpty()) {
			Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(context, VideoViewBuffer.class);
		i.putStringArrayListExtra(EXTRA_URLS, urls);
		context.startActivity(i);
	}

	/**
	 * The entry of the quality set in the settings (Cons.PLAYBY), preferring a stream (M3U8);
	 * failing that any stream, then any entry with files.
	 */
	private static PlayUrlModel chooseQuality(Context context, List<PlayUrlModel> list) {
		if (list == null) {
			return null;
		}
		int pref = SpUtil.getInt(context, Cons.SPNAME, Cons.PLAYBY, 0);
		String wanted = pref >= 0 && pref < VideoPlayUtil.eList.length ? VideoPlayUtil.eList[pref] : "";
		PlayUrlModel best = null;
		int bestScore = 0;
		for (PlayUrlModel p : list) {
			if (p.getFiles() == null || p.getFiles().isEmpty() || p.getQuality() == null) {
				continue;
			}
			int score = 1;
			if (p.getQuality().contains("_M3U8")) {
				score += 1;
			}
			if (!TextUtils.isEmpty(wanted) && p.getQuality().contains(wanted)) {
				score += 2;
			}
			if (score > bestScore) {
				best = p;
				bestScore = score;
			}
		}
		return best;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("index");
			position = savedInstanceState.getInt("position");
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		buffering = new ProgressBar(this);
		root.addView(buffering, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				buffering.setVisibility(ProgressBar.GONE);
				if (position > 0) {
					videoView.seekTo(position);
					position = 0;
				}
				videoView.start();
			}
		});
		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					buffering.setVisibility(ProgressBar.VISIBLE);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					buffering.setVisibility(ProgressBar.GONE);
				}
				return false;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 分段视频：播放下一段，全部播完后退出
				if (index + 1 < urls.size()) {
					index++;
					play();
				} else {
					finish();
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(VideoViewBuffer.this, "播放失败", Toast.LENGTH_SHORT).show();
				finish();
				return true;
			}
		});
		if (urls == null || urls.isEmpty()) {
			Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		play();
	}

	private void play() {
		buffering.setVisibility(ProgressBar.VISIBLE);
		videoView.setVideoURI(Uri.parse(urls.get(index)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView.isPlaying()) {
			position = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (position > 0 && videoView.getDuration() > 0) {
			videoView.seekTo(position);
			position = 0;
			videoView.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
		outState.putInt("position", position > 0 ? position : videoView.getCurrentPosition());
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
