/*
 * Binds one list row view to one video download. A new network task starts downloading at once,
 * while a task restored from the database waits for a tap on its start button. DownloadCallBack
 * receives the transfer callbacks, updates the row widgets and the VideoModel, saves every state
 * change through DBHelper and broadcasts a "downloadType" intent carrying the state. MyOnClick
 * listeners on the row button are replaced as the state changes, and they call back into
 * gotoDownload to retry, resume or restart the task.
 */
package com.bririvio.lol.biz.activity.video.download.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.db.DBHelper;

import java.io.File;

import lazy.lazyhttp.core.AjaxCallBack;

/**
 * 下载任务
 */
public class DownloadTask implements DownloadConstBean {
	/**
	 * True when the task was restored from the database; gotoDownload then only arms the start
	 * button instead of opening a connection. Case 13 clears it, so later calls download from the
	 * network.
	 */
	private boolean comeDb;  
	private Context mContext;  
	private View view;
	private VideoModel down;
	private OnDeleteTaskListener onDeleteTaskListener;
	private DBHelper dbHelper;
  
	@SuppressLint("WrongViewCast")
	public DownloadTask(Context mContext, View view,VideoModel down,boolean comeDb) {  
		this.mContext=mContext;
		this.view = view;
		this.down = down;
		this.comeDb = comeDb;
		
		// The delete listener is read at click time, so it may be set after the constructor has
		// run; until then a tap does nothing.
		ImageView del = (ImageView) view.findViewById(R.id.delete_movie);
		del.setOnClickListener(new DeleteClick());
		dbHelper = new DBHelper(mContext);
		// A network task starts downloading inside the constructor, before the caller can register
		// a delete listener.
		gotoDownload(down, view);
	}
	
	/**
	 * Takes the model and view as arguments but reads comeDb from the task. MyOnClick always
	 * passes the task's own down and view.
	 */
	public void gotoDownload(VideoModel down,View view){
		String url = down.getUrl();
		String path = down.getFilePath();
		if (comeDb) {
			Button bt = (Button) view.findViewById(R.id.stop_download_bt);
			bt.setBackgroundResource(R.drawable.start);
			// State 13 waits for a tap before starting the transfer, which keeps restored tasks
			// idle until the user acts.
			bt.setOnClickListener(new MyOnClick(13, down, bt));
			
		}else {
			//如果是从网络开始下载
			down.setDownloadFile(new DownloadFile().startDownloadFileByUrl(url, path,
					new DownloadCallBack(view,down)));
		}
	}
	
	
	class DeleteClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
    		if (onDeleteTaskListener != null) {
    			onDeleteTaskListener.onDelete(view, down);
			}
		}
	}
  
	public OnDeleteTaskListener getOnDeleteTaskListener() {
		return onDeleteTaskListener;
	}

	public void setOnDeleteTaskListener(OnDeleteTaskListener onDeleteTaskListener) {
		this.onDeleteTaskListener = onDeleteTaskListener;
	}

	public interface OnDeleteTaskListener {
		void onDelete(View view,VideoModel down);
	}
	    
	class DownloadCallBack extends AjaxCallBack<File> {
		private ProgressBar progressBar;
 		private TextView speedText;
		private Button stop_download_bt;
		private TextView current_progress;
		private TextView movie_name_item;
		private VideoModel down;
		private View view;
		/**
		 * Byte count reported by the previous onLoading call, starting at 0; it is used to work
		 * out the amount shown as speed.
		 */
		private int lastBytes;
		
		public DownloadCallBack(View view,VideoModel down) {
			this.down = down;
			this.view = view;
			if (view != null) {

				progressBar = (ProgressBar) view.findViewById(R.id.download_progressBar);
				speedText = (TextView) view.findViewById(R.id.movie_file_size);
				stop_download_bt = (Button) view.findViewById(R.id.stop_download_bt);
				stop_download_bt.setBackgroundResource(R.drawable.stop);
				
				current_progress =(TextView) view.findViewById(R.id.current_progress);
				movie_name_item =(TextView) view.findViewById(R.id.movie_name_item);
				
				// The button stays hidden until the first onLoading makes it visible again.
				stop_download_bt.setVisibility(View.INVISIBLE);
				stop_download_bt.setBackgroundResource(R.drawable.stop);
				movie_name_item.setText(down.getName());
				current_progress.setTextColor(Color.parseColor("#23b5bc"));
				current_progress.setText("等待中");
				
				MyOnClick mc =new MyOnClick(7, down, stop_download_bt);
				mc.setCurrent_progress(current_progress);
				stop_download_bt.setOnClickListener(mc);
				
			}else {
				System.out.println("View为空");
			}
		}
		
		// 开始下载
		@Override
		public void onStart() {
			System.out.println(down.getName()+":开始下载");
			Toast.makeText(mContext, down.getName()+"："+"开始下载", Toast.LENGTH_SHORT).show();
			// A started task is stored as state 7 and broadcast with the same value.
			down.setDownloadState(7);
			dbHelper.updateVideoModel(down);
			
			Intent i = new Intent();
			i.putExtra("downloadType", 7);
			i.setAction("downloadType");
			MainApplication app = (MainApplication) mContext.getApplicationContext();
			// setDownloadSuccess is also called from the start and failure paths. Receivers tell
			// the cases apart by the extra and the model's stored state.
			app.setDownloadSuccess(down);
			mContext.sendBroadcast(i);
			super.onStart();
		}
		
		// 正在下载
		@Override
		public void onLoading(long count, long current) {
			int cus =0;
			// The speed shown is the byte difference since the last callback. For example,
			// callbacks at 1000 and then 4000 show 3000 bytes "/s". If current has not grown, 0 is
			// shown.
			if (current>lastBytes) {
				cus = (int) (current-lastBytes);
				lastBytes = (int) current;
			}
			
			String m = Formatter.formatFileSize(mContext, cus) + "/s";
			// Percentage uses integer division: count 2000 with current 500 gives 25, shown as
			// "25%".
			int pc =(int)((current * 100) / count);
			// The model is only updated when a view exists, so progress for a view-less callback
			// is neither stored nor saved.
			if (view != null) {
				current_progress.setText(pc+"%");
				//进度条刷新
				down.setPercentage(pc+"%");
				down.setProgressCount(count);
				down.setCurrentProgress(current);
				String tsize = Formatter.formatFileSize(mContext, count);
				down.setFileSize(tsize);
				//只显示网速
				speedText.setText(m);
				if (speedText.getVisibility() == View.INVISIBLE) {
					speedText.setVisibility(View.VISIBLE);
				}
				
				progressBar.setMax((int)count);
				progressBar.setProgress((int)current);
				
				// The first progress callback makes the button visible again after it was hidden
				// in the constructor or by a retry or resume click.
				if (stop_download_bt.getVisibility() == View.INVISIBLE) {
					stop_download_bt.setVisibility(View.VISIBLE);
					stop_download_bt.setText("");
					//正在下载
					stop_download_bt.setBackgroundResource(R.drawable.stop);
				}
				
				down.setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
				// The database is written on every progress callback, not only when the state
				// changes.
				dbHelper.updateVideoModel(down);
			}
			
		}
		
		// 下载成功执行一些操作
		@Override
		public void onSuccess(File file) {
			System.out.println(down.getName()+"："+"下载完成");
			Toast.makeText(mContext, down.getName()+"："+"下载完成", Toast.LENGTH_SHORT).show();
			if (view != null) {
				speedText.setVisibility(View.INVISIBLE);
				
				current_progress.setText("下载完成");
				//按钮变开始背景
				stop_download_bt.setBackgroundResource(R.drawable.start);
				// State 6 marks the task finished; tapping the button afterwards only shows a
				// toast.
				stop_download_bt.setOnClickListener(new MyOnClick(6, down, stop_download_bt));
			}
			down.setDownloadState(DOWNLOAD_STATE_DOWNLOADED);
			dbHelper.updateVideoModel(down);
			Intent i = new Intent();
			i.putExtra("downloadType", DOWNLOAD_STATE_DOWNLOADED);
			i.setAction("downloadType");
			MainApplication app = (MainApplication) mContext.getApplicationContext();
			app.setDownloadSuccess(down);
			mContext.sendBroadcast(i);
			super.onSuccess(file);
		}
		
		// 下载失败执行一些操作
		@Override
		public void onFailure(Throwable t, String strMsg) {
			System.out.println("下载失败："+strMsg);
			
			// A failure before any progress callback leaves the size unset. It is stored as "0.0B"
			// so the saved row has a size text.
			if (TextUtils.isEmpty(down.getFileSize())) {
				down.setFileSize("0.0B");
			}
			
			down.setDownloadState(DOWNLOAD_STATE_FAILED);
			// The failed state is saved first; the 416 branch below then overwrites it with the
			// downloaded state.
			dbHelper.updateVideoModel(down);
			
			// A failure message containing "416" (range not satisfiable) is treated as an already
			// complete file. It stores and broadcasts state 6 and sets the same finished UI as
			// onSuccess.
			if(!TextUtils.isEmpty(strMsg) && strMsg.contains("416")){
				down.setDownloadState(DOWNLOAD_STATE_DOWNLOADED);
				dbHelper.updateVideoModel(down);
				Intent i = new Intent();
				i.putExtra("downloadType", DOWNLOAD_STATE_DOWNLOADED);
				i.setAction("downloadType");
				MainApplication app = (MainApplication) mContext.getApplicationContext();
				app.setDownloadSuccess(down);
				mContext.sendBroadcast(i);
				if (view != null) {
					speedText.setVisibility(View.INVISIBLE);

					current_progress.setText("下载完成");
					progressBar.setMax(100);
					progressBar.setProgress(100);
					stop_download_bt.setVisibility(View.VISIBLE);
					//按钮恢复开始背景
					stop_download_bt.setBackgroundResource(R.drawable.start);
					stop_download_bt.setOnClickListener(new MyOnClick(6, down, stop_download_bt));
				}
			}else {
				// The failure broadcast is only sent when a view exists, but the toast is always
				// shown.
				if (view != null) {
					speedText.setVisibility(View.INVISIBLE);

					if (stop_download_bt.getVisibility() == View.INVISIBLE) {
						stop_download_bt.setVisibility(View.VISIBLE);
					}
					//背景带重试的图片
					stop_download_bt.setBackgroundResource(R.drawable.button_bg_retry);
					stop_download_bt.setText("重试");
					stop_download_bt.setTextColor(Color.parseColor("#333333"));
					
					current_progress.setTextColor(Color.parseColor("#f39801"));
					current_progress.setText("下载失败");
					
					// State 5 retries the download. It needs current_progress, which is why the
					// setter is called before the listener is attached.
					MyOnClick c =new MyOnClick(5, down, stop_download_bt);
					c.setCurrent_progress(current_progress);
					stop_download_bt.setOnClickListener(c);
					
					Intent i = new Intent();
					i.putExtra("downloadType", DOWNLOAD_STATE_FAILED);
					i.setAction("downloadType");
					MainApplication app = (MainApplication) mContext.getApplicationContext();
					app.setDownloadSuccess(down);
					mContext.sendBroadcast(i);
				}
				Toast.makeText(mContext, down.getName()+"："+"网络不给力,下载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The state code picks the click action: 5 retries, 6 finished (toast only), 7 toggles pause
	 * and resume, and 13 starts a restored task. Any other value does nothing.
	 */
	public class MyOnClick implements View.OnClickListener {
		/**
		 * False means the next state 7 click pauses and true means it resumes. It only lasts until
		 * a new DownloadCallBack replaces this listener.
		 */
		private boolean clickState = false;
		private int state;
		private VideoModel downItem;
		private Button button;
		private TextView current_progress;
		
		public MyOnClick(int state,VideoModel downItem,Button button) {
			this.state = state;
			this.downItem = downItem;
			this.button = button;
		}

		@Override
		public void onClick(View v) {
			String name = downItem.getName();
			switch (state) {
			case 5:
				Toast.makeText(mContext, name + "：" + "重新开始这个任务",
						Toast.LENGTH_SHORT).show();
				
				button.setVisibility(View.INVISIBLE);
				current_progress.setTextColor(Color.parseColor("#23b5bc"));
				current_progress.setText("等待中");
				// Retry uses the outer task's model and view, not downItem, and clears the row
				// back to waiting.
				gotoDownload(down, view);
				break;
			case 6:

				Toast.makeText(mContext, name + ":开始播放!",
						Toast.LENGTH_SHORT).show();
				
				break;
			case 7:
				if (clickState) {
					// comeDb is false for any task that has a state 7 listener, so this starts a
					// new network transfer. The new callback then installs a fresh listener in
					// place of this one.
					gotoDownload(down, view);
					Toast.makeText(mContext, name + ":开始下载",
							Toast.LENGTH_SHORT).show();
					if (button != null) {
						button.setVisibility(View.INVISIBLE);
						current_progress.setTextColor(Color.parseColor("#23b5bc"));
						current_progress.setText("等待中");
					}
					clickState = false;
				}else {
					// Pausing stops the DownloadFile that was stored when the transfer was
					// started.
					down.getDownloadFile().stopDownload();
					
					Toast.makeText(mContext, name + ":暂停", Toast.LENGTH_SHORT).show();
					if (button != null) {
						//改变按钮开始的背景图
						button.setBackgroundResource(R.drawable.start);
					}
					clickState = true;
					}
				break;
			case 13:
				// A new DownloadCallBack resets the row to the waiting state and replaces this listener
				// with a state 7 one. From here on the task resumes and retries as a network one.
				comeDb = false;
				String url = down.getUrl();
				String path = down.getFilePath();
				down.setDownloadFile(new DownloadFile().startDownloadFileByUrl(url, path,
						new DownloadCallBack(view,down)));
				break;
			default:
				break;
			}
		}

		public TextView getCurrent_progress() {
			return current_progress;
		}

		public void setCurrent_progress(TextView current_progress) {
			this.current_progress = current_progress;
		}
		
	}
}
