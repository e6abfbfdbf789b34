/*
 * Lists finished downloads, each row showing the name, size, duration, update time and icon of a
 * VideoModel. While edit mode is on, a row can be deleted. A confirmed delete removes the entry
 * from movies, then removes the file from external storage and its DBHelper row, and refreshes the
 * list. The constructor uses an empty list when given null and attaches the adapter to the given
 * ListView.
 */
package com.bririvio.lol.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.service.DownloadService;
import com.bririvio.lol.db.DBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DownloadedAdapter extends MyBaseAdapter implements DownloadConstBean {

	private List<VideoModel> movies; // 下载列表
	private Context mContext; // 上下文环境

	private boolean isEditState;

	private ListView downloadListView;
	private DBHelper dbHelper;
	FinalBitmap fb;

	public DownloadedAdapter(Context c, ListView listView,
			List<VideoModel> movies, FinalBitmap fb) {
		super();
		this.mContext = c;
		this.downloadListView = listView;
		this.movies = movies;
		if(this.movies==null){
			this.movies = new ArrayList<VideoModel>();
		}
		listView.setAdapter(this);
		this.fb = fb;

		// The DBHelper is built from the context and is used only by deleteDownloaded.
		this.dbHelper = new DBHelper(c);
	}

	public int getCount() {
		return movies.size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		final VideoModel d = movies.get(position);
		ViewHolder holder = null;

		// A reused row already carries its ViewHolder in its tag.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(mContext, R.layout.videodownloaded_list_item,
					null);
			holder = new ViewHolder();

			holder.movie_length = (TextView) view
					.findViewById(R.id.movie_length);
			holder.movie_update = (TextView) view
					.findViewById(R.id.movie_update);

			holder.movie_file_size = (TextView) view
					.findViewById(R.id.movie_file_size);
			holder.movie_headimage = (ImageView) view
					.findViewById(R.id.movie_headimage);
			holder.movie_name_item = (TextView) view
					.findViewById(R.id.movie_name_item);
			holder.delete_movie = (RelativeLayout) view
					.findViewById(R.id.delete_movie);
			view.setTag(holder);

		}

		// The delete listener is cleared outside edit mode so a reused row does not keep a stale
		// handler.
		if (isEditState) {
			holder.delete_movie.setVisibility(View.VISIBLE);

			holder.delete_movie.setOnClickListener(new MyOnClick(holder, d,
					true, position));

		} else {
			holder.delete_movie.setOnClickListener(null);
			holder.delete_movie.setVisibility(View.GONE);
		}

		// TextUtils.isEmpty treats null and "" alike, and INVISIBLE keeps the size text's space in
		// the row.
		if (!TextUtils.isEmpty(d.getSize())) {
			holder.movie_file_size.setVisibility(View.VISIBLE);
			holder.movie_file_size.setText("大小:" + d.getSize());
		} else {
			holder.movie_file_size.setVisibility(View.INVISIBLE);
		}

		holder.movie_name_item.setText(d.getName());
		// Plain concatenation means a null duration or update time is shown as "null".
		holder.movie_length.setText("时长:" + d.getTime());
		holder.movie_update.setText("更新时间:" + d.getCreate_time());

		fb.display(holder.movie_headimage, d.getIcon());

		return view;
	}

	public List<VideoModel> getMovies() {
		return movies;
	}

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
	 * Here it is only ever built with isDeleteMovie set to true, from the edit-mode delete
	 * control.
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

			// Positions at or past the end of the list, for example after an earlier delete, are
			// ignored.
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
											// The entry leaves the list here, and the list
											// refreshes whether or not the file is deleted.
											movies.remove(position);
											deleteDownloaded(dmi);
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

				}
				// The service is started on every click that passes the position check, with an
				// Intent that has no extras, right after the dialog is shown and before the user
				// answers it.
				mContext.startService(i);
			}
		}

	}

	/**
	 * Holds a row's child views, kept in the view's tag after the first inflate.
	 */
	static class ViewHolder {

		TextView movie_file_size; // 文件大小
		TextView movie_length; // 视频时长
		TextView movie_update; // 视频更新
		TextView movie_name_item; // 文件名

		ImageView movie_headimage;// 头图
		RelativeLayout delete_movie;

	}

	/**
	 * Deletes the file at the model's path. If that path is empty, the file is the name plus ".mp4"
	 * in the download folder. The database row is removed when the file is deleted or is no longer
	 * there; the list is refreshed either way.
	 */
	private void deleteDownloaded(VideoModel itemBean) {

		// This is the folder used when the model has no file path; the path is used exactly as
		// written.
		String savepath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "dslol/dwonload";
		String delPath = itemBean.getFilePath();
		if(TextUtils.isEmpty(delPath)){
			delPath = savepath + "/" + itemBean.getName() + ".mp4";
		}
		File delFile = new File(delPath);
		if (delFile != null) {
			// delete() returns false both when deleting fails and when there is no file, so
			// exists() tells the two apart: the database row goes only if the file is gone
			// afterwards.
			if (delFile.delete() || !delFile.exists()) {
				this.dbHelper.deleteVideoModel(itemBean);
			}
			notifyDataSetChanged();
		}

	}

}
