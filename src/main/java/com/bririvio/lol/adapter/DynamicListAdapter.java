/*
 * Shows a feed of UserHistoryModel entries from the inherited items list. Each row has the
 * author's avatar, a relative time, the nickname, the content, an optional picture, and counts of
 * likes and comments. The entry's type decides which parts are shown. Tapping the avatar opens
 * HomeActivity with "index" 4 when the author is the current user; otherwise it opens
 * PersionActivity with that user's id.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.lol.HomeActivity;
import com.bririvio.lol.R;
import com.bririvio.lol.application.MainApplication;
import com.bririvio.lol.bean.responseModel.UserHistoryModel;
import com.bririvio.lol.biz.activity.my.PersionActivity;
import com.bririvio.lol.util.TimeUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/*
 * 动态列表
 * 
 */
public class DynamicListAdapter extends MyBaseAdapter {

	public FinalBitmap fb;

	public DynamicListAdapter(Activity activity, FinalBitmap fb) {
		this.activity = activity;
		// items starts empty, and the cast in getView relies on it holding only UserHistoryModel
		// entries.
		this.items = new ArrayList<>();
		this.fb = fb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserHistoryModel bean = (UserHistoryModel) items.get(position);
		View view = null;
		final ViewHolder holder;

		// A reused view that has no tag is inflated again rather than trusted.
		if (convertView == null || convertView.getTag() == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.dynamic_list_item, null);
			holder = new ViewHolder();
			holder.head_img = (ImageView) view.findViewById(R.id.head_img);
			holder.time_txt = (TextView) view.findViewById(R.id.time_txt);
			holder.title_txt = (TextView) view.findViewById(R.id.title_txt);
			holder.content_txt = (TextView) view.findViewById(R.id.content_txt);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.good_txt = (TextView) view.findViewById(R.id.good_txt);
			holder.comment_txt = (TextView) view.findViewById(R.id.comment_txt);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Prefixing "" turns each value into text, so a null nickname or content is shown as
		// "null".
		holder.time_txt.setText(""+TimeUtil.getLastTime(bean.getCreate_time()));
		holder.title_txt.setText(""+bean.getNickname());
		holder.content_txt.setText("" + bean.getContent());
		holder.good_txt.setText(" " + bean.getGood());
		holder.comment_txt.setText(" " + bean.getComment());
		// Type 3 hides both counts; any other type shows them.
		if (bean.getType() == 3) {
			holder.good_txt.setVisibility(View.GONE);
			holder.comment_txt.setVisibility(View.GONE);
		} else {
			holder.good_txt.setVisibility(View.VISIBLE);
			holder.comment_txt.setVisibility(View.VISIBLE);
		}
		
		// Type 2 hides the picture; other types show the picture, or user_showbg when imgurl is
		// null or empty.
		if(bean.getType()==2){
			holder.img.setVisibility(View.GONE);
		}else{
			holder.img.setVisibility(View.VISIBLE);
			if (bean.getImgurl() != null
					&& !"".equals(bean.getImgurl())) {
				fb.display(holder.img, "" + bean.getImgurl());
			} else {
				holder.img.setImageResource(R.drawable.user_showbg);
			}
		}
		
		// A null or empty avatar URL falls back to the summoner_default drawable.
		if (bean.getFigureurl() != null
				&& !"".equals(bean.getFigureurl())) {
			fb.display(holder.head_img, "" + bean.getFigureurl());
		} else {
			holder.head_img.setImageResource(R.drawable.summoner_default);
		}
		holder.head_img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The current user must be set, since its id is read on every tap.
				if (MainApplication.instance().getCurrentUser().getId() == bean.getUserid()) {
					activity.startActivity(new Intent(activity,
							HomeActivity.class)
							.putExtra("index", 4));
				} else {
					activity.startActivity(new Intent(activity,
							PersionActivity.class)
							.putExtra("id", bean.getUserid()));
				}
			}
			
		});
		return view;
	}

	class ViewHolder {
		ImageView head_img;
		ImageView img;
		TextView time_txt;
		TextView title_txt;
		TextView content_txt;
		TextView good_txt;
		TextView comment_txt;
	}

}
