/*
 * Binds each VideoModel to a row with its title, thumbnail, creation time and a description. The
 * description is replaced by a label that depends on the model's download state. Subclasses supply
 * showDownloadDialog. The thumbnail's DownloadClick listener reads the state from the model when
 * it is tapped, not when the row is bound, and only two states lead to the dialog.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.R;
import com.bririvio.lol.bean.responseModel.VideoModel;
import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.util.StringUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Lists videos with their download state. Tapping the thumbnail in states 4 and 8 offers the
 * video for download through the screen's dialog (showDownloadDialog).
 */
public abstract class VideoListAdapter extends MyBaseAdapter implements DownloadConstBean{

	public FinalBitmap fb;

	public VideoListAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		this.items = new ArrayList<VideoModel>();
		this.fb = fb;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final so the DownloadClick built below holds this row's model.
		final VideoModel bean = (VideoModel) this.items.get(position);
		View v = convertView;
		ViewHolder holder;
		if (v != null && v.getTag() != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			v = LayoutInflater.from(activity).inflate(R.layout.video_list_item,
					null);
			holder = new ViewHolder();
			holder.video_item_title_txt = (TextView) v
					.findViewById(R.id.video_item_title_txt);
			holder.video_item_desc_txt = (TextView) v
					.findViewById(R.id.video_item_desc_txt);
			holder.video_item_update_txt = (TextView) v
					.findViewById(R.id.video_item_update_txt);
			holder.video_item_title_img = (ImageView) v
					.findViewById(R.id.video_item_title_img);
			v.setTag(holder);
		}

		holder.video_item_title_txt.setText(bean.getName());
		fb.display(holder.video_item_title_img, bean.getIcon());
		// The info text, cut by StringUtil.subStringCN to 200, stays only for states the switch
		// below does not list; every listed case overwrites it.
		holder.video_item_desc_txt
				.setText(StringUtil.subStringCN(bean.getInfo(), 200));
		holder.video_item_update_txt.setText(bean.getCreate_time());
		int state = bean.getDownloadState();
		// A new listener is set on every bind, so a recycled thumbnail acts on the model now
		// shown.
		holder.video_item_title_img.setOnClickListener(new DownloadClick(bean,
				holder.video_item_title_img, holder.video_item_desc_txt,
				position));
		// 按下载状态设置描述文字和可点击性
		switch (state) {
		// States 2 and 7 show downloading and disable taps. State 4 also shows downloading but
		// stays tappable, which offers the download again.
		case DOWNLOAD_STATE_DOWNLOADING:
			holder.video_item_title_img.setClickable(false);
			holder.video_item_desc_txt.setText("下载中");
			break;
		case DOWNLOAD_STATE_READY:
			holder.video_item_title_img.setClickable(true);
			holder.video_item_desc_txt.setText("下载中");

			break;
		case DOWNLOAD_STATE_FAILED:
			holder.video_item_title_img.setClickable(true);
			holder.video_item_desc_txt.setText("下载失败");

			break;
		case DOWNLOAD_STATE_DOWNLOADED:
			holder.video_item_title_img.setClickable(true);
			holder.video_item_desc_txt.setText("打开");
			break;
		case DOWNLOAD_STATE_RESUMED:
			holder.video_item_title_img.setClickable(false);
			holder.video_item_desc_txt.setText("下载中");
			break;
		case DOWNLOAD_STATE_NOT_DOWNLOADED:
			holder.video_item_title_img.setClickable(true);
			holder.video_item_desc_txt.setText("下载");
			break;
		}
		return v;
	}

	/**
	 * Holds the model, both views and the position for one row; onClick reads only the model's
	 * current download state.
	 */
	class DownloadClick implements View.OnClickListener {
		private TextView desc_txt;
		private ImageView video_img;
		private int position;
		private VideoModel videoModel;

		public DownloadClick(VideoModel videoModel, ImageView video_img,
				TextView desc_txt,int position) {
			this.video_img = video_img;
			this.desc_txt = desc_txt;
			this.videoModel = videoModel;
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			// Only READY and NOT_DOWNLOADED lead to showDownloadDialog; every other state,
			// including clickable FAILED and DOWNLOADED, falls through with no action here.
			switch (videoModel.getDownloadState()) {
			case DOWNLOAD_STATE_READY:
				toDownload();
				break;
			case DOWNLOAD_STATE_NOT_DOWNLOADED:
				toDownload();
				break;
			}
		}

		/**
		 * Shows the screen's download dialog, whose download button fetches the download URL and
		 * then starts DownloadService.
		 */
		private void toDownload() {
			showDownloadDialog(videoModel);
		}
	}

	/** Shows the screen's download dialog (its MyDialog) for the video. */
	protected abstract void showDownloadDialog(VideoModel videoModel);

	/**
	 * Views are looked up once per inflated row and cached in the view's tag for reuse.
	 */
	class ViewHolder {
		ImageView video_item_title_img;
		TextView video_item_title_txt, video_item_desc_txt,
				video_item_update_txt;
	}
}
