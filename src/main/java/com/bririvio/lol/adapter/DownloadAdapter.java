/*
 * Shows the list of active downloads, one VideoModel per row with its state, progress bar, size,
 * name and icon. Each row's button sends a pause, resume or delete request to DownloadService as
 * an Intent with a "servicetype" extra. Before the service starts, the model and the button are
 * stored on MainApplication. A row whose state is DOWNLOAD_STATE_DOWNLOADED is removed from movies
 * by a posted task, and a local "reflist" broadcast is sent. The constructor attaches the adapter
 * to the given ListView; isEditState shows or hides the delete control on each row.
 */
package com.bririvio.lol.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.util.Logs;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DownloadAdapter extends MyBaseAdapter implements DownloadConstBean {

	protected String TAG = "DownloadAdapter";
	private List<VideoModel> movies; // 下载列表
	private Context mContext; // 上下文环境

	private MainApplication myApp;
	LocalBroadcastManager mLocalBroadcastManager;

	private boolean isEditState;

	private ListView downloadListView;
	FinalBitmap fb;

	public DownloadAdapter(Context c, ListView listView,
			List<VideoModel> movies, FinalBitmap fb) {
		super();
		mContext = c;
		this.downloadListView = listView;
		this.movies = movies;
		// The adapter installs itself on the list, so callers do not call setAdapter.
		listView.setAdapter(this);
		// The cast requires the application object to be a MainApplication.
		myApp = (MainApplication) c.getApplicationContext();
		this.fb = fb;
	}

	public int getCount() {
		// Unlike DownloadedAdapter, there is no empty-list fallback, so movies must be set before
		// the list asks for a count.
		return movies.size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final VideoModel d = movies.get(position);
		ViewHolder holder = null;
		// A reused row already carries the ViewHolder that was stored in its tag when it was first
		// inflated.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(mContext, R.layout.videodownload_list_item, null);

			holder = new ViewHolder();

			holder.current_progress = (TextView) view
					.findViewById(R.id.current_progress);
			holder.download_progressBar = (ProgressBar) view
					.findViewById(R.id.download_progressBar);
			holder.movie_file_size = (TextView) view
					.findViewById(R.id.movie_file_size);
			holder.movie_headimage = (ImageView) view
					.findViewById(R.id.movie_headimage);
			holder.movie_name_item = (TextView) view
					.findViewById(R.id.movie_name_item);
			holder.stop_download_bt = (Button) view
					.findViewById(R.id.stop_download_bt);
			holder.delete_movie = (RelativeLayout) view.findViewById(R.id.delete_movie);
			
			view.setTag(holder);

		}

		if (d != null) {
			int state = d.getDownloadState();

			// A state with no case here leaves the button and progress text as the reused row last
			// had them.
			switch (state) {

			case DOWNLOAD_STATE_DOWNLOADING:

				holder.stop_download_bt
						.setBackgroundResource(R.drawable.video_download_pause);
				holder.stop_download_bt.setVisibility(View.VISIBLE);

				holder.current_progress.setText(d.getPercentage());
				holder.current_progress.setTextColor(Color.parseColor("#23b5bc"));

				break;
			case DOWNLOAD_STATE_PAUSED:
				holder.stop_download_bt
						.setBackgroundResource(R.drawable.video_download_ing);
				holder.stop_download_bt.setVisibility(View.VISIBLE);
				holder.current_progress.setText(d.getPercentage());
				holder.current_progress.setTextColor(Color.parseColor("#23b5bc"));
				break;

			case DOWNLOAD_STATE_FAILED: // 下载失败
				holder.stop_download_bt
						.setBackgroundResource(R.drawable.video_download_re);
				holder.stop_download_bt.setVisibility(View.VISIBLE);
				holder.current_progress.setTextColor(Color.parseColor("#f39801"));
				holder.current_progress.setText("下载失败");
				break;

			case DOWNLOAD_STATE_DOWNLOADED: // 已经下载完成，从下载列表删除，并通知刷新列表

				// Removed once this layout pass, which still counts the row, is over.
				downloadListView.post(new Runnable() {
					public void run() {
						movies.remove(d);
						notifyDataSetChanged();
					}
				});

				// The broadcast is sent each time such a row is bound, so a row bound twice before
				// the posted removal runs sends it twice.
				mLocalBroadcastManager=LocalBroadcastManager.getInstance(MainApplication.context); 
				mLocalBroadcastManager.sendBroadcast(new Intent("reflist"));

				break;
			case DOWNLOAD_STATE_QUEUED:
				// INVISIBLE hides the button but keeps its space, so queued rows keep the same
				// layout as the other states.
				holder.stop_download_bt.setVisibility(View.INVISIBLE);
				holder.current_progress.setText("等待中");
				holder.current_progress.setTextColor(Color.parseColor("#23b5bc"));

				break;
			}

			if (isEditState) {
				holder.delete_movie.setVisibility(View.VISIBLE);

				holder.delete_movie
						.setOnClickListener(new MyOnClick(holder, d, true,
								position));

			} else {
				// Clearing the listener stops a reused row from keeping a delete handler that was
				// bound in edit mode.
				holder.delete_movie.setOnClickListener(null);
				holder.delete_movie.setVisibility(View.GONE);
			}

			// 初始化进度条

			int count = d.getProgressCount().intValue();
			int currentProgress = d.getCurrentProgress().intValue();

			// The bar's maximum is the model's total count and its position the current count,
			// both cut to int, so a current count of 50 out of 200 fills a quarter of the bar.
			holder.download_progressBar.setMax(count);
			holder.download_progressBar.setProgress(currentProgress);

			holder.movie_file_size.setText(d.getFileSize());
			holder.movie_name_item.setText(d.getName());

			fb.display(holder.movie_headimage, d.getIcon());

			// The listener is rebuilt on every bind so that it carries this row's current
			// position.
			holder.stop_download_bt.setOnClickListener(new MyOnClick(holder, d,
					false, position));

		}
		return view;
	}

	public List<VideoModel> getMovies() {
		return movies;
	}

	/**
	 * The list is swapped without a refresh; callers call notifyDataSetChanged themselves.
	 */
	public void setMovies(List<VideoModel> movies) {
		this.movies = movies;
	}

	public boolean isEditState() {
		return isEditState;
	}

	public void setEditState(boolean isEditState) {
		this.isEditState = isEditState;
	}

	/**
	 * Handles both the delete control and the state button. At click time the model passed to the
	 * constructor is replaced by movies.get(position), so the position, not the captured model,
	 * decides which download is acted on.
	 */
	class MyOnClick implements View.OnClickListener {
		private int position;
		private ViewHolder holder;
		private boolean isDeleteMovie; // 是否是删除当前item
		private VideoModel dmi;

		public MyOnClick(ViewHolder holder, VideoModel dmi,
				boolean isDeleteMovie, int position) {
			super();
			this.holder = holder;
			this.dmi = dmi;
			this.isDeleteMovie = isDeleteMovie;
			this.position = position;
		}

		public void onClick(View v) {

			// A click whose position is at or past the end of the list does nothing, as can happen
			// after a posted removal has shrunk it.
			if (position < movies.size()) {
				dmi = movies.get(position);
				Intent i = new Intent(mContext, DownloadService.class);

				if (isDeleteMovie) {
					// 删除下载任务
					System.out.println("删除一个下载任务");

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
							.setTitle("要删除下载的视频吗？")
							.setMessage("此操作将会永久删除视频")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The delete type is put on the Intent only when the
											// user confirms.
											i.putExtra("servicetype", SERVICE_TYPE_DELETE);

											myApp.setStartVideoModel(dmi);
											mContext.startService(i);
										}
									})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
					builder.show();
					return;

				} else {
					int code = dmi.getDownloadState();// 当前下载状态
					Logs.d(TAG, "status :" + code);
					// A downloading item is paused. A paused item is marked RESUMED and resumed. A
					// failed item is marked READY, resumed and announced with a toast. Any other
					// state starts the service with no servicetype extra.
					switch (code) {

					case DOWNLOAD_STATE_DOWNLOADING:

						i.putExtra("servicetype", SERVICE_TYPE_PAUSE);
						break;

					case DOWNLOAD_STATE_PAUSED:
						i.putExtra("servicetype", SERVICE_TYPE_RESUME);
						dmi.setDownloadState(DOWNLOAD_STATE_RESUMED);
						break;

					case DOWNLOAD_STATE_FAILED:
						// 断点重新下载
						dmi.setDownloadState(DOWNLOAD_STATE_READY);
						i.putExtra("servicetype", SERVICE_TYPE_RESUME);
						Toast.makeText(mContext,
								"重新下载：" + dmi.getName(), Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
				// The model and its button are handed to MainApplication before startService is
				// called. A delete starts the service only from the dialog's "确定".
				myApp.setStartVideoModel(dmi);

				myApp.setDownloadStatusView(holder.stop_download_bt); // 更新状态
																		// 更新view

				mContext.startService(i);
			}
		}

	}

	/**
	 * Holds a row's child views, found once per inflated layout and kept in the view's tag.
	 */
	static class ViewHolder {

		TextView movie_file_size; // 文件大小
		TextView movie_name_item; // 文件名
		TextView current_progress;// 当前下载进度

		ImageView movie_headimage;// 头图
		Button stop_download_bt; // 暂停下载按钮
		RelativeLayout delete_movie;

		ProgressBar download_progressBar;// 进度条

	}

}
